package com.welvivik.mvvm.framework;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Fragment shown in a TitlebarActivity; it reaches the activity's title bar.
 */
public class TitlebarFragment extends RxFragment {

    public TitlebarActivity getTitlebarActivity() {
        return (TitlebarActivity) getActivity();
    }

    public TitleBarView getTitlebar() {
        return getTitlebarActivity().getTitleBarView();
    }

    public void alert(String message) {
        ToastUtils.showShort(message);
    }
}
