/*
 * Handles the first registration step, which collects a phone number, a password typed twice and
 * agreement to the terms. appear() wires the widgets once per view change, sets up clickable
 * privacy and terms links, and attaches a checkbox listener and three text watchers that all apply
 * the same rule to the next button. On next, the two passwords must match exactly; the phone and
 * password are then put into a RegisterCodePage bundle under "phone" and "pwd", where
 * RegisterCodeViewer reads them back. The eye buttons switch each password field between masked
 * and plain text.
 */
package com.fenmerex.navi.viewer.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.page.login.RegisterCodePage;
import com.fenmerex.navi.page.setting.SettingPrivacyPolicyPage;
import com.fenmerex.navi.page.setting.SettingTermsOfServicePage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;

/**
 * 注册第一步界面
 * 功能：用户输入手机号、密码、确认密码，并同意用户协议和隐私政策
 */
public class RegisterViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backButton;     // 返回按钮
    private LinearLayout eyeButton;        // 密码显示/隐藏按钮
    private ImageView eyeIcon;             // 密码显示/隐藏图标
    private LinearLayout eyeButton2;       // 确认密码显示/隐藏按钮
    private ImageView eyeIcon2;            // 确认密码显示/隐藏图标
    private EditText phoneEdit;            // 手机号输入框
    private EditText passwordEdit;         // 密码输入框
    private EditText confirmEdit;          // 确认密码输入框
    private Button nextButton;             // 下一步按钮
    private CheckBox termsCheckBox;        // 同意协议复选框
    private TextView termsText;            // 协议文字

    /**
     * Created in appear() and only cancelled in onDestroy(); no request is sent through it in this
     * class.
     */
    private AccountApi accountApi;  // 账号API

    /**
     * 设置布局参数
     * 根据高亮路线状态设置布局数量
     */
    @Override
    protected void setMyViewerParam() {
        // When highlight-route is on, the same layout is also set as the landscape view and two
        // layouts are counted; otherwise only the main layout is set, with a count of one.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_register_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_register_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_register_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * 视图显示时调用
     * 初始化UI组件和事件监听
     */
    @Override
    public void appear() {
        // Everything below, including the page event, runs only when isViewChange() is true.
        if (isViewChange()) {
            // 添加UDS事件埋点
            UDSEventManager.getInstance().addPage("P4001");
            View view = getContentView();
            accountApi = new AccountApi();
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            eyeButton = (LinearLayout) view.findViewById(R.id.btn_eye);
            eyeIcon = (ImageView) view.findViewById(R.id.img_eye);
            eyeButton2 = (LinearLayout) view.findViewById(R.id.btn_eye2);
            eyeIcon2 = (ImageView) view.findViewById(R.id.img_eye2);
            phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
            passwordEdit = (EditText) view.findViewById(R.id.edt_pwd);
            confirmEdit = (EditText) view.findViewById(R.id.edt_pwd2);
            nextButton = (Button) view.findViewById(R.id.btn_next);
            termsCheckBox = (CheckBox) view.findViewById(R.id.cb_terms);
            termsText = (TextView) view.findViewById(R.id.tv_terms);
            // 设置点击监听器
            backButton.setOnClickListener(this);
            eyeButton.setOnClickListener(this);
            eyeButton2.setOnClickListener(this);
            nextButton.setOnClickListener(this);

            // 默认取消协议勾选
            termsCheckBox.setChecked(false);

            // 设置协议文字的可点击链接
            SpannableString ss = new SpannableString(ResourceUtils.getStringSafe(R.string.fdnavi_fd_register_terms));
            // The spans cover characters 8 to 17 and 20 to 29 of the terms string, because end
            // indexes are exclusive; these offsets must follow that string's text.
            ss.setSpan(new RegisterTermsSpan(1), 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RegisterTermsSpan(2), 20, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(ss);
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setHighlightColor(android.graphics.Color.TRANSPARENT);

            // 设置协议复选框监听器
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The full check right after this overrides it, so the final state needs all
                    // three fields to be non-empty as well as the tick.
                    nextButton.setEnabled(isChecked);  // 根据协议勾选状态控制下一步按钮
                    // 检查输入框是否有内容，以决定最终按钮状态
                    if (!phoneEdit.getText().toString().equals("")
                            && !passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            });

            // 手机号输入框监听器
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text counts, including spaces; the length or format of the
                    // phone is not checked in this class.
                    if (!phoneEdit.getText().toString().equals("")
                            && !passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 密码输入框监听器
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!phoneEdit.getText().toString().equals("")
                            && !passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 确认密码输入框监听器
            confirmEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!phoneEdit.getText().toString().equals("")
                            && !passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")
                            && termsCheckBox.isChecked()) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * 视图销毁时调用
     * 清理资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        accountApi.cancelCall();  // 取消API请求
    }

    /**
     * 点击事件处理
     * 根据点击的视图ID执行相应操作
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();   // 返回上一页面
        } else if (v.getId() == R.id.btn_eye) {
            // 密码显示/隐藏切换
            if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);  // 切换为显示状态图标
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);  // 切换为隐藏状态图标
            }
        } else if (v.getId() == R.id.btn_eye2) {
            // 确认密码显示/隐藏切换
            if (confirmEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT) {
                confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                eyeIcon2.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                confirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                eyeIcon2.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
            }
        } else if (v.getId() == R.id.btn_next) {
            // 添加UDS事件埋点
            UDSEventManager.getInstance().addRegisterNext();

            // 校验两次密码是否一致
            if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_pwd_error));
                return;
            }
            // 跳转到注册验证码页面
            RegisterCodePage page = new RegisterCodePage();
            // RegisterCodeViewer reads these two keys back, so renaming either side breaks the
            // handoff.
            page.getPageData().getBundle().putString("phone", phoneEdit.getEditableText().toString());
            page.getPageData().getBundle().putString("pwd", passwordEdit.getEditableText().toString());
            PageManager.go(page);
        }
    }

    /**
     * 注册协议文字点击事件处理类
     * 处理隐私协议和服务条款的点击跳转
     */
    public class RegisterTermsSpan extends ClickableSpan {
        private int spanType; // 标识点击的是隐私协议(1)还是服务条款(2)

        public RegisterTermsSpan(int spanType) {
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1681f9"));  // 设置文字颜色
            ds.setUnderlineText(false);               // 去除下划线
        }

        @Override
        public void onClick(View view) {
            // Type 1 opens the privacy policy page; any other value opens the terms of service
            // page.
            if (spanType == 1) {
                PageManager.go(new SettingPrivacyPolicyPage());  // 跳转隐私政策页面
            } else {
                PageManager.go(new SettingTermsOfServicePage());  // 跳转服务条款页面
            }
        }
    }
}
