/*
 * Lets the user set a new password for the phone number and verification code that arrive in the
 * page bundle under "phone" and "code". appear() wires the widgets once per view change, keeps the
 * commit button disabled until both password fields have text, and creates a PasswordManager bound
 * to this viewer. On commit the two entries must match exactly. A cancellable loading dialog is
 * then shown, and its id is passed with the phone, code and new password to resetPassword().
 * onDestroy() cancels any pending call and unbinds the manager.
 */
package com.fenmerex.navi.viewer.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmerex.navi.account.PasswordManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

/**
 * 重置密码界面
 * 功能：输入新密码并确认，完成密码重置
 */
public class ResetPasswordViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backButton;     // 返回按钮
    private LinearLayout eyeButton;        // 密码显示/隐藏按钮
    private ImageView eyeIcon;             // 密码显示/隐藏图标
    private EditText passwordEdit;         // 新密码输入框
    private LinearLayout eyeButton2;       // 确认密码显示/隐藏按钮
    private ImageView eyeIcon2;            // 确认密码显示/隐藏图标
    private EditText confirmEdit;          // 确认密码输入框
    private Button commitButton;           // 确定按钮

    /**
     * Read in appear() and used only as arguments to resetPassword(); it is null if the bundle
     * lacks the key.
     */
    private String phone;                  // 手机号
    private String code;                   // 验证码
    /**
     * Created and bound in appear(); onDestroy() cancels its call and unbinds it.
     */
    private PasswordManager passwordApi;   // 密码管理API

    /**
     * 设置布局参数
     * 根据高亮路线状态设置布局数量
     */
    @Override
    protected void setMyViewerParam() {
        // When highlight-route is on, the same layout is also set as the landscape view and two
        // layouts are counted; otherwise only the main layout is set, with a count of one.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_retrieve_new_pwd_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_retrieve_new_pwd_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_retrieve_new_pwd_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * 视图显示时调用
     * 初始化UI组件和事件监听
     */
    @Override
    public void appear() {
        // Setup, including the new PasswordManager and its bind, runs only on a view change.
        if (isViewChange()) {
            View view = getContentView();
            // 获取传递的参数
            phone = getPageData().getBundle().getString("phone");
            code = getPageData().getBundle().getString("code");
            
            // 初始化UI组件
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            eyeButton = (LinearLayout) view.findViewById(R.id.btn_eye);
            eyeIcon = (ImageView) view.findViewById(R.id.img_eye);
            passwordEdit = (EditText) view.findViewById(R.id.edt_pwd);
            eyeButton2 = (LinearLayout) view.findViewById(R.id.btn_eye2);
            eyeIcon2 = (ImageView) view.findViewById(R.id.img_eye2);
            confirmEdit = (EditText) view.findViewById(R.id.edt_pwd2);
            commitButton = (Button) view.findViewById(R.id.btn_commit);

            // 设置点击监听器
            backButton.setOnClickListener(this);
            eyeButton.setOnClickListener(this);
            eyeButton2.setOnClickListener(this);
            commitButton.setOnClickListener(this);

            // 确定按钮初始禁用，直到输入有效
            commitButton.setEnabled(false);

            // 密码输入框监听器
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 检查输入是否有效
                    if (!passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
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
                    // 检查输入是否有效
                    if (!passwordEdit.getText().toString().equals("")
                            && !confirmEdit.getText().toString().equals("")) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // 初始化密码API
            passwordApi = new PasswordManager();
            // The manager is bound with this viewer and a null second argument; onDestroy() undoes
            // this with unbind().
            passwordApi.bind(this, null);
        }
    }

    /**
     * 视图销毁时调用
     * 清理资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending call is cancelled before the manager is unbound.
        passwordApi.cancelCall();
        passwordApi.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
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
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                eyeIcon.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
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
        } else if (v.getId() == R.id.btn_commit) {
            // 校验两次密码是否一致
            if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_pwd_error));
                return;
            }
            // 显示加载对话框
            int id = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    passwordApi.cancelCall();
                }
            }, R.string.fdnavi_fd_common_upload);
            // 提交密码重置请求
            passwordApi.resetPassword(phone, code, passwordEdit.getEditableText().toString(), id);
        }
    }
}
