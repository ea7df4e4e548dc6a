package com.welvivik.foundation.mvp;

/**
 * Marker for the views of the MVP screens.
 */
public interface IMvpView {
}
