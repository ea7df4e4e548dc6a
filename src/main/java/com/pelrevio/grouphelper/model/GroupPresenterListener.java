/*
 * Two-outcome callback; success and failure both carry a T value.
 */
package com.pelrevio.grouphelper.model;

public interface GroupPresenterListener<T> {
    void onComplete(T data);

    void onFail(T errorData);
}
