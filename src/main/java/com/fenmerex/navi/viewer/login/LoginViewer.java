/*
 * Drives a password login screen that sits over the map. appear() binds the views, fills the phone
 * and password fields from the "login" preferences and attaches text watchers that keep the login
 * button in step and wipe a saved value when its field is emptied. login() checks the input, shows
 * a cancellable loading dialog and calls loginManager; a failure can reveal the captcha row and
 * fetch a captcha image through onRegulationChanged(). A successful login, a resume while already
 * logged in, the back key and the back button all end in openNextPage(), which picks the target
 * page from bundle flags.
 */
package com.fenmerex.navi.viewer.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.page.login.LoginSMSPage;
import com.fenmerex.navi.page.login.RegisterPage;
import com.fenmerex.navi.page.login.RetrievePwdPage;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.report.ReportListPage;
import com.fenmerex.navi.page.schedule.ScheduleSettingPage;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.share.ShareManager;
import com.fenmerex.navi.utils.DialogHelper;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.WechatAttentionDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.account.SyncNaviSettingTask;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class LoginViewer extends MapOverlayViewer implements View.OnClickListener {

    // 返回按钮
    private RelativeLayout backLayout;
    // 密码显示/隐藏按钮
    private LinearLayout eyeLayout;
    /**
     * Swapped between two drawables by the eye click so the icon matches whether the password is
     * shown.
     */
    private ImageView eyeIcon;
    // 注册按钮
    private TextView registerText;
    // 短信登录按钮
    private TextView smsText;
    // 忘记密码按钮
    private TextView forgetText;

    // 用户名输入框
    private EditText accountEdit;
    // 密码输入框
    private EditText passwordEdit;
    // 验证码输入框（多次输错后显示）
    private EditText captchaEdit;
    // 登录按钮
    private Button loginButton;
    // 微信登录按钮
    private Button wechatButton;
    // 微信关注复选框
    private CheckBox wechatCheckBox;

    // 验证码容器
    private RelativeLayout captchaLayout;
    // 验证码图片
    private ImageView captchaImage;
    // 验证码Bitmap
    private Bitmap captchaBitmap;

    /**
     * Created and bound in appear(); onDestroy() cancels its call and unbinds it, so onDestroy()
     * relies on appear() having run.
     */
    private LoginManager loginManager;

    /**
     * A Handler made with no looper argument posts to the looper of the thread that creates this
     * viewer, so a message sent from onResume() is handled after the current callback returns.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; it runs the same confirm-then-navigate step as a
            // successful login, reading the check box state at that moment.
            if (msg.what == 0) {
                DialogHelper.getInstance().showConfirmOrRun(wechatCheckBox.isChecked(), new WechatAttentionDialog.OnActionListener() {
                    @Override
                    public void onAction() {
                        openNextPage();
                        ShareManager.getInstance().onClipboardRead();
                    }
                });
            }
        }
    };

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout; the highlight-route branch also sets it as the
        // landscape layout and reports two layouts instead of one.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_main_pro;  //竖屏
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_main_pro; //横屏
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_main_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views are looked up and listeners attached only when isViewChange() is true; otherwise
        // the fields from the earlier pass stay in use.
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P4002");
            View contentView = getContentView();
            backLayout = (RelativeLayout) contentView.findViewById(R.id.btn_back);
            eyeLayout = (LinearLayout) contentView.findViewById(R.id.btn_eye);
            eyeIcon = (ImageView) contentView.findViewById(R.id.img_eye);
            registerText = (TextView) contentView.findViewById(R.id.btn_register);
            smsText = (TextView) contentView.findViewById(R.id.tv_sms);
            forgetText = (TextView) contentView.findViewById(R.id.tv_forget);
            accountEdit = (EditText) contentView.findViewById(R.id.edt_username);
            passwordEdit = (EditText) contentView.findViewById(R.id.edt_pwd);
            captchaEdit = (EditText) contentView.findViewById(R.id.edt_captcha);
            loginButton = (Button) contentView.findViewById(R.id.btn_login);
            wechatButton = (Button) contentView.findViewById(R.id.btn_weixin);
            wechatCheckBox = (CheckBox) contentView.findViewById(R.id.cb_wx);
            captchaLayout = (RelativeLayout) contentView.findViewById(R.id.rl_captcha);
            captchaImage = (ImageView) contentView.findViewById(R.id.img_captcha);
            backLayout.setOnClickListener(this);
            eyeLayout.setOnClickListener(this);
            registerText.setOnClickListener(this);
            smsText.setOnClickListener(this);
            forgetText.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            wechatButton.setOnClickListener(this);
            captchaImage.setOnClickListener(this);

            // Starts disabled; updateLoginButton() below enables it once both restored fields hold
            // text.
            loginButton.setEnabled(false);

            SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
            String phone = preferences.getString("phone", "");
            String password = preferences.getString("password", "");
            // The check box defaults to checked when no "firstLogin" flag has been saved.
            boolean needShow = preferences.getBoolean("firstLogin", true);
            wechatCheckBox.setChecked(needShow);
            accountEdit.setText(phone);
            passwordEdit.setText(password);
            // Called by hand because the watchers are not attached yet; attaching them only after
            // setText keeps the restore from firing clearPhone() or clearPassword() and writing
            // back to the preferences.
            updateLoginButton();
            accountEdit.addTextChangedListener(accountWatcher);
            passwordEdit.addTextChangedListener(passwordWatcher);

            loginManager = new LoginManager();
            loginManager.bind(this, null);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A viewer resumed with a session already logged in skips the form and moves on through
        // loginHandler.
        if (UserSession.getInstance().isLoggedIn()) {
            Message msg = loginHandler.obtainMessage();
            msg.what = 0;
            loginHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty phone field on destroy wipes both saved phone and password; a non-empty one
        // leaves the saved pair as it was.
        if (accountEdit != null && accountEdit.getText().toString().equals("")) {
            clearLoginInfo();
        }

        loginManager.cancelCall();
        loginManager.unbind();
        // Recycling frees the captcha pixels at once; the null check and isRecycled() check keep a
        // second destroy or a missing captcha from failing.
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            UDSEventManager.getInstance().addLoginBack();
            openNextPage();
            ShareManager.getInstance().clearClipboardShare();
        } else if (v.getId() == R.id.btn_eye) {
            // The field switches between input type 129 and plain TYPE_CLASS_TEXT; any type other
            // than 129, including the plain one, is treated as shown and switched back to 129.
            if (passwordEdit.getInputType() == 129) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                passwordEdit.setInputType(129);
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
            }
        } else if (v.getId() == R.id.btn_register) {
            UDSEventManager.getInstance().addLoginRegister();
            PageManager.go(new RegisterPage());
        } else if (v.getId() == R.id.tv_sms) {
            UDSEventManager.getInstance().addLoginSms();
            LoginSMSPage page = new LoginSMSPage();
            // The four routing flags are copied into the SMS page's bundle so the same flags reach
            // that page; a flag absent here reads as false.
            page.getPageData().getBundle().putBoolean("isTeam", getPageData().getBundle().getBoolean("isTeam"));
            page.getPageData().getBundle().putBoolean("isReport", getPageData().getBundle().getBoolean("isReport"));
            page.getPageData().getBundle().putBoolean("isScheduleSetting", getPageData().getBundle().getBoolean("isScheduleSetting"));
            page.getPageData().getBundle().putBoolean("isCityRestriction", getPageData().getBundle().getBoolean("isCityRestriction"));
            PageManager.go(page);
        } else if (v.getId() == R.id.tv_forget) {
            UDSEventManager.getInstance().addLoginForget();
            PageManager.go(new RetrievePwdPage());
        } else if (v.getId() == R.id.btn_login) {
            login();
        } else if (v.getId() == R.id.btn_weixin) {
            UDSEventManager.getInstance().addLoginWechat();
            if (!DialogHelper.getInstance().isBusy()) {
                ToastHelper.show(R.string.fdnavi_fd_login_wechat_uninstall);
                return;
            }
            DialogHelper.getInstance().release();

        } else if (v.getId() == R.id.img_captcha) {
            // Tapping the captcha image asks for a new one.
            onRegulationChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        UDSEventManager.getInstance().addLoginBack();
        openNextPage();
        ShareManager.getInstance().clearClipboardShare();
        // Returning true marks the back key as handled here after navigating away.
        return true;
    }

    //获取验证码
    private void onRegulationChanged() {
        // Fetches a captcha image for the "login" scene and the phone currently typed; onFail is
        // empty, so a failed request leaves the old image and the typed code unchanged.
        AccountApi api = new AccountApi();
        api.requestCode("login", accountEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                try {
                    ResponseBody body = (ResponseBody) result;
                    if (body != null) {
                        InputStream inputStream = body.byteStream();
                        if (inputStream != null) {
                            // The old bitmap is recycled before the new one is decoded so only one
                            // captcha bitmap is held at a time.
                            if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                                captchaBitmap.recycle();
                                captchaBitmap = null;
                            }
                            System.gc();
                            // decodeStream returns null for data it cannot decode, in which case
                            // the image view is set to null and shows nothing.
                            captchaBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            captchaImage.setImageBitmap(captchaBitmap);
                            // The typed code is cleared so it does not carry over to the new
                            // image.
                            captchaEdit.setText("");
                        }
                        body.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object result) {
            }
        });
    }

    private void login() {
        //非法手机号提示
        if (!UserDataUtil.isValidPhone(accountEdit.getEditableText().toString())) {
            ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
            UDSEventManager.getInstance().addLoginLogin(false);
            return;
        }
        // The captcha code is required only while the captcha row is visible, which happens after
        // the server asks for one.
        if (captchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captchaEdit.getText().toString())) {
            ToastHelper.show(R.string.fdnavi_fd_login_hint_captcha);
            UDSEventManager.getInstance().addLoginLogin(false);
            return;
        }

        // Cancelling the loading dialog cancels the pending login call; dialogId is kept so either
        // callback can dismiss this dialog.
        final int dialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
            @Override
            public void onCancel() {
                loginManager.cancelCall();
            }
        }, R.string.fdnavi_fd_login_loading);
        String phone = accountEdit.getEditableText().toString();
        String password = passwordEdit.getEditableText().toString();
        String captchaCode = captchaEdit.getEditableText().toString();


        // The fourth argument is passed as false here; the captcha code is sent even when the
        // captcha row is hidden, in which case it is whatever the field holds.
        loginManager.loginWithPassword(phone, password, captchaCode, false, new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                UDSEventManager.getInstance().addLoginLogin(true);
                LoadingDialogs.dismissById(dialogId);
                // After success, DialogHelper decides from the check box state whether to confirm
                // first or run onAction directly; in both cases onAction navigates and reads the
                // clipboard share.
                DialogHelper.getInstance().showConfirmOrRun(wechatCheckBox.isChecked(), new WechatAttentionDialog.OnActionListener() {
                    @Override
                    public void onAction() {
                        openNextPage();
                        ShareManager.getInstance().onClipboardRead();
                    }
                });
            }

            @Override
            public void onFail(Object result) {
                UDSEventManager.getInstance().addLoginLogin(false);
                if (result != null && result instanceof MapBarBaseModel) {
                    MapBarBaseModel model = (MapBarBaseModel) result;
                    // The server message asking for a captcha after repeated failures shows the
                    // captcha row and loads an image; the wrong-captcha message only loads a new
                    // image. For example, a wrong password with the row hidden and any other
                    // message changes nothing but the dialog, while the same failure with the row
                    // visible loads a new image.
                    if (model.getMessage().equals("多次登录失败， 需要输入验证码!")) {
                        captchaLayout.setVisibility(View.VISIBLE);
                        onRegulationChanged();
                    } else if (model.getMessage().equals("验证码错误!")) {
                        onRegulationChanged();
                    } else if (captchaLayout.getVisibility() == View.VISIBLE) {
                        onRegulationChanged();
                    }
                }
                // Dismissed last, on every failure path, including results that are not a
                // MapBarBaseModel.
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    private void openNextPage() {
        // When isNeedUse() is true nothing happens: no page change and no settings sync.
        if (isNeedUse()) {
            return;
        }
        // Flags are checked in a fixed order, so the first true one wins; with isReport and
        // isCityRestriction both true, ReportListPage opens. With none set, the settings page is
        // reused if it exists, else the map page opens.
        if (getPageData().getBundle().getBoolean("isTeam")) {
            PageManager.go(new TeamMainPage());
        } else if (getPageData().getBundle().getBoolean("isReport")) {
            PageManager.go(new ReportListPage());
        } else if (getPageData().getBundle().getBoolean("isScheduleSetting")) {
            PageManager.go(new ScheduleSettingPage());
        } else if (getPageData().getBundle().getBoolean("isCityRestriction")) {
            PageManager.go(new CityRestrictionContentPage());
        } else {
            if (PageManager.isPageExist(new SettingMainPage())) {
                PageManager.go(new SettingMainPage());
            } else {
                PageManager.go(new BrowseMapPage());
            }
        }

        // Sync and local data merge run only when a session is logged in, so leaving by the back
        // key without logging in only navigates.
        if (UserSession.getInstance().isLoggedIn()) {
            new SyncNaviSettingTask().execute();
            UserDataUtil.checkLocalDataMerge();
        }

    }

    /**
     * Each edit re-evaluates the login button; emptying the phone field also blanks the saved
     * phone.
     */
    TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButton();
            if (s.toString().equals("")) {
                clearPhone();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Same as accountWatcher for the password field, blanking only the saved password.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButton();
            if (s.toString().equals("")) {
                clearPassword();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //清除手机号
    private void clearPhone() {
        SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", "");
        // commit() writes to storage synchronously on the calling thread, so the saved value is
        // already blank when the watcher returns.
        editor.commit();
    }

    //清除密码
    private void clearPassword() {
        SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", "");
        editor.commit();
    }

    //登陆按钮更新
    private void updateLoginButton() {
        // Enabled only when both fields are non-empty; whitespace counts as text here.
        if (!accountEdit.getText().toString().equals("") && !passwordEdit.getText().toString().equals("")) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void clearLoginInfo() {
        // Uses the application context instead of MainActivity, but the same "login" file name, so
        // it blanks the same phone and password entries read in appear().
        SharedPreferences preferences = GlobalUtil.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", "");
        editor.putString("password", "");
        editor.commit();
    }

}
