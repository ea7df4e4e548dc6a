/*
 * Three static native calls: initialise, tear down, and speak a given text.
 */
package com.ellaza.android.logic;

/**
 * 名称 :获取语音播报类 
 * 功能 ：通过该类可以获取语音播报类的各种方法
 **/
public class VoiceSpeaker {

    static public native void nativeInit();

    static public native void nativeDestroy();

    static public native void nativeSpeak(String text);
}
