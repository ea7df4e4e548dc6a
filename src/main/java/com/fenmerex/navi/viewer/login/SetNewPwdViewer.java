/*
 * Drives the change-password form, with old, new and confirm-password fields and a link to
 * password recovery. The three text watchers apply one shared test: commit is enabled only while
 * all three fields are non-empty. Two eye buttons switch the new and confirm fields between input
 * types 129 and 1, swapping the icon each time. The commit click rejects a confirm value that
 * differs from the new password; otherwise it shows a loading dialog and passes the old password,
 * new password and dialog id to PasswordManager.changePassword. appear also reads "phone" and
 * "code" from the page bundle into fields.
 */
package com.fenmerex.navi.viewer.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.account.PasswordManager;
import com.fenmerex.navi.page.login.RetrievePwdPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

public class SetNewPwdViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout backButton;
    private LinearLayout passwordEyeButton;
    private LinearLayout confirmEyeButton;
    private ImageView passwordEyeImage;
    private ImageView confirmEyeImage;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button commitButton;
    private TextView forgetButton;
    /**
     * Filled from the page bundle keys "phone" and "code" each time appear initialises.
     */
    private String phone;
    private String code;
    private PasswordManager presenter;

    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_set_new_pwd_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_set_new_pwd_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_set_new_pwd_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Setup runs whenever isViewChange() is true, not just once, so views are looked up again
        // and a new presenter is created and bound each time.
        if (isViewChange()) {
            View view = getContentView();
            phone = getPageData().getBundle().getString("phone");
            code = getPageData().getBundle().getString("code");
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            passwordEyeButton = (LinearLayout) view.findViewById(R.id.btn_eye);
            passwordEyeImage = (ImageView) view.findViewById(R.id.img_eye);
            confirmEyeButton = (LinearLayout) view.findViewById(R.id.btn_eye2);
            confirmEyeImage = (ImageView) view.findViewById(R.id.img_eye2);
            oldPwdInput = (EditText) view.findViewById(R.id.edt_old_pwd);
            newPwdInput = (EditText) view.findViewById(R.id.edt_new_pwd);
            confirmPwdInput = (EditText) view.findViewById(R.id.edt_new_pwd2);
            commitButton = (Button) view.findViewById(R.id.btn_commit);
            forgetButton = (TextView) view.findViewById(R.id.tv_forget);
            backButton.setOnClickListener(this);
            passwordEyeButton.setOnClickListener(this);
            confirmEyeButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
            // Commit starts disabled, and only the watchers below enable it.
            commitButton.setEnabled(false);
            forgetButton.setOnClickListener(this);
            oldPwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Commit needs all of old, new and confirm to be non-empty; for example,
                    // clearing only the confirm field disables it again.
                    if (oldPwdInput.getText().toString().equals("") || newPwdInput.getText().toString().equals("")
                            || confirmPwdInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            newPwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (oldPwdInput.getText().toString().equals("") || newPwdInput.getText().toString().equals("")
                            || confirmPwdInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            confirmPwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (oldPwdInput.getText().toString().equals("") || newPwdInput.getText().toString().equals("")
                            || confirmPwdInput.getText().toString().equals("")) {
                        commitButton.setEnabled(false);
                    } else {
                        commitButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The presenter is created after the listeners; onDestroy dereferences it, so it
            // relies on appear having run this branch.
            presenter = new PasswordManager();
            presenter.bind(this, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending call is cancelled before the presenter is unbound.
        presenter.cancelCall();
        presenter.unbind();
    }

    /**
     * Only delegates; unlike the recovery page, this page holds no timer to stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (view.getId() == R.id.btn_eye) {
            // The test compares against 129 exactly. A field with type 129 becomes type 1 with the
            // eye2 icon, and any other type, including one the layout sets first, becomes 129 with
            // the eye1 icon.
            if (newPwdInput.getInputType() == 129) {
                newPwdInput.setInputType(1);
                passwordEyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                newPwdInput.setInputType(129);
                passwordEyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
            }
        } else if (view.getId() == R.id.btn_eye2) {
            // Same toggle as above, applied to the confirm field and its icon.
            if (confirmPwdInput.getInputType() == 129) {
                confirmPwdInput.setInputType(1);
                confirmEyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye2);
            } else {
                confirmPwdInput.setInputType(129);
                confirmEyeImage.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_login_eye1);
            }
        } else if (view.getId() == R.id.btn_commit) {
            // The comparison is exact, so "abc" and "abc " count as different, and nothing else
            // checks the new password before the request.
            if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) { //密码不一致
                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_pwd_error));
                return;
            }

            int dialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    presenter.cancelCall();
                }
            }, R.string.fdnavi_fd_common_upload);
            // The dialog id lets the presenter close the loading dialog, and cancelling the dialog
            // cancels the call.
            presenter.changePassword(oldPwdInput.getText().toString(), newPwdInput.getText().toString(), dialogId);
        } else if (view.getId() == R.id.tv_forget) {
            // The forget link opens the password-recovery page.
            PageManager.go(new RetrievePwdPage());
        }
    }
}
