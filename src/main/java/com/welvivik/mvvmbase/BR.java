/*
 * Holds fixed integer ids for the binding variables: _all is 0 and viewModel is 1.
 */
package com.welvivik.mvvmbase;

/**
 * BR的实识别发生在项目编译的时候,如果你发现有些类没有在这里自动生成的话，你可以手动创建该类
 */

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
