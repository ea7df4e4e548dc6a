/*
 * A PhotoView that drops its drawable once detached from the window, so a view removed from its
 * parent stops referencing its image; both constructors pass straight to PhotoView.
 */
package com.welvivik.library_base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import uk.co.senab.photoview.PhotoView;

public class RecyclableImageView extends PhotoView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

  @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放 ImageView 占用的  Bitmap
        // 当 View 从父容器上移除的时候 清除图片的使用
        setImageDrawable(null);
    }

}
