/*
 * Abstract two-way mapping between a transport's native request and response types and the shared
 * IRequest and IResponse beans.
 */
package com.ellaza.android.manager.transport.convert;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;

/**
 * 数据转化器
 *
 * @param <Source>   用于转为 BSource 的类型
 * @param <BSource>  用于统一获取数据的类型
 * @param <BTarget>  用于存储响应的结果
 * @param <Target>   用于返回最终响应的结果
 */
public abstract class Converter<Source, BSource extends IRequest, BTarget extends IResponse, Target> {

    /**
     * Subclasses define how a native source becomes a request bean that the handlers can read.
     */
    public abstract BSource toRequest(Source source);

    public abstract Target toResponse(BTarget b);

}
