package com.ellaza.android.interfaces;

import com.ellaza.android.network.HttpHandler;

/**
 * The interface Http handler factory.<p>
 * Java工厂模式的定义中写道：
 * <p>
 * Define an interface for creating an object, but let subclasses decide which class to instantiate. Factory Method lets a class defer instantiation to subclasses.
 * </p>
 * <p>
 * 为了创建一个对象，定义了一个接口，但是让子类决定哪一个类将被实例化。工厂方法可以将一个类的实例化延迟到子类中。
 * </p>
 */
public interface IHttpHandlerFactory {
	
    /**
     * 创建 HttpHandler 实例
     *
     * @return HttpHandler 实例
     */
    HttpHandler createInstance();
}
