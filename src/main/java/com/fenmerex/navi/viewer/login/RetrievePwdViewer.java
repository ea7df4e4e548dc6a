/*
 * Drives the password-recovery form, where the user enters a phone number, an image captcha and an
 * SMS code, then submits them to reset the password. Three text watchers decide when the commit
 * and send-code buttons are enabled, and a phone of exactly 11 characters also triggers a fresh
 * captcha image through loadCaptcha. The send-code click asks AccountApi to resend a code; only
 * when that succeeds does it start a 60-second CodeCountDown and pass the phone and captcha to
 * PasswordManager. The commit click shows a loading dialog and hands its id to
 * PasswordManager.verifySmsCodeForReset. A null countDownTimer means no countdown is running, and
 * the watchers, the send callback and resetCodeState all rely on that. appear must run its setup
 * before any click, stop or destroy, since those use the views, presenter and accountRequest it
 * creates.
 */
package com.fenmerex.navi.viewer.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.PasswordManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class RetrievePwdViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView sendCodeView;
    private ImageView captchaImage;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText captchaInput;
    private Button commitButton;
    private PasswordManager presenter;
    /**
     * Null whenever no countdown is running: onStop, resetCodeState and onFinish set it back to
     * null, and a non-null value keeps the send-code view disabled.
     */
    private CodeCountDown countDownTimer;
    /**
     * The captcha image currently shown; it is recycled before a new one is decoded and again in
     * onDestroy.
     */
    private Bitmap captchaBitmap;
    private AccountApi accountRequest;

    /**
     * Both branches use the same layout; the highlight-route branch also sets the landscape
     * content view and a layout count of 2.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_retrieve_pwd_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_retrieve_pwd_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_retrieve_pwd_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views, presenter and accountRequest are created only inside this branch, and every other
        // method dereferences them.
        if (isInitView()) {
            View view = getContentView();
            presenter = new PasswordManager();
            presenter.bind(this, null);
            accountRequest = new AccountApi();
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            sendCodeView = (TextView) view.findViewById(R.id.tv_code);
            captchaImage = (ImageView) view.findViewById(R.id.img_captcha);
            phoneInput = (EditText) view.findViewById(R.id.edt_phone);
            codeInput = (EditText) view.findViewById(R.id.edt_code);
            captchaInput = (EditText) view.findViewById(R.id.edt_captcha);
            commitButton = (Button) view.findViewById(R.id.btn_commit);
            backButton.setOnClickListener(this);
            sendCodeView.setOnClickListener(this);
            commitButton.setOnClickListener(this);
            captchaImage.setOnClickListener(this);
            // Both buttons start disabled, and only the watchers below can enable them.
            commitButton.setEnabled(false);
            sendCodeView.setEnabled(false);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Commit is enabled only when phone, SMS code and captcha are all non-empty;
                    // each watcher repeats this test because a change in any field can flip it.
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")
                            || captchaInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                    // Send-code needs a phone of exactly 11 characters, no running countdown and a
                    // non-empty captcha; for example, an 11-character phone typed mid-countdown
                    // leaves it disabled.
                    if (phoneInput.getText().toString().length() == 11 && countDownTimer == null &&
                            !captchaInput.getText().toString().equals("")) {
                        sendCodeView.setEnabled(true);
                    } else {
                        sendCodeView.setEnabled(false);
                    }
                    // Any change that leaves the phone at 11 characters requests a new captcha
                    // image, including replacing one digit with another.
                    if (phoneInput.getText().toString().length() == 11) {
                        loadCaptcha();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The captcha watcher re-checks both buttons but never reloads the image.
            captchaInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")
                            || captchaInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                    if (phoneInput.getText().toString().length() == 11 && countDownTimer == null &&
                            !captchaInput.getText().toString().equals("")) {
                        sendCodeView.setEnabled(true);
                    } else {
                        sendCodeView.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Only the commit button depends on the SMS code field, so this watcher leaves
            // send-code alone.
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")
                            || captchaInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending presenter and account calls are cancelled before unbinding, then the captcha
        // bitmap is freed.
        presenter.cancelCall();
        presenter.unbind();
        accountRequest.cancelCall();
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown is cancelled only when the page is left by going forward or back; any
        // other stop leaves it running.
        if (isGoing() || isBacking()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (view.getId() == R.id.tv_code) {
            //检测手机号
            if (!UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
                return;
            }

            //发送验证码
            accountRequest.resendCode("findPassword", phoneInput.getText().toString(), captchaInput.getText().toString(), new ResultCallback() {
                @Override
                public void onComplete(Object resp) {
                    // The null check keeps a second timer from starting if two send requests both
                    // succeed. The countdown starts only after the server accepts the resend, and
                    // only then does the presenter send the retrieve captcha.
                    if (countDownTimer == null) {
                        // 60 * 1000 ms in total with a 1000 ms interval gives a 60-second
                        // countdown with one tick per second.
                        countDownTimer = new CodeCountDown(60 * 1000, 1000);
                        countDownTimer.start();
                        presenter.sendRetrieveCaptcha(phoneInput.getEditableText().toString(), captchaInput.getText().toString());
                    }
                }

                @Override
                public void onFail(Object error) {
                    // On failure no timer starts, so the send-code view keeps whatever state the
                    // watchers gave it.
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_captcha_error));
                }
            });
        } else if (view.getId() == R.id.btn_commit) {
            //检测手机号
            if (!UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
                ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
                return;
            }

            //验证验证码
            int dialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    presenter.cancelCall();
                }
            }, R.string.fdnavi_fd_common_upload);
            // The dialog id lets the presenter close this dialog when verification finishes, and
            // cancelling the dialog cancels the presenter call.
            presenter.verifySmsCodeForReset(phoneInput.getEditableText().toString(), codeInput.getEditableText().toString(), dialogId);
        } else if (view.getId() == R.id.img_captcha) { //加载验证码图片
            // Tapping the image requests a new captcha for the current phone text.
            loadCaptcha();
        }
    }

    private void loadCaptcha() {
        // Requests a captcha for the "findPassword" purpose and the current phone text; the result
        // is cast to an okhttp ResponseBody.
        accountRequest.requestCode("findPassword", phoneInput.getText().toString(), new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                try {
                    ResponseBody body = (ResponseBody) result;
                    if (body != null) {
                        InputStream iStream = body.byteStream();
                        if (iStream != null) {
                            // The previous bitmap is recycled before decoding, so only one captcha
                            // bitmap is held at a time.
                            if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                                captchaBitmap.recycle();
                                captchaBitmap = null;
                            }
                            System.gc();
                            // BitmapFactory.decodeStream returns null for undecodable data, and
                            // setImageBitmap(null) then clears the image.
                            captchaBitmap = BitmapFactory.decodeStream(iStream);
                            captchaImage.setImageBitmap(captchaBitmap);
                            iStream.close();
                        }
                        body.close();
                    }
                } catch (Exception e) {
                    // Any exception in decoding, including a failed cast of the result, is printed
                    // and swallowed.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the image view keeps its current content.
            @Override
            public void onFail(Object error) {
            }
        });
    }

    /**
     * Shows the captcha-error toast and requests a new captcha image.
     */
    private void showCaptchaError() {
        ToastHelper.show(R.string.fdnavi_fd_register_captcha_error);
        loadCaptcha();
    }


    /**
     * Dismissal only resets the send-code state.
     */
    public void onDismiss() {
        resetCodeState();
    }

    /**
     * Stops any countdown, restores the send-code label and enables it on phone length alone.
     * Unlike the watchers, it does not check whether the captcha is empty.
     */
    public void resetCodeState() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendCodeView.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code));
        if (phoneInput.getText().toString().length() == 11) {
            sendCodeView.setEnabled(true);
        } else {
            sendCodeView.setEnabled(false);
        }
    }

    /**
     * Counts down on the send-code view of the enclosing viewer.
     */
    public class CodeCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left; for example, 45300 ms remaining gives 45300 /
            // 1000 = 45.
            sendCodeView.setText(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code_time), millisUntilFinished / 1000));
            // Re-disabling on every tick keeps the view unusable for the whole countdown.
            sendCodeView.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Resetting nulls countDownTimer, so the watchers can enable send-code again.
            resetCodeState();
        }
    }

}
