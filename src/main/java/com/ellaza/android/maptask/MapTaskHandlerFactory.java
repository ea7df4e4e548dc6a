package com.ellaza.android.maptask;

import com.ellaza.android.interfaces.IHttpHandlerFactory;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler;

/**
 * MapHttpHandlerUtil使用的请求工厂（启动时由RuntimeLogInitializer设置）。
 */
public class MapTaskHandlerFactory implements IHttpHandlerFactory {

	private static final MapTaskHandlerFactory INSTANCE = new MapTaskHandlerFactory();

	private MapTaskHandlerFactory() {
	}

	public static MapTaskHandlerFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public HttpHandler createInstance() {
		return new TokenMapTaskHandler(GlobalUtil.getContext());
	}
}
