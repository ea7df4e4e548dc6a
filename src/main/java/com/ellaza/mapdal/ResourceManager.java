package com.ellaza.mapdal;

import android.content.res.Resources;

/**
 * 引擎控件所用的资源
 */
public class ResourceManager {

	public static Resources getResources() {
		return NativeEnv.getContext().getResources();
	}
}
