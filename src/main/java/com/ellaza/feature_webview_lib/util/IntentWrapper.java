/*
 * Holds an Intent, either passed in or made by generateIntent for a browser URL, a dialer number
 * or an e-mail chooser. It starts that Intent from the stored Context and catches any failure, so
 * a missing handler shows a toast instead of throwing. generateIntent returns this, so calls chain
 * as new IntentWrapper(ctx).generateIntent(...).tryStartActivity().
 */
package com.ellaza.feature_webview_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Intent包装类 通过传入 mContext 和 mIntent 实现安全调用 ，防止错误而崩溃
 */
public class IntentWrapper {

    /**
     * 跳转到浏览器，打开网页
     */
    public static final int TYPE_ACTION_VIEW = 0x1000;

    /**
     * 拨打固定电话
     */
    public static final int TYPE_ACTION_DIAL = 0x1001;

    /**
     * 发送邮件
     */
    public static final int TYPE_ACTION_SEND = 0x1002;

    private Context mContext;
    private Intent mIntent;
    /**
     * Stays 0 unless the three-argument constructor sets it; only tryStartActivityForResult reads
     * it.
     */
    private int mRequestCode;

    public IntentWrapper(Context context) {
        super();
        mContext = context;
    }

    public IntentWrapper(Context context, Intent intent) {
        super();
        mContext = context;
        mIntent = intent;
    }

    public IntentWrapper(Context context, Intent intent, int requestCode) {
        this(context, intent);
        mRequestCode = requestCode;
    }

    /**
     * TYPE_ACTION_VIEW 跳转到浏览器 打开网页，对应参数为:<em>
     * generateIntent(IntentWrapper.TYPE_ACTION_VIEW, "url");</em>
     * <br/>TYPE_ACTION_DIAL 跳转到拨号界面 DIAL 拨打电话，对应参数为:<em>
     * generateIntent(IntentWrapper.TYPE_ACTION_DIAL, "phoneNumber");</em>
     * <br/>TYPE_ACTION_SEND 跳转到发送邮件(有第三方邮件应用只用)
     * 发送邮件,对应参数为:<em>generateIntent(IntentWrapper.TYPE_ACTION_SEND,
     * "type", "...@mail.example");</em>
     *
     * @param type 参照 TYPE_*
     * @param data 参数
     * @return IntentWrapper
     */
    public IntentWrapper generateIntent(int type, String... data) {
        // data must hold one element for VIEW and DIAL, and two for SEND (MIME type, then
        // address); fewer throws ArrayIndexOutOfBoundsException. An unknown type leaves mIntent as
        // it was. DIAL with "12345" builds tel:12345.
        switch (type) {
            case TYPE_ACTION_VIEW:
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data[0]));
                break;
            case TYPE_ACTION_DIAL:
                mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s",
                        data[0])));
                break;
            case TYPE_ACTION_SEND:
                Intent mEmail = new Intent(Intent.ACTION_SEND);
                mEmail.setType(data[0]);
                mEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{data[1]});
                // The chooser, with an empty title, lets the user pick among apps that handle
                // ACTION_SEND.
                mIntent = Intent.createChooser(mEmail, "");
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 安全调用
     */
    public void tryStartActivity() {
        if (mContext != null && mIntent != null) {
            try {
                // setFlags replaces any flags already on the intent with NEW_TASK alone, which
                // lets a non-Activity context start it.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                // Any failure, such as no app for the intent, ends in this toast; the exception
                // listener is not consulted here.
                Toast.makeText(mContext, "请确认您的设备不支持此功能", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            }
        }
    }

    /**
     * 安全调用
     */
    public void tryStartActivityForResult() {
        if (mContext != null && mIntent != null) {
            try {
                // A non-Activity context makes this method do nothing, with no toast and no
                // listener call.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(mIntent, mRequestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A set listener replaces the toast.
                if (mListener != null) {
                    mListener.onException();
                } else {
                    Toast.makeText(mContext, "请确认您的设备不支持此功能", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * 请尽量不要使用
     *
     * @param listener OnExceptionListener
     * @return IntentWrapper
     */
    public IntentWrapper setExceptionListener(OnExceptionListener listener) {
        mListener = listener;
        return this;
    }

    private OnExceptionListener mListener;

    /**
     * 请尽量不要使用
     */
    public interface OnExceptionListener {
        /**
         * 当Intent调用出现Exception时回调
         */
        void onException();
    }

}
