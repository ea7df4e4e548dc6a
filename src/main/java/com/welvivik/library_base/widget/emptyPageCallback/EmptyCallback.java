/*
 * Supplies LoadSir with an empty-state page inflated from the view_empty layout; its reload hook
 * returns true on every call, whatever view was tapped.
 */
package com.welvivik.library_base.widget.emptyPageCallback;

import android.content.Context;
import android.view.View;

import com.welvivik.library_base.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {//定义类继承父类,在类里写上以下方法
    @Override
    protected int onCreateView() {
        return R.layout.view_empty;//重写自己的返回view的id
    }

    @Override
    protected boolean onReloadEvent(Context context,View view) {
               return true;//重写重新加载事件
    }
}
