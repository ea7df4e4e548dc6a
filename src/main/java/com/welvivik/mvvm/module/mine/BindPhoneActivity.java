/*
 * Rebinds the account to a new phone number. The user enters the old number and a code sent to it,
 * then the new number and its code, and btn_bind sends all four to the server. Each code button
 * starts a 60-second countdown on its own background thread, which posts message codes to mHander
 * so that label updates happen on the main thread. On success it posts an AccountUpdateEvent with
 * the new number and closes.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.mine.event.AccountUpdateEvent;
import com.welvivik.mvvmbase.utils.RegexUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.example.updatelibrary.utils.NetUtils;

public class BindPhoneActivity extends TitlebarActivity {
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_yzm)
    EditText mEtYzm;
    @BindView(R.id.et_account_new)
    EditText mEtAccountNew;
    @BindView(R.id.et_yzm_new)
    EditText mEtYzmNew;
    @BindView(R.id.btn_bind)
    Button mBtnBind;
    @BindView(R.id.tv_yzm)
    TextView mTvYzm;
    @BindView(R.id.tv_yzm1)
    TextView mTvYzm1;
    @BindView(R.id.tv_yzm_new)
    TextView mTvYzmNew;
    @BindView(R.id.tv_yzm_new1)
    TextView mTvYzmNew1;

    /**
     * Set in onDestroy; the handler ignores any message that still arrives after that.
     */
    private boolean isFinished;
    /**
     * True while the old-number countdown runs; it blocks a second request until message 12 clears
     * it.
     */
    private boolean isRecievingYZM1;
    private boolean isRecievingYZM2;
    private Handler mHander;
    /**
     * Seconds left on each countdown. The worker thread decrements it and the handler reads it for
     * the label; it is reset to 60 when a countdown ends.
     */
    private int mTime1 = 60;
    private int mTime2 = 60;

    @Override
    protected int onInitContentView() {
        return R.layout.activity_bind_newphone;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Created on the main thread in onCreate, so the no-argument Handler uses the main looper
        // and handleMessage may touch views.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinished) return;
                // Messages 11 and 21 redraw the remaining seconds for the old and new number.
                // Messages 12 and 22 end that countdown, clear its flag and restore the label
                // colour and text.
                switch (msg.what) {
                    case 11:
                        mTvYzm.setText("重新获取(" + mTime1 + ")");
                        break;
                    case 12:
                        isRecievingYZM1 = false;
                        mTvYzm.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mTvYzm.setText("重新获取");
                        break;
                    case 21:
                        mTvYzmNew.setText("重新获取(" + mTime2 + ")");
                        break;
                    case 22:
                        isRecievingYZM2 = false;
                        mTvYzmNew.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mTvYzmNew.setText("重新获取");
                        break;
                }
            }
        };
    }

    private void bindSuccess(String accountNew) {
        alert("绑定新手机成功");
        // Listeners on the event bus receive the update_phone key and the new number.
        EventBusManager.post(new AccountUpdateEvent("update_phone", accountNew));
        finish();
    }

    @OnClick({R.id.tv_yzm, R.id.tv_yzm_new, R.id.btn_bind,R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yzm://获取验证码
                String account = mEtAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    alert("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(account)) {
                    alert("手机格式不正确");
                    return;
                }
                // Taps are ignored while this countdown runs, so only one code request and one
                // thread exist per countdown.
                if (!isRecievingYZM1) {
                    isRecievingYZM1 = true;
                    // Greys the label until message 12 restores the primary colour.
                    mTvYzm.setTextColor(getResources().getColor(R.color.desc_text_color));
                    getMessage(account, "changeBind");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Trace: the first tick shows 60, then 59 and so on down to 1, one per
                            // second. After about 60 s the loop exits with mTime1 at 0.
                            while (isRecievingYZM1 && mTime1 > 0) {
                                Message.obtain(mHander, 11).sendToTarget();
                                mTime1--;
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Reset before message 12 so the next tap starts again from 60.
                            mTime1 = 60;
                            Message.obtain(mHander, 12).sendToTarget();
                        }
                    }.start();
                }
                break;
            case R.id.tv_yzm_new://获取验证码
                String accountNew = mEtAccountNew.getText().toString();
                if (TextUtils.isEmpty(accountNew)) {
                    alert("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(accountNew)) {
                    ToastUtils.showShort("手机格式不正确");
                    return;
                }
                // Same flow for the new number, using messages 21 and 22 and its own flag and
                // counter.
                if (!isRecievingYZM2) {
                    isRecievingYZM2 = true;
                    getMessage(accountNew, "bind");
                    mTvYzmNew.setTextColor(getResources().getColor(R.color.desc_text_color));
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            while (isRecievingYZM2 && mTime2 > 0) {
                                Message.obtain(mHander, 21).sendToTarget();
                                mTime2--;
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            mTime2 = 60;
                            Message.obtain(mHander, 22).sendToTarget();
                        }
                    }.start();
                }
                break;
            case R.id.btn_bind://绑定新手机
                // Checked first so nothing is validated or sent while offline.
                if (!NetUtils.isConnected(this)) {
                    alert("当前无网络连接");
                    return;
                }

                String accountNew1 = mEtAccountNew.getText().toString();
                String account1 = mEtAccount.getText().toString();
                String code = mEtYzm.getText().toString();
                String codeNew = mEtYzmNew.getText().toString();
                if (TextUtils.isEmpty(accountNew1) || TextUtils.isEmpty(account1)) {
                    alert("请输入手机号");
                    return;
                }
                // Both numbers must pass RegexUtils.isMobileExact; the codes are only checked for
                // being non-empty.
                if (!RegexUtils.isMobileExact(accountNew1) || !RegexUtils.isMobileExact(account1)) {
                    alert("手机格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(codeNew)) {
                    alert("请输入短信验证码");
                    return;
                }
                // Disabled while the request is in flight to block duplicate submits; onError
                // enables it again, and success closes the screen.
                mBtnBind.setClickable(false);
                // Sends the old number, old code, new number and new code, in that order.
                HttpDataSource.getInstance().updatePhone( account1,code, accountNew1,codeNew).compose(bindToLifecycle()).subscribe(new MySubscriber() {
                    @Override
                    public void onNext(Object object) {
                        bindSuccess(accountNew1);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        mBtnBind.setClickable(true);
                    }
                });
                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void getMessage(String account, String describe) {
        // Requests a code for the number. Success shows a toast, and errors go to MySubscriber's
        // own onError because none is overridden here.
        HttpDataSource.getInstance().sendVerification(account, 2)
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void onNext(Object consult) {
                        ToastUtils.showLong("验证码发送成功");
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Drops queued ticks so no view update runs after destroy; isFinished covers ticks that
        // the still-running threads post later.
        mHander.removeCallbacksAndMessages(null);
        isFinished = true;
        super.onDestroy();
    }

}
