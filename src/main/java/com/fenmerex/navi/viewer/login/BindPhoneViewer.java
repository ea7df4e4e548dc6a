/*
 * Drives a screen where the user enters a phone number, an image captcha, an SMS code and, for new
 * numbers, a password, then either registers with a password or logs in by SMS. Three text
 * watchers keep the bind button and the code link enabled only while the needed fields are filled.
 * An 11-character phone number triggers a bind-status lookup that sets pageType, shows or hides
 * the password row and loads a fresh captcha image. Tapping the code link submits the captcha
 * first, then starts a 60-second countdown and requests the SMS code, rolling both back if that
 * request fails. pageType, codeTimer and captchaBitmap are shared across these steps and released
 * in onStop and onDestroy.
 */
package com.fenmerex.navi.viewer.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.AccountBinding;
import com.fenmerex.navi.account.PasswordLogin;
import com.fenmerex.navi.account.SmsLogin;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class BindPhoneViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backLayout;
    private EditText phoneInput, codeInput,captchaInput, pwdInput;
    private Button bindButton;
    private LinearLayout eyeLayout;
    private ImageView eyeImage,captchaImage;
    private SmsLogin bindPresenter;
    private AccountApi loginApi;
    /**
     * Null means no countdown is running. The watchers and the code-link handler test this so a
     * second code request cannot start during the 60-second wait.
     */
    private CodeTimer codeTimer;
    private TextView codeText;
    private RelativeLayout pwdLayout;
    /**
     * Starts empty and becomes "register" or "login" only after the bind-status lookup answers. It
     * selects the bind flow and is sent with every captcha request and captcha submission.
     */
    private String pageType="";
    /**
     * Holds the decoded captcha image. It is recycled before a new one is decoded and again in
     * onDestroy, so at most one captcha bitmap is kept.
     */
    private Bitmap captchaBitmap;
    private PasswordLogin registerApi;

    @Override
    protected void setMyViewerParam() {
        // In highlight-route state the same layout is also set as the landscape content view and
        // the layout count is 2; otherwise only one layout is declared.
        if(NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_bind_phone_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_bind_phone_pro;
            myViewerParam.layoutCount = 2;
        }else{
            myViewerParam.value = R.layout.fdnavi_fdlogin_bind_phone_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // All view lookups and listener wiring run only when isViewChange reports a new view;
        // otherwise the existing fields and listeners stay as they are.
        if (isViewChange()) {
            View view = getContentView();
            bindPresenter = new SmsLogin();
            bindPresenter.bind(this, null);
            loginApi = new AccountApi();
            registerApi=new PasswordLogin();
            pwdLayout=view.findViewById(R.id.rl_pwd);
            backLayout = (RelativeLayout) view.findViewById(R.id.btn_back);
            codeText = (TextView) view.findViewById(R.id.tv_code);
            eyeLayout = (LinearLayout) view.findViewById(R.id.btn_eye);
            eyeImage = (ImageView) view.findViewById(R.id.img_eye);
            captchaImage=(ImageView) view.findViewById(R.id.img_captcha);
            phoneInput = (EditText) view.findViewById(R.id.edt_phone);
            captchaInput= (EditText) view.findViewById(R.id.edt_captcha);
            codeInput = (EditText) view.findViewById(R.id.edt_code);
            pwdInput = (EditText) view.findViewById(R.id.edt_pwd);
            bindButton = (Button) view.findViewById(R.id.btn_bind);
            backLayout.setOnClickListener(this);
            codeText.setOnClickListener(this);
            bindButton.setOnClickListener(this);
            eyeLayout.setOnClickListener(this);
            captchaImage.setOnClickListener(this);
            // Both controls start disabled and are enabled only by the watchers below once enough
            // input is present.
            bindButton.setEnabled(false);
            codeText.setEnabled(false);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The bind button needs the phone, the SMS code and the captcha to be
                    // non-empty. The password is not checked here; register mode checks it when
                    // the button is clicked.
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")||captchaInput.getText().toString().equals("")) {
                        bindButton.setEnabled(false);
                    } else {
                        bindButton.setEnabled(true);
                    }
                    // The code link needs exactly 11 phone characters, no running countdown and a
                    // non-empty captcha. For example, 11 digits with an empty captcha keeps it
                    // disabled.
                    if (phoneInput.getText().toString().length() == 11 && codeTimer == null&& !captchaInput.getText().toString().equals("")) {
                        codeText.setEnabled(true);
                    } else {
                        codeText.setEnabled(false);
                    }
                    // Every edit that leaves the phone at 11 characters starts a new bind-status
                    // lookup, which in turn reloads the captcha image.
                    if(phoneInput.getText().toString().length() == 11){
                        checkPhoneRegistered();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            captchaInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")||captchaInput.getText().toString().equals("")) {
                        bindButton.setEnabled(false);
                    } else {
                        bindButton.setEnabled(true);
                    }
                    // Repeats the phone watcher's code-link rule, so typing the captcha last still
                    // enables the link.
                    if (phoneInput.getText().toString().length() == 11 && codeTimer == null&& !captchaInput.getText().toString().equals("")) {
                        codeText.setEnabled(true);
                    } else {
                        codeText.setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The SMS code affects only the bind button; the code link does not depend on
                    // it.
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")||captchaInput.getText().toString().equals("")) {
                        bindButton.setEnabled(false);
                    } else {
                        bindButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The watchers are attached before this prefill. Restoring a saved 11-digit number
            // from the "login" preferences therefore updates the controls and starts the
            // bind-status lookup, just as typing would.
            SharedPreferences sharedPreferences = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
            String mString=sharedPreferences.getString("phone","");
            phoneInput.setText(mString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests on the SMS-login presenter and the account API are cancelled and the
        // presenter is unbound. The captcha bitmap's memory is then released if it is still live.
        bindPresenter.cancelCall();
        bindPresenter.unbind();
        loginApi.cancelCall();
        if(captchaBitmap!=null&&!captchaBitmap.isRecycled()){
            captchaBitmap.recycle();
            captchaBitmap=null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown is dropped only when the page is navigating forward or back. On any other
        // stop it keeps running and keeps rewriting codeText.
        if (isGoing() || isBacking()) {
            if (codeTimer != null) {
                codeTimer.cancel();
                codeTimer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_eye) {
            // Only the exact text-plus-password type counts as hidden. Any other type, including
            // plain text, is switched to password, and the eye icon changes to match the new
            // state.
            if (pwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                eyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
            }
        } else if (v.getId() == R.id.tv_code) {
            // The phone is checked again with UserDataUtil.isValidPhone, because the watchers only
            // count its characters.
            if (UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
                // The captcha is submitted first, together with pageType, and the SMS code is
                // requested only from the success callback. A failure shows the captcha-error
                // toast and starts no countdown.
                loginApi.register(pageType, phoneInput.getText().toString(),captchaInput.getText().toString(),new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        // The null check stops a repeated success from starting a second timer.
                        // The countdown starts before the code request returns, so the link locks
                        // at once; 60 * 1000 gives 60,000 ms with a tick every 1,000 ms.
                        if (codeTimer == null) {
                            codeTimer = new CodeTimer(60 * 1000, 1000);
                            codeTimer.start();
                            String loginType;
                            // Any pageType other than "register" asks for a "quickLogin" code,
                            // including "login" and the initial empty value.
                            if(!pageType.equals("register")){
                                loginType="quickLogin";
                            }else{
                                loginType="register";
                            }
                            loginApi.resendCode(loginType, phoneInput.getEditableText().toString(),captchaInput.getText().toString(), new ResultCallback() {
                                @Override
                                public void onComplete(Object o) {
                                    try {
                                        MapBarBaseModel mapBarBaseModel = (MapBarBaseModel) o;
                                        // A null result, a code other than 200, or a result that
                                        // is not a MapBarBaseModel (caught below as a cast
                                        // failure) all fetch a new captcha and cancel the
                                        // countdown, so the user can retry straight away.
                                        if (mapBarBaseModel == null || mapBarBaseModel.getCode() != 200) {
                                            refreshCaptcha();
                                            resetCode();
                                        }
                                    } catch (Exception e) {
                                        refreshCaptcha();
                                        resetCode();
                                    }
                                }

                                @Override
                                public void onFail(Object o) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_captcha_error));
                    }
                });
            } else {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
            }
        } else if (v.getId() == R.id.btn_bind) {
            if (UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
                // Register mode needs a non-empty password and goes through PasswordLogin with the
                // phone, password and SMS code. Every other mode logs in by SMS with the phone and
                // code only.
                if(pageType.equals("register")){
                    if(!pwdInput.getText().toString().equals("")){
                        // Cancelling the loading dialog aborts the matching request, and the
                        // dialog id is passed along with the call. Both outcomes dismiss the
                        // dialog; success returns to the previous page.
                        int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                            @Override
                            public void onCancel() {
                                registerApi.cancelCall();
                            }
                        }, R.string.fdnavi_fd_bind_loading);
                        registerApi.loginByPasswordWithReport(phoneInput.getEditableText().toString(), pwdInput.getText().toString(),codeInput.getEditableText().toString(), loadingId, new ResultCallback() {
                            @Override
                            public void onComplete(Object o) {
                                LoadingDialogs.dismiss();
                                PageManager.back();
                            }

                            @Override
                            public void onFail(Object o) {
                                LoadingDialogs.dismiss();
                                ToastHelper.show(R.string.fdnavi_fd_bind_fail);
                            }
                        });
                    }else{
                        ToastHelper.show(R.string.fdnavi_fd_bind_pwd);
                    }
                }else{
                    int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                        @Override
                        public void onCancel() {
                            bindPresenter.cancelCall();
                        }
                    }, R.string.fdnavi_fd_bind_loading);
                    bindPresenter.loginBySmsWithReport( phoneInput.getEditableText().toString(),codeInput.getEditableText().toString(), loadingId, new ResultCallback() {
                        @Override
                        public void onComplete(Object o) {
                            LoadingDialogs.dismiss();
                            PageManager.back();
                        }

                        @Override
                        public void onFail(Object o) {
                            LoadingDialogs.dismiss();
                            ToastHelper.show(R.string.fdnavi_fd_bind_fail);
                        }
                    });
                }
            } else {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
            }
        }else if(v.getId()==R.id.img_captcha){
            refreshCaptcha();
        }
    }

    private void refreshCaptcha(){
        // Requests a captcha image for the current pageType and phone. The callback expects an
        // OkHttp ResponseBody and decodes its byte stream as the image.
        loginApi.requestCode(pageType,phoneInput.getText().toString(), new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                // Any exception, including a result of the wrong type, is only printed, so a
                // failed load shows no message to the user.
                try {
                    ResponseBody t=(ResponseBody) o;
                    if(t!=null){
                        InputStream stream = t.byteStream();
                        if(stream!=null){
                            // The previous bitmap is recycled before the new one is decoded, so
                            // two captcha bitmaps are never held at once. System.gc only hints the
                            // collector.
                            if(captchaBitmap!=null&&!captchaBitmap.isRecycled()){
                                captchaBitmap.recycle();
                                captchaBitmap=null;
                            }
                            System.gc();
                            captchaBitmap= BitmapFactory.decodeStream(stream);
                            captchaImage.setImageBitmap(captchaBitmap);
                            // The stream and the response body are both closed after decoding.
                            stream.close();
                        }
                        t.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    // An unregistered number shows the password field and registers; an existing one only logs in
    private void checkPhoneRegistered(){
        // Code 200 selects register mode and code 1006 with the exact server message selects login
        // mode. Any other reply, or a failure, leaves pageType, the password row and the captcha
        // unchanged.
        AccountBinding mAccountBinding=new AccountBinding();
        mAccountBinding.fetchBindStatusByMobile(phoneInput.getEditableText().toString(), 0, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                if(o instanceof MapBarBaseModel){
                    MapBarBaseModel t=(MapBarBaseModel)o;
                    if(t.getCode()==200){
                        pwdLayout.setVisibility(View.VISIBLE);
                        pageType="register";
                        refreshCaptcha();
                    }else if(t.getCode() == 1006&&t.getMessage().equals("手机号已存在!")){
                        pwdLayout.setVisibility(View.GONE);
                        pageType="login";
                        refreshCaptcha();
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    /**
     * Delegates to resetCodeTimer; the failed code request calls this after fetching a new
     * captcha.
     */
    public void resetCode() {
        resetCodeTimer();
    }

    /**
     * Cancels any running countdown, restores the default code label and re-enables the link from
     * phone length alone. For example, an 11-character phone with an empty captcha still gets an
     * enabled link here.
     */
    public void resetCodeTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        codeText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code));
        if (phoneInput.getText().toString().length() == 11) {
            codeText.setEnabled(true);
        } else {
            codeText.setEnabled(false);
        }
    }

    /**
     * Counts down the SMS-code wait, writing the remaining whole seconds into codeText, and ends
     * by calling resetCodeTimer. As an inner class it updates the viewer's own fields.
     */
    public class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onTick(long l) {
            // The remaining milliseconds are integer-divided, so 42,700 ms left shows 42. The link
            // is disabled again on every tick.
            codeText.setText(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code_time), l / 1000));
            codeText.setEnabled(false);
        }

        @Override
        public void onFinish() {
            resetCodeTimer();
        }
    }
}
