/*
 * A loading dialog in the myDialog style that shows the loading drawable, loaded by Glide, plus an
 * optional message. A message set before the view exists is kept in a field and replayed once
 * onCreate has inflated the layout.
 */
package com.welvivik.mvvmbase.widget.progressdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.mvvmbase.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CustomLoadingDialog extends AlertDialog {

    private final Context mContext;
    private ImageView mProgress;
    private  TextView mMessageView;
    private CharSequence mMessage;
    private RequestOptions options;

    protected CustomLoadingDialog(Context context) {
        super(context,R.style.myDialog);
        mContext = context;
        options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_customloading, null);
        mProgress = view.findViewById(R.id.progress);
        mMessageView = view.findViewById(R.id.message);
        setContentView(view);
        // 显示在创建前设置的提示信息
        if(null != mMessage)
        {
            setMessage(mMessage);
        }
        // Loaded after setContentView, so the target ImageView is already attached to the dialog.
        Glide.with(mContext).load(R.drawable.loading).apply(options).into(mProgress);

    }

    @Override
    public void setMessage(CharSequence message)
    {
        // mProgress is only assigned in onCreate, so null means the view is not built yet and the
        // message waits for onCreate. An empty message is also just stored, leaving any text
        // already shown unchanged.
        if(null == mProgress || TextUtils.isEmpty(message))
        {
            mMessage = message;
        }
        else
        {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(message);
        }
    }
}
