/*
 * Forwards a view click to a shared Listener along with the source id fixed at construction, so
 * one listener can serve many views and tell them apart by that id.
 */
package com.welvivik.mvvm.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{

    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }


    @Override
    public void onClick(android.view.View callbackArg_0) {

        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }


    public interface Listener {
        public void _internalCallbackOnClick(int sourceId ,  android.view.View callbackArg_0);
    }
}
