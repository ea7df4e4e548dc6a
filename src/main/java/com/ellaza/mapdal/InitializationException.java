package com.ellaza.mapdal;

/**
 * 引擎模块在NativeEnv初始化之前被使用时抛出
 */
public class InitializationException extends Exception {
	public InitializationException(String message) {
		super(message);
	}
}
