/*
 * Drives the second registration step, where the phone number from the previous page is shown, the
 * user types a picture captcha and an SMS code, and then submits. appear() wires the widgets once
 * per view change, fills the phone field from the page bundle and loads the first captcha. The
 * terms checkbox and the three text watchers then keep the send and register buttons enabled or
 * disabled. A send click requests the SMS code and, on success, starts a one-minute
 * CodeCountDownTimer held in codeTimer, whose null state also gates the send button. A register
 * click logs in with the bundled password and the typed SMS code, then opens the settings page and
 * starts a settings sync.
 */
package com.fenmerex.navi.viewer.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.PasswordLogin;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.page.setting.SettingPrivacyPolicyPage;
import com.fenmerex.navi.page.setting.SettingTermsOfServicePage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.dialog.WechatAttentionDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.SyncNaviSettingTask;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 注册 验证码输入界面
 */
public class RegisterCodeViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backButton;           // 返回按钮
    private TextView sendCodeButton;             // 发送验证码按钮
    private ImageView captchaImage;              // 图形验证码图片
    private EditText phoneEdit;                  // 手机号输入框
    private EditText codeEdit;                   // 验证码输入框
    private EditText captchaEdit;                // 图形验证码输入框
    private Button registerButton;               // 注册按钮
    private CheckBox termsCheckBox;              // 同意协议复选框
    private CheckBox wxCheckBox;                 // 关注微信公众号复选框
    private TextView termsText;                  // 协议文字

    /**
     * Read from the bundle key "phone" and used only to prefill the phone field; every later
     * request reads the field text instead.
     */
    private String phone;                // 用户手机号
    /**
     * Read from the bundle key "pwd", which RegisterViewer writes, and sent unchanged with the
     * login request on register.
     */
    private String password;             // 用户密码
    /**
     * Non-null only while a countdown runs; the watchers and the send flow test it for null to
     * block a second send.
     */
    private CodeCountDownTimer codeTimer; // 60秒计时器，控制验证码发送间隔

    /**
     * Created in appear() and cancelled in onDestroy(); it carries the register, resend and
     * captcha requests.
     */
    private AccountApi smsApi;          // 短信验证码API
    /**
     * Created in appear(); it carries the final login, which is cancelled either by the loading
     * dialog or by onDestroy().
     */
    private PasswordLogin accountApi;         // 账号API
    /**
     * Held here so it can be recycled when loadCaptcha() replaces it and again in onDestroy().
     */
    private Bitmap captchaBitmap;                          // 图形验证码图片

    @Override
    protected void setMyViewerParam() {
        // When highlight-route is on, the same layout is also set as the landscape view and two
        // layouts are counted; otherwise only the main layout is set, with a count of one.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_register_code_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_register_code_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_register_code_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // All lookups and listener wiring run only when isViewChange() is true, so a repeated
        // appear() without a view change keeps the existing listeners and does not reload the
        // captcha.
        if (isViewChange()) {
            View view = getContentView();
            smsApi = new AccountApi();
            accountApi = new PasswordLogin();
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            sendCodeButton = (TextView) view.findViewById(R.id.tv_code);
            captchaImage = (ImageView) view.findViewById(R.id.img_captcha);
            phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
            codeEdit = (EditText) view.findViewById(R.id.edt_code);
            captchaEdit = (EditText) view.findViewById(R.id.edt_captcha);
            registerButton = (Button) view.findViewById(R.id.btn_register);
            termsCheckBox = (CheckBox) view.findViewById(R.id.cb_terms);
            wxCheckBox = (CheckBox) view.findViewById(R.id.cb_wx);
            termsText = (TextView) view.findViewById(R.id.tv_terms);

            // 设置点击监听器
            backButton.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            sendCodeButton.setOnClickListener(this);
            captchaImage.setOnClickListener(this);

            // 默认勾选服务协议
            termsCheckBox.setChecked(true);

            // 获取页面传递的参数
            phone = this.getPage().getPageData().getBundle().getString("phone");
            password = this.getPage().getPageData().getBundle().getString("pwd");
            phoneEdit.setText(phone);  // 填充手机号
            // 设置协议文字的可点击链接
            SpannableString ss = new SpannableString(ResourceUtils.getStringSafe(R.string.fdnavi_fd_register_terms));
            // The spans cover characters 8 to 17 and 20 to 29 of the terms string, because end
            // indexes are exclusive, so these offsets must follow that string's wording. Type 1
            // opens the privacy page and type 2 the terms page.
            ss.setSpan(new RegisterCodeTermsSpan(1), 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RegisterCodeTermsSpan(2), 20, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(ss);
            // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
            // highlight hides the tap background.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setHighlightColor(android.graphics.Color.TRANSPARENT);

            // 设置协议复选框监听器
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Here the enabled state follows only the checkbox. Field edits below
                    // recompute it from the three fields and the checkbox, so the latest event decides.
                    registerButton.setEnabled(isChecked);  // 根据协议勾选状态控制注册按钮
                }
            });

            // 手机号输入框监听器，控制发送验证码按钮的状态
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Register is enabled only while phone, SMS code and captcha are all
                    // non-empty and the terms are ticked. Whitespace counts as content.
                    if (!phoneEdit.getText().toString().equals("")
                            && !codeEdit.getText().toString().equals("")
                            && !captchaEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        registerButton.setEnabled(true);
                    } else {
                        registerButton.setEnabled(false);
                    }
                    // 手机号长度为11且计时器未开始，且已输入图形验证码时，启用发送验证码按钮
                    if (phoneEdit.getText().toString().length() == 11 && codeTimer == null && !captchaEdit.getText().toString().equals("")) {
                        sendCodeButton.setEnabled(true);
                    } else {
                        sendCodeButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 验证码输入框监听器
            codeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This applies the same rule as the phone watcher's first check. It leaves the
                    // send button alone because the SMS code plays no part in sending.
                    if (!phoneEdit.getText().toString().equals("")
                            && !codeEdit.getText().toString().equals("")
                            && !captchaEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        registerButton.setEnabled(true);
                    } else {
                        registerButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 图形验证码输入框监听器
            captchaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!phoneEdit.getText().toString().equals("")
                            && !codeEdit.getText().toString().equals("")
                            && !captchaEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        registerButton.setEnabled(true);
                    } else {
                        registerButton.setEnabled(false);
                    }
                    // Typing the captcha can unlock sending, because the captcha is sent with the
                    // SMS request.
                    if (phoneEdit.getText().toString().length() == 11 && codeTimer == null && !captchaEdit.getText().toString().equals("")) {
                        sendCodeButton.setEnabled(true);
                    } else {
                        sendCodeButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 加载验证码图片
            loadCaptcha();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending calls on both APIs are cancelled before the bitmap is freed.
        smsApi.cancelCall();
        accountApi.cancelCall();

        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; the four ids match the views given this listener in appear().
        if (v.getId() == R.id.btn_back) {
            // 返回按钮，回到前页面
            PageManager.back();
        } else if (v.getId() == R.id.img_captcha) {
            // 刷新图形验证码
            loadCaptcha();
        } else if (v.getId() == R.id.tv_code) {
            // 手机号校验
            if (!UserDataUtil.isValidPhone(phoneEdit.getEditableText().toString())) {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
                return;
            }
            // 调用注册接口，发送验证码
            smsApi.register("register", phoneEdit.getText().toString(), captchaEdit.getText().toString(), new ResultCallback() {
                @Override
                public void onComplete(Object o) {
                    // The null check keeps a second success from starting a second timer while one
                    // is already counting.
                    if (codeTimer == null) {
                        // 60 * 1000 ms with a 1000 ms interval gives about one tick per second for
                        // one minute.
                        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
                        codeTimer.start(); // 启动60秒倒计时
                        // Once the timer runs, resendCode is called with the same three inputs,
                        // and its result is checked as a MapBarBaseModel.
                        smsApi.resendCode("register", phoneEdit.getEditableText().toString(), captchaEdit.getText().toString(), new ResultCallback() {
                            @Override
                            public void onComplete(Object o) {
                                try {
                                    MapBarBaseModel mapBarBaseModel = (MapBarBaseModel) o;
                                    // A null result or any code other than 200 counts as failure:
                                    // a fresh captcha is fetched and onDismiss() stops the
                                    // countdown so the user can retry. A result of another type
                                    // throws ClassCastException and takes the same path through
                                    // the catch.
                                    if (mapBarBaseModel == null || mapBarBaseModel.getCode() != 200) {
                                        loadCaptcha();
                                        onDismiss(); // 发送失败，重置按钮并刷新验证码
                                    }
                                } catch (Exception e) {
                                    loadCaptcha();
                                    onDismiss(); // 异常情况，重置按钮并刷新验证码
                                }
                            }

                            @Override
                            public void onFail(Object o) {
                                // 发送失败无操作
                            }
                        });
                    }
                }

                @Override
                public void onFail(Object o) {
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_captcha_error));
                }
            });
        } else if (v.getId() == R.id.btn_register) {
            // 手机号校验
            if (!UserDataUtil.isValidPhone(phoneEdit.getEditableText().toString())) {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
                return;
            }
            // 调用登录接口完成注册
            int id = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    accountApi.cancelCall();
                }
            }, R.string.fdnavi_fd_register_loading);
            // Login carries the SMS code along with the password, and that password comes from the
            // bundle, not from any field on this page.
            accountApi.loginByPasswordWithToken(phoneEdit.getEditableText().toString(), password, codeEdit.getEditableText().toString(), false, new ResultCallback() {
                @Override
                public void onComplete(Object o) {
                    // With the WeChat box ticked, navigation, sync and data merge wait until the
                    // dialog's action fires. Without it they run at once, after a success toast.
                    if (wxCheckBox.isChecked()) {
                        // 显示微信关注弹窗
                        WechatAttentionDialog.Builder builder = new WechatAttentionDialog.Builder(MainActivity.getInstance());
                        builder.setListener(new WechatAttentionDialog.OnActionListener() {
                            @Override
                            public void onAction() {
                                // 跳转设置主页并执行数据同步
                                PageManager.go(new SettingMainPage());
                                new SyncNaviSettingTask().execute();
                                UserDataUtil.checkLocalDataMerge(); // 检查并合并本地数据
                            }
                        });
                        builder.build().show();
                    } else {
                        // 注册成功，直接跳转设置主页
                        ToastHelper.show(R.string.fdnavi_fd_register_success);
                        PageManager.go(new SettingMainPage());
                        new SyncNaviSettingTask().execute();
                        UserDataUtil.checkLocalDataMerge();
                    }
                    // The dialog is dismissed after navigation has been started in either branch.
                    LoadingDialogs.dismissById(id);
                }

                @Override
                public void onFail(Object o) {
                    // On failure only the loading dialog is closed; no message is shown here, and
                    // the fields stay as typed.
                    LoadingDialogs.dismissById(id);
                }
            });
        }
    }

    /**
     * This is called when the resend result fails, to end the countdown early.
     */
    public void onDismiss() {
        resetSendCodeButton(); // 重置发送验证码按钮状态
    }

    /**
     * 重置发送验证码按钮状态
     */
    public void resetSendCodeButton() {
        // Setting codeTimer back to null is what lets the watchers enable sending again.
        if (codeTimer != null) {
            codeTimer.cancel(); // 取消倒计时
            codeTimer = null;   // 清空计时器引用
        }
        sendCodeButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code));
        // Unlike the watchers, this re-enables sending on an 11-character phone without checking
        // the captcha field.
        if (phoneEdit.getText().toString().length() == 11) {
            sendCodeButton.setEnabled(true);  // 手机号有效则启用按钮
        } else {
            sendCodeButton.setEnabled(false); // 否则禁用按钮
        }
    }

    /**
     * 60秒倒计时类
     * 控制验证码发送间隔，每秒更新按钮文本和禁用状态
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 更新按钮的倒计时文本
            sendCodeButton.setText(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code_time), millisUntilFinished / 1000L));
            sendCodeButton.setEnabled(false); // 倒计时中禁用按钮
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the button is reset through resetSendCodeButton(), which
            // also sets codeTimer back to null.
            resetSendCodeButton(); // 倒计时结束后恢复按钮可用状态
        }
    }

    /**
     * 加载图形验证码
     * 从服务器获取图形验证码图片并显示
     */
    private void loadCaptcha() {
        // The request uses whatever the phone field holds at call time, together with the fixed
        // "register" purpose.
        smsApi.requestCode("register", phoneEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                try {
                    // The result must be an okhttp ResponseBody. Any other type throws
                    // ClassCastException, which the catch logs, leaving the old image in place.
                    ResponseBody bodyResponse = (ResponseBody) o;
                    if (bodyResponse != null) {
                        InputStream inputStream = bodyResponse.byteStream();
                        if (inputStream != null) {
                            // 回收之前的位图，防止内存泄漏
                            if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                                captchaBitmap.recycle();
                                captchaBitmap = null;
                            }
                            // 释放内存
                            System.gc();
                            // 从输入流创建位图
                            captchaBitmap = BitmapFactory.decodeStream(inputStream);
                            captchaImage.setImageBitmap(captchaBitmap);
                            inputStream.close();
                        }
                        // The body is closed after the stream, and also when byteStream gave null.
                        bodyResponse.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {
                // 加载验证码失败无操作
            }
        });
    }

    /**
     * 注册协议文字点击事件处理类
     * 处理隐私协议和服务条款的点击跳转
     */
    public class RegisterCodeTermsSpan extends ClickableSpan {
        /**
         * Any value other than 1 opens the terms of service page.
         */
        private int spanType; // 标识点击的是隐私协议(1)还是服务条款(2)

        public RegisterCodeTermsSpan(int spanType) {
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1681f9")); // 设置文字颜色
            ds.setUnderlineText(false);               // 去除下划线
        }

        @Override
        public void onClick(View view) {
            if (spanType == 1) {
                // 隐私协议点击，跳转隐私政策页面
                PageManager.go(new SettingPrivacyPolicyPage());
            } else {
                // 服务条款点击，跳转服务条款页面
                PageManager.go(new SettingTermsOfServicePage());
            }
        }
    }
}
