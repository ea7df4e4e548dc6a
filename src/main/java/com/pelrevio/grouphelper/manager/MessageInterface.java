/*
 * Generic callback that receives one event value of type T.
 */
package com.pelrevio.grouphelper.manager;

public interface MessageInterface<T> {
    void onEvent(T t);
}
