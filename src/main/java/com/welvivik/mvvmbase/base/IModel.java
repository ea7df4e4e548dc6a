/*
 * A model contract with a single onCleared hook for releasing data or ending subscriptions.
 */
package com.welvivik.mvvmbase.base;

public interface IModel {
    /**
     * 清理数据或解除订阅
     */
    void onCleared();
}
