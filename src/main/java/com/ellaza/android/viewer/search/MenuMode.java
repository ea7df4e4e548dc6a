/*
 * Lists three bubble modes, each overriding info with an empty body, plus a private helper getPoi
 * that returns the Poi it is given.
 */
package com.ellaza.android.viewer.search;

import android.view.View;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.query.bean.Poi;

public enum MenuMode {
	
	/** 默认页面弹出的气泡 */
	NORMAL {
		@Override
		public void info(Poi poi, BaseViewer next, View view) {
		}
	},
	
	/** 回家，回公司页面弹出的气泡 */
	RETURN {
		@Override
		public void info(Poi poi, BaseViewer next, View view) {
		}
	},
	
	/** 结果页弹出的气泡 */
	NAVI {
		@Override
		public void info(Poi poi, BaseViewer next, View view) {
		}
	};
	
	/**
	 * Every constant must implement this; because all three bodies are empty, calling info on any
	 * mode does nothing.
	 */
	public abstract void info(Poi poi, BaseViewer next, View view);
	
	/**
	 * 得到Poi对象
	 * @param poi 传入的Poi
	 * @param next 负责操作的页面
	 * @return 传入的Poi
	 */
	@SuppressWarnings("unused")
	private static Poi getPoi(Poi poi, @Nullable final BaseViewer next) {
		return poi;
	}
	
}
