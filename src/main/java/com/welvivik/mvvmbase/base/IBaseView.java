/*
 * A view contract with four setup hooks: reading passed parameters, building the views, loading
 * data and registering observers.
 */
package com.welvivik.mvvmbase.base;

public interface IBaseView {
    /**
     * 初始化界面传递参数
     */
    void initParam();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化界面观察者的监听
     */
    void initViewObservable();

    //初始化布局view

    void initView();
}
