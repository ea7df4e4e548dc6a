/*
 * A default IModel whose onCleared does nothing; subclasses override it only when they hold
 * resources.
 */
package com.welvivik.mvvmbase.base;

/**
 * des:model类默认实现IModel
 */


public class BaseModel implements IModel {

    @Override
    public void onCleared() {
        //相关资源销毁

    }
}
