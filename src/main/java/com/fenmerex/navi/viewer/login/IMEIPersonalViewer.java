/*
 * Lets the signed-in user change their portrait, nickname and sex. Each row click opens a picker,
 * an edit dialog or the camera and gallery flow. A picked or captured image goes to a system crop
 * activity, then comes back through handleActivityResult, is compressed and is uploaded by the
 * AccountBinding presenter. Every update passes completeCallback, which calls onDismiss on success
 * to reread the displayed values from UserSession. appear must run on a view change before any
 * clicks, because it finds the views and creates the presenter that onClick, the dialogs and
 * onDestroy use.
 */
package com.fenmerex.navi.viewer.login;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.AccountBinding;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.model.FDBindListModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.EditDialog;
import com.fenmerex.navi.util.PermissionManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.TextLengthUtil;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.UserManager2;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.fenmerex.navi.viewer.widget.dialog.CommonPickerDialog;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.LoadingDialogs.OnLoadingCancelListener;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so that initViews can register the viewer itself on all four
 * clickable rows, and onClick then tells them apart by view id.
 */
public class IMEIPersonalViewer extends MapBaseViewer implements View.OnClickListener {

    private RelativeLayout btnBack;
    private RelativeLayout rlPortrait;
    private RelativeLayout rlNickname;
    private RelativeLayout rlSex;
    private CircleImageView ivPortrait;
    private TextView tvNickname;
    private TextView tvSex;

    /**
     * Options for the sex picker, filled in appear; the chosen string is sent as-is as the new sex
     * value.
     */
    private ArrayList<String> sexList = new ArrayList<>();


    /**
     * Request codes used when the external activities are started on MainActivity, and matched
     * again in handleActivityResult to choose the next step.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CAPTURE = 3;
    /**
     * Fixed crop destination: startCrop writes here and the REQUEST_CROP branch reads the same
     * file back, so each crop replaces the last one. TEMP_IMAGE_URI is a compile-time constant, so
     * using it before its declaration is legal.
     */
    Uri cropUri = Uri.parse(TEMP_IMAGE_URI);
    /**
     * Holds either the MediaStore entry inserted before a camera capture or the picked gallery
     * image, and is what startCrop is given.
     */
    private Uri photoUri;

    private final static String TEMP_IMAGE_URI = "file:///sdcard/temp.jpg";
    Bitmap avatarBitmap;

    private AccountBinding profilePresenter;
    private AccountApi profileRepository;

    private List<FDBindListModel.AuthListBean> authList = new ArrayList<>();

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout; the highlight-route state only adds it as the
        // landscape layout as well and raises layoutCount to 2.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdlogin_imei_personal_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_imei_personal_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdlogin_imei_personal_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Set-up runs only when isViewChange() is true, so views are looked up and listeners
        // registered only for a new content view.
        if (isViewChange()) {
            sexList.add("男");
            sexList.add("女");
            initViews();
            profilePresenter = new AccountBinding();
            // The presenter performs the profile updates; the back button, the loading dialogs and
            // onDestroy cancel its pending call, and onDestroy also unbinds it.
            profilePresenter.bind(this, null);
            profileRepository=new AccountApi();
            tvNickname.setText(UserSession.getInstance().getUser().getNickName());
            // Any stored sex other than the female label, including an empty string, is shown as
            // the male label.
            tvSex.setText(UserSession.getInstance().getUser().getSex().equals("女") ? "女" : "男");
            UserDataUtil.loadPortrait(ivPortrait, true, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Viewer 退出时动作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending call is cancelled before unbinding, so an in-flight update is stopped before
        // the presenter loses its link to this viewer.
        profilePresenter.cancelCall();
        profilePresenter.unbind();
        // The isRecycled check stops a second recycle, and clearing the field drops the reference
        // to the bitmap.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }


    /**
     * 初始化View对象
     */
    private void initViews() {
        View root = getContentView();
        btnBack = (RelativeLayout) root.findViewById(R.id.btn_back);
        rlPortrait = root.findViewById(R.id.rl_portrait);
        rlNickname = root.findViewById(R.id.rl_nickname);
        rlSex = root.findViewById(R.id.rl_sex);
        ivPortrait = root.findViewById(R.id.iv_portrait);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvSex = root.findViewById(R.id.tv_sex);
        btnBack.setOnClickListener(this);
        rlPortrait.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlSex.setOnClickListener(this);
    }

    /**
     * Its monitor value is the same one that IMEIPersonalViewerAspect registers with a receiver
     * that calls this method; completeCallback also calls it directly after a successful update.
     */
    @Monitor(100370)
    public void onDismiss() {
        // Rereads portrait, nickname and sex from the session on each call, so the rows show
        // whatever the session holds at that moment.
        UserDataUtil.loadPortrait(ivPortrait, true, false);
        tvNickname.setText(UserSession.getInstance().getUser().getNickName());
        tvSex.setText(UserSession.getInstance().getUser().getSex().equals("女") ? "女" : "男");
    }


    /**
     * Shared by the sex, nickname and portrait updates; success refreshes the rows, and failure
     * leaves the UI as it was.
     */
    private ResultCallback completeCallback = new ResultCallback() {
        @Override
        public void onComplete(Object data) {
            onDismiss();
        }

        @Override
        public void onFail(Object data) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Any pending upload is cancelled before the page is left.
            profilePresenter.cancelCall();
            PageManager.back();
        } else if (v.getId() == R.id.rl_portrait) {
            checkCameraPermission();
        } else if (v.getId() == R.id.rl_nickname) {
            showNicknameDialog();
        } else if (v.getId() == R.id.rl_sex) {
            new CommonPickerDialog().setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_select_sex))
                    .setItems(sexList)
                    .setListener(picked -> {
                        // The full profile payload is built from the current user so that only the
                        // sex field changes; if there is no current user, the pick is dropped with
                        // no message.
                        SimpleUserInfo.InfoBean infoBean = UserManager2.getInstance().buildCurrentSimpleUserInfo();
                        if(infoBean==null){
                            return;
                        }
                        infoBean.setSex(picked);
                        // The loading dialog's id is handed to the presenter, and cancelling the
                        // dialog cancels the presenter's call.
                        int loading = LoadingDialogs.show((OnLoadingCancelListener) () -> profilePresenter.cancelCall(), R.string.fdnavi_fd_common_upload);
                        profilePresenter.updateUserInfo(infoBean,loading,completeCallback);
                    })
                    .show2();
        }
    }

    private void checkCameraPermission() {
        // Both picker options are gated on the camera permission. When it is missing, only the
        // request is made, and handlePermissionResult opens the picker once the permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，申请相机权限
            ActivityCompat.requestPermissions(MainActivity.getInstance(),
                    new String[]{Manifest.permission.CAMERA}, 18);
        }else {
            showPhotoPicker();
        }
    }

    private void showPhotoPicker() {
        ArrayList<BottomSelectButtonModel> models = new ArrayList<>();
        models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera),
                0,
                R.color.fdnavi_black));
        models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo),
                0,
                R.color.fdnavi_black));
        BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(models);
        builder.setButtonColor(R.color.fdnavi_black);
        BottomSelectDialog dialog = builder.create();

        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 is the camera entry and 1 the gallery entry, matching the order in
                // which the models were added.
                if (position == 0) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The new MediaStore entry is titled with the current time in the pattern
                    // shown, so each capture gets its own title.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);
                    String filename = str;//以时间作为文件名
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    // Inserting the entry first gives the camera a content Uri to write into. It
                    // is stored in photoUri because the capture result may come back with no data.
                    photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    MainActivity.getInstance().startActivityForResult(getImageByCamera, REQUEST_CAPTURE);
                    dialog.dismiss();
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MainActivity.getInstance().startActivityForResult(intent,REQUEST_PICK);
                    dialog.dismiss();
                    dialog.dismiss();
                }
            }
        });
        // 获取Dialog的window对象并设置窗口对齐方式和大小
        Window window = dialog.getWindow();
        // The sheet is given full width and the height of its content, with y set to the display
        // height; onWindowAttributesChanged applies these params before show.
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示更改昵称的编辑框
     */
    private void showNicknameDialog() {
        EditDialog.Builder builder = new EditDialog.Builder(getContext());
        builder.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname))
                .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_cancel))
                .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit))
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in order: empty, longer than 16 as counted by TextLengthUtil,
                        // then spaces only. Each failure shows a toast and keeps the dialog open.
                        String nickname = builder.getText();
                        if (StringUtil.isEmpty(nickname)) {
                            ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_inout_nickname));
                        } else if (TextLengthUtil.getTextLength(nickname) > 16) {
                            ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname_long));
                        } else if (isBlank(nickname)) {
                            ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_nickname_empty));
                        }else {
                            SimpleUserInfo.InfoBean infoBean = UserManager2.getInstance().buildCurrentSimpleUserInfo();
                            if(infoBean==null){
                                return;
                            }
                            // The loading dialog is shown before the call so that its id can be
                            // passed to updateUserInfo; the dialog is dismissed only on this path.
                            int loading = LoadingDialogs.show((OnLoadingCancelListener) () -> profilePresenter.cancelCall(), R.string.fdnavi_fd_common_upload);
                            infoBean.setNickName(nickname);
                            profilePresenter.updateUserInfo(infoBean,loading,completeCallback);
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Returns true only for a non-empty string whose default-charset bytes are all 32, the ASCII
     * space. For example, two spaces give true, while an empty string or " a" gives false, and
     * tabs count as content.
     */
    private boolean isBlank(String nickname) {
        if (TextUtils.isEmpty(nickname))
            return false;
        byte[] bytes = nickname.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            if (!(bytes[i] == 32)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop ends the flow with no upload.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PICK) {// 选择照片
            // The gallery result carries the chosen image's Uri; without it nothing is cropped.
            if (null != data && null != data.getData()) {
                photoUri = data.getData();
                startCrop(photoUri);// 剪切照片
            }
        } else if (requestCode == REQUEST_CROP) {// 剪切照片
            // The crop activity wrote to the fixed cropUri, so the result Intent is not read here.
            if (null != cropUri) {
                compressAndUpload(cropUri);
            }
        } else if (requestCode == REQUEST_CAPTURE) {// 相机拍照
            // 拍照返回的intent可能为空，此时使用拍照前插入得到的photoUri
            if (data!=null&&null != data.getData()) {
                photoUri = data.getData();
            }
            startCrop(photoUri);// 剪切照片
        }
    }

    /**
     * 剪切图片
     *
     * @param imageUri
     */
    public void startCrop(Uri imageUri) {
        // Asks a crop activity for a square 768 by 768 JPEG written to cropUri rather than
        // returned as Intent data. The result comes back under REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 768);// 输出图片大小
        intent.putExtra("outputY", 768);
        intent.putExtra("scale", true);//去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        MainActivity.getInstance().startActivityForResult(intent, REQUEST_CROP);
    }


    /**
     * Compresses the image into the cache directory, then uploads the compressed file. Any
     * exception is only printed, and because the loading dialog is shown after compression, a
     * failed compression leaves no dialog open.
     */
    private void compressAndUpload(Uri imageUri) {
        if (imageUri == null)
            return;
        try {
            File file = new CompressHelper.Builder(MainActivity.getInstance())
                    .setDestinationDirectoryPath(StoragePaths.getCachePath())
                    .build()
                    .compressToUri(imageUri);
            int loading = LoadingDialogs.show((OnLoadingCancelListener) () -> profilePresenter.cancelCall(), R.string.fdnavi_fd_common_upload);
            profilePresenter.uploadUserIcon(file,loading,completeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handlePermissionResult(requestCode, permissions, grantResults);
        // Only the first CAMERA entry is acted on: granted opens the picker, denied shows the
        // denial dialog, and the loop then stops.
        for (int i = 0; i < grantResults.length; i++) {
            if (!permissions[i].equals(android.Manifest.permission.CAMERA)) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPicker();
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                PermissionManager.getInstance().showPermissionDeniedDialog("相机");
            }
            break;
        }
    }

}
