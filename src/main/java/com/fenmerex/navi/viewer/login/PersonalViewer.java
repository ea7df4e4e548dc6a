/*
 * Shows the signed-in user's profile and lets the user change portrait, nickname and sex, unbind
 * the phone identity, open the password or phone-binding pages, and log out. appear builds the
 * views, an AccountBinding and the texts read from UserSession, then asks the server for the bound
 * identities; onStart re-reads the phone and social name and queries again. Each edit opens a
 * loading dialog whose cancel calls accountBinding.cancelCall, and successful uploads come back
 * through resultCallback to refreshUserInfo. A portrait change runs through the permission check,
 * the picker, camera or gallery, a system crop into a temp file, then compression and upload, with
 * handleActivityResult joining the steps by request code.
 */
package com.fenmerex.navi.viewer.login;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.AccountBinding;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.model.FDBindListModel;
import com.fenmerex.navi.model.MyUserInfo;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.page.login.BindPhonePage;
import com.fenmerex.navi.page.login.SetNewPwdPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.EditDialog;
import com.fenmerex.navi.util.PermissionManager;
import com.fenmerex.navi.util.SyncCheckManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.TextLengthUtil;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.UserManager2;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.fenmerex.navi.viewer.widget.dialog.CommonPickerDialog;
import com.pelrevio.grouphelper.manager.GroupController;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.widget.CustomDialog;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalViewer extends MapBaseViewer implements View.OnClickListener {

    /**
     * Recycled and cleared in onDestroy when it is set and not already recycled.
     */
    Bitmap avatarBitmap;
    /**
     * Request codes handed to MainActivity.startActivityForResult and matched again in
     * handleActivityResult, so the three values must stay distinct.
     */
    private static final int REQUEST_PICK = 1;// 相册选取
    private static final int REQUEST_CROP = 2;// 截取
    private static final int REQUEST_CAPTURE = 3;//拍照
    /**
     * 截取图片临时文件
     */
    Uri tempImageUri = Uri.parse(TEMP_IMAGE_URI);
    /**
     * Fixed crop output location: startCrop tells the cropper to write here and the REQUEST_CROP
     * branch compresses the same URI. Because it is a compile-time constant, the field initializer
     * above can already use it.
     */
    private static final String TEMP_IMAGE_URI = "file:///sdcard/temp.jpg";
    /**
     * Set to the MediaStore entry created before the camera starts, or replaced by the URI a
     * picker or camera returns; it is the input handed to startCrop.
     */
    private Uri photoUri;
    /**
     * Clickable rows, each routed to onClick and told apart by view id.
     */
    private RelativeLayout rlPortrait, rlNickname, rlSex, rlMobile, rlWeixin, rlZhifubao, rlPwd;
    private CircleImageView ivPortrait;
    private TextView tvNickname, tvMobile, tvWeixin, tvZhifubao, tvSex;
    private Button btnLogout;
    private RelativeLayout btnBack;
    /**
     * Created in appear and used for every network call and cancelCall here, so onClick, onStart
     * and onDestroy assume appear has already run; onDestroy unbinds it.
     */
    private AccountBinding accountBinding;
    private AccountApi accountApi;
    /**
     * Filled in appear with the two entries the sex picker offers.
     */
    private ArrayList<String> sexList = new ArrayList<>();
    /**
     * Replaced wholesale by each successful bind-info query; its size picks the unbind flow in
     * onClick (1 means the phone is the last identity, more than 1 means a plain unbind, 0 means
     * nothing happens).
     */
    private List<FDBindListModel.AuthListBean> authList = new ArrayList<>();

    /**
     * 更新用户头像、昵称
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onComplete(Object o) {
            // Ignores the result object and redraws everything from UserSession; it is shared by
            // the nickname, sex and portrait uploads.
            refreshUserInfo();
        }

        // A failed upload changes nothing on screen from here.
        @Override
        public void onFail(Object o) {

        }
    };

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout; only the highlight-route state also sets it as the
        // landscape layout and declares two layouts.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_personal_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_personal_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_personal_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Everything below runs only when isViewChange reports a change; initViews must come
        // before any field that refers to a view.
        if (isViewChange()) {
            onPrepare();
            sexList.add("男");
            sexList.add("女");
            initViews();
            //绑定
            accountBinding = new AccountBinding();
            accountBinding.bind(this, null);

            //api
            accountApi = new AccountApi();

            // Assumes UserSession holds a user; any sex value other than "女", including an empty
            // one, is shown as "男".
            tvNickname.setText(UserSession.getInstance().getUser().getNickName());
            tvSex.setText(UserSession.getInstance().getUser().getSex().equals("女") ? "女" : "男");
            // An empty social name is shown as "未绑定".
            tvWeixin.setText(StringUtil.isEmpty(UserSession.getInstance().getUser().getWechatName()) ? "未绑定"
                    : UserSession.getInstance().getUser().getWechatName());
            tvMobile.setText(UserSession.getInstance().getUser().getMapbarPhone());
            UserDataUtil.loadPortrait(ivPortrait, true, false);

            // Users whose auth mode is the social-login string get no password row.
            if (UserSession.getInstance().getUser().getAuthMode().equals("wechat")) {
                rlPwd.setVisibility(View.GONE);
            }

            // Asynchronous; when the query answers, it may overwrite the phone and social texts
            // set just above with server values.
            refreshBindStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the phone and social-name refresh each time the viewer starts, not only when
        // appear rebuilds the views.
        tvMobile.setText(UserSession.getInstance().getUser().getMapbarPhone());
        tvWeixin.setText(StringUtil.isEmpty(UserSession.getInstance().getUser().getWechatName()) ? "未绑定"
                : UserSession.getInstance().getUser().getWechatName());
        refreshBindStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消accountBinding绑定的请求，释放内存
        accountBinding.cancelCall();
        // Pending requests are cancelled first, then the binding is released; both calls need the
        // accountBinding that appear created.
        accountBinding.unbind();
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    private void initViews() {
        // All lookups are made inside this viewer's content view, and every listener is this
        // object, so onClick handles all taps.
        View view = getContentView();
        btnBack = view.findViewById(R.id.btn_back);
        rlPortrait = view.findViewById(R.id.rl_portrait);
        rlNickname = view.findViewById(R.id.rl_nickname);
        rlMobile = view.findViewById(R.id.rl_mobile);
        rlWeixin = view.findViewById(R.id.rl_weixin);
        rlZhifubao = view.findViewById(R.id.rl_zhifubao);
        rlPwd = view.findViewById(R.id.rl_pwd);
        rlSex = view.findViewById(R.id.rl_sex);
        ivPortrait = view.findViewById(R.id.iv_portrait);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvMobile = view.findViewById(R.id.tv_mobile);
        tvWeixin = view.findViewById(R.id.tv_weixin);
        tvZhifubao = view.findViewById(R.id.tv_zhifubao);
        tvSex = view.findViewById(R.id.tv_sex);
        btnLogout = view.findViewById(R.id.btn_logout);

        btnBack.setOnClickListener(this);
        rlPortrait.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlMobile.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlZhifubao.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    /**
     * 更新用户信息
     */
    @Monitor(100370)
    public void refreshUserInfo() {
        // Reached from resultCallback, after a plain unbind, and through the monitor event that
        // PersonalViewerAspect registers under the same id as the annotation above. It redraws
        // every field from UserSession and then queries the bindings again.
        UserDataUtil.loadPortrait(ivPortrait, true, false);
        tvNickname.setText(UserSession.getInstance().getUser().getNickName());
        tvMobile.setText(UserSession.getInstance().getUser().getMapbarPhone());
        tvSex.setText(UserSession.getInstance().getUser().getSex().equals("女") ? "女" : "男");
        tvWeixin.setText(StringUtil.isEmpty(UserSession.getInstance().getUser().getWechatName()) ? "未绑定"
                : UserSession.getInstance().getUser().getWechatName());
        refreshBindStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Cancels any request still in flight before leaving the page.
            accountBinding.cancelCall();
            PageManager.back();
        } else if (v.getId() == R.id.rl_portrait) {
            // Both camera and gallery choices go through the camera permission check first,
            // because the picker opens only from there.
            checkCameraPermission();
        } else if (v.getId() == R.id.rl_nickname) {
            showNicknameDialog();
        } else if (v.getId() == R.id.rl_mobile) {
            // Without a phone the tap opens the binding page; with one, it asks whether to unbind.
            if (StringUtil.isEmpty(UserSession.getInstance().getUser().getMapbarPhone())) {
                PageManager.go(new BindPhonePage());
            } else {
                final CustomDialog unbindDialog = new CustomDialog(GlobalUtil.getMainActivity());
                unbindDialog.setTitle("");
                unbindDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_bind_phone));
                unbindDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
                unbindDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                unbindDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With exactly one identity, unbinding it leaves no way to sign in, so a
                        // second confirmation follows and the unbind then logs out.
                        if (authList.size() == 1) {
                            final CustomDialog lastConfirmDialog = new CustomDialog(GlobalUtil.getMainActivity());
                            lastConfirmDialog.setTitle("");
                            lastConfirmDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_bind_laster));
                            lastConfirmDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
                            lastConfirmDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                            lastConfirmDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // true makes unbindPhone call logout on success instead of
                                    // refreshing.
                                    unbindPhone("mapbar", true);
                                    lastConfirmDialog.dismiss();

                                }
                            });
                            lastConfirmDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    lastConfirmDialog.dismiss();
                                }
                            });
                            lastConfirmDialog.show();
                        } else if (authList.size() > 0) {
                            // With two or more identities the phone is unbound and the page
                            // refreshed.
                            unbindPhone("mapbar", false);
                        }
                        // The first dialog closes in every case, including when authList is empty
                        // and nothing is sent.
                        unbindDialog.dismiss();
                    }
                });
                unbindDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindDialog.dismiss();
                    }
                });
                unbindDialog.show();
            }
        } else if (v.getId() == R.id.rl_weixin) {
            // 微信项不处理
        } else if (v.getId() == R.id.rl_pwd) {
            PageManager.go(new SetNewPwdPage());
        } else if (v.getId() == R.id.rl_sex) {
            CommonPickerDialog dialog = new CommonPickerDialog();
            dialog.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_select_sex)).setItems(sexList).setListener(new CommonPickerDialog.OnPickListener() {
                @Override
                public void onPicked(String text) {
                    // Built from the current user; a null result ends the pick silently, with no
                    // request and no loading dialog.
                    SimpleUserInfo.InfoBean userInfo = UserManager2.getInstance().buildCurrentSimpleUserInfo();
                    if (userInfo == null) {
                        return;
                    }
                    userInfo.setSex(text);
                    // The returned id links the loading dialog to the request given to
                    // updateUserInfo.
                    int setSexRequestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                        @Override
                        public void onCancel() {
                            accountBinding.cancelCall();
                        }
                    }, R.string.fdnavi_fd_common_upload);
                    accountBinding.updateUserInfo(userInfo, setSexRequestId, resultCallback);
                }
            }).show2();
        } else if (v.getId() == R.id.btn_logout) {
            final CustomDialog logoutDialog = new CustomDialog(GlobalUtil.getMainActivity());
            logoutDialog.setTitle("");
            logoutDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_loginout));
            logoutDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
            logoutDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            logoutDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                    // Group data is reset after the session has been cleared.
                    GroupController.getInstance().resetData();
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.show();
        }
    }

    /**
     * Unbinds the identity of the given type behind a loading dialog. On success it either logs
     * out (isLogout) or refreshes the page; on failure it only shows a toast.
     */
    private void unbindPhone(final String identityType, final boolean isLogout) {
        int requestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
            @Override
            public void onCancel() {
                accountBinding.cancelCall();
            }
        }, R.string.fdnavi_fd_bind_unbinding);
        accountBinding.unbindAuth(identityType, requestId, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                ToastHelper.show(R.string.fdnavi_fd_unbind_suc);
                if (isLogout) {//退出登录
                    logout();
                } else {
                    // refreshUserInfo also calls refreshBindStatus, so this path sends two
                    // bind-info queries.
                    refreshBindStatus();
                    refreshUserInfo();
                }
            }

            @Override
            public void onFail(Object o) {
                ToastHelper.show(R.string.fdnavi_fd_unbind_fail);
            }
        });
    }

    private void logout() {
        // Clears the saved password, deletes the cached portrait file, resets the session flags
        // and user, writes null to the stored user file, stops the sync check, and then opens the
        // settings page.
        SharedPreferences sp = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("password", "");
        editor.commit();
        File avatar = new File(MainActivity.getInstance().getFilesDir().getPath() + "/portrait.png");
        if (avatar.exists()) {
            avatar.delete();
        }
        UserSession.getInstance().setVerified(false);
        UserSession.getInstance().setSyncing(false);
        UserSession.getInstance().setAutoLogin(false);
        UserSession.getInstance().setUser((MyUserInfo) null);
        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", null);
        SyncCheckManager.getInstance().stop();//退出时停止同步检查
        PageManager.go(new SettingMainPage());
    }

    /**
     * 检查拍照权限
     */
    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in handlePermissionResult, which matches on the permission name
            // rather than on this request code.
            ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, 18);
        } else {
            showPhotoPicker();
        }
    }

    /**
     * 照片选择对话框
     */
    private void showPhotoPicker() {
        // List order sets the positions the listener checks: 0 is the camera, 1 is the gallery.
        ArrayList<BottomSelectButtonModel> mItems = new ArrayList<>();
        mItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
        mItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
        BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(mItems);
        builder.setButtonColor(R.color.fdnavi_black);
        // The dialog is created before the listener is attached; the listener uses this final
        // reference to dismiss it.
        final BottomSelectDialog dialog = builder.create();
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {//拍照
                    // 调用系统相机
                    Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The timestamp pattern (year_month_day_hour_minute_second) only becomes the
                    // MediaStore title of the new entry.
                    String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    // Inserts an empty image entry for the camera to write into; photoUri keeps it
                    // in case the camera result carries no data.
                    photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    startCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
                    MainActivity.getInstance().startActivityForResult(startCamera, REQUEST_CAPTURE);
                    dialog.dismiss();
                } else if (position == 1) {//相册选取
                    // Gallery pick limited to images; the chosen URI comes back in the
                    // REQUEST_PICK branch.
                    Intent photoPicker = new Intent(Intent.ACTION_PICK, null);
                    photoPicker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MainActivity.getInstance().startActivityForResult(photoPicker, REQUEST_PICK);
                    dialog.dismiss();
                    dialog.dismiss();
                }
            }
        });
        // Places the dialog at the bottom of the screen: x is 0, y is the display height, and the
        // width fills the screen.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        //点击外边可消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示修改用户昵称对话框
     */
    private void showNicknameDialog() {
        final EditDialog.Builder builder = new EditDialog.Builder(getContext());
        // The positive button is labelled cancel and only closes the dialog; the negative button
        // is labelled commit and does the validation and upload.
        builder.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname)).setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_cancel))
                .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit)).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks run in order: empty, longer than 16 as measured by TextLengthUtil, then
                // only spaces. Each one stops with a toast and keeps the dialog open.
                String nickName = builder.getText();
                if (StringUtil.isEmpty(nickName)) {
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_inout_nickname));
                    return;
                }
                if (TextLengthUtil.getTextLength(nickName) > 16) {
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname_long));
                    return;
                }
                if (isBlank(nickName)) {
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname_empty));
                    return;
                }
                SimpleUserInfo.InfoBean userInfo = UserManager2.getInstance().buildCurrentSimpleUserInfo();
                if (userInfo == null) {
                    return;
                }
                // The loading dialog opens before the nickname is set, and the edit dialog closes
                // right after the request is sent.
                int upLoadRequestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                    @Override
                    public void onCancel() {
                        accountBinding.cancelCall();
                    }
                }, R.string.fdnavi_fd_common_upload);
                userInfo.setNickName(nickName);
                accountBinding.updateUserInfo(userInfo, upLoadRequestId, resultCallback);

                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * 检查输入昵称是否是空白字符
     */
    private boolean isBlank(String text) {
        // Returns true only when every byte of the default-charset encoding is 32 (the ASCII
        // space). For example, "  " gives true and " a" gives false. Tabs and other space
        // characters count as not blank, and an empty string gives false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        byte[] b = text.getBytes();
        for (int i = 0; i < b.length; i++) {
            if (b[i] != 32) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result ends every flow here, so no crop or upload follows.
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PICK) {// 访问相册
            // A pick with no data is ignored; otherwise the chosen image goes straight to
            // cropping.
            if (data == null || data.getData() == null) {
                return;
            }
            photoUri = data.getData();
            startCrop(photoUri);
        } else if (requestCode == REQUEST_CROP) {//截取照片
            // tempImageUri is parsed from a constant, so this branch always reaches
            // compressAndUpload.
            if (tempImageUri != null) {
                compressAndUpload(tempImageUri);
            }
        } else if (requestCode == REQUEST_CAPTURE) {//系统相机返回照片
            // When EXTRA_OUTPUT was given the camera may return no data, so the MediaStore URI
            // stored before launch is cropped instead.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            //图片截取
            startCrop(photoUri);
        }
    }

    public void startCrop(Uri data) {
        // Asks the system cropper for a 1:1 crop scaled to 768×768 JPEG, written to tempImageUri.
        // return-data is false, so the image arrives only through that file, and the result comes
        // back as REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 768);//输出宽度
        intent.putExtra("outputY", 768);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        MainActivity.getInstance().startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 压缩截取后的图片并上传为用户头像
     */
    private void compressAndUpload(Uri tempImageUri) {
        if (tempImageUri == null) {
            return;
        }
        try {
            // Compression runs before the loading dialog is shown, so if it throws, no dialog
            // opens and the exception is only printed.
            File compressFile = new CompressHelper.Builder(MainActivity.getInstance())
                    .setDestinationDirectoryPath(StoragePaths.getDirectoryPath())
                    .build().compressToUri(tempImageUri);
            int requestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    accountBinding.cancelCall();
                }
            }, R.string.fdnavi_fd_common_upload);
            // The compressed file is uploaded and the shared resultCallback then redraws the
            // portrait.
            accountBinding.uploadUserIcon(compressFile, requestId, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handlePermissionResult(requestCode, permissions, grantResults);
        // Looks for the camera entry among the results; a grant opens the picker, a denial shows
        // the denied dialog, and the loop stops at the first camera entry.
        for (int i = 0; i < grantResults.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoPicker();
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PermissionManager.getInstance().showPermissionDeniedDialog("相机");
                }
                break;
            }
        }
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindStatus() {
        // No loading dialog is opened for this query.
        accountBinding.queryBindInfo(0, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                // Only FDBindListModel results are used. The phone row takes the identifier of the
                // phone identity type and the social row takes the bean name; on failure the old
                // authList stays.
                if (o instanceof FDBindListModel) {
                    FDBindListModel bindListModel = (FDBindListModel) o;
                    authList = bindListModel.getAuthList();
                    for (int i = 0; i < authList.size(); i++) {
                        FDBindListModel.AuthListBean bean = authList.get(i);
                        if (bean.getIdentityType().equals("wechat")) {
                            tvWeixin.setText(bean.getName());
                        } else if (bean.getIdentityType().equals("mapbar")) {
                            tvMobile.setText(bean.getIdentifier());
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    private void onPrepare() {
    }
}
