/*
 * Car logo settings screen: lists the built-in logos followed by user-added ones in a
 * RecyclerView, applies a tapped logo to the car position overlay and saves the choice in
 * NaviPrefs.carIcon. A long press enters edit mode, where user logos at position 10 and up can be
 * checked and, after a confirm dialog, deleted through CarLogoManager; back first leaves edit
 * mode. Adding opens the gallery from a bottom dialog, handleActivityResult sends the picked image
 * to the system crop activity writing to tempUri, and the crop result is compressed and added as a
 * new logo. editMode and carLogos are shared by the adapter listeners, updateButtons and
 * reloadLogoList.
 */
package com.fenmerex.navi.viewer.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.SimpleCallback;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoAdapter;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.fenmerex.navi.util.device.NaviStateManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 个性化->车标设置
 */
public class SettingCarLogoViewer extends MapOverlayViewer implements
        View.OnClickListener {

    private ViewGroup btnBack;
    private Context appContext;
    private TextView btnAddLogo;
    private TextView btnDeleteLogo;
    private RecyclerView carLogoRecyclerView;
    private int pendingCount;
    /**
     * The list the adapter was built on; reloadLogoList clears and refills it in place, so the
     * adapter keeps showing the current contents.
     */
    private ArrayList<CarLogoBean> carLogos = new ArrayList<CarLogoBean>();
    private CarLogoAdapter carLogoAdapter = new CarLogoAdapter(carLogos);
    /**
     * Request code for the crop activity result, which handleActivityResult turns into a new logo.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final String TEMP_PHOTO_PATH = "file:///sdcard/temp.jpg";
    private Uri imageUri;
    /**
     * Crop output location: passed as EXTRA_OUTPUT in cropImage and read back when the crop result
     * arrives.
     */
    Uri tempUri = Uri.parse(TEMP_PHOTO_PATH);
    CarPositionOverlayManager overlayManager = CarPositionOverlayManager.getInstance();
    /**
     * While true the add button is hidden, taps toggle checks instead of applying logos, and back
     * leaves edit mode instead of the page.
     */
    private boolean editMode = false;

    @Override
    protected void setMyViewerParam() {
        // 车标设置界面的横竖屏布局
        if(NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_car_logo_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_car_logo_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_car_logo_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Binding and listener setup happen only when the view changed; onRegulationChanged below
        // runs on every appear to re-sync the selection with CarLogoManager.
        if (isViewChange()) {
            appContext = GlobalUtil.getContext();
            bindViews();
            reloadLogoList();
            updateButtons();
            carLogoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.checkbox) {
                        // The checkbox toggles only for positions 10 and up, which the code treats
                        // as user logos; built-in entries cannot be checked for deletion.
                        if (position >= 10) {
                            carLogos.get(position).setCheck(!carLogos.get(position).isCheck());
                        }
                    } else {
                        // Any other child click applies the logo at once, then moves the adapter
                        // selection to it.
                        applyLogoChoice(position);
                        carLogoAdapter.setSelectedPosition(position);
                        carLogoAdapter.notifyDataSetChanged();
                    }

                }
            });
            carLogoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (editMode) {
                        // In edit mode taps on the first ten positions are ignored, and a tap on a
                        // user logo flips its check.
                        if (position < 10) {
                            return;
                        }
                        carLogos.get(position).setCheck(!carLogos.get(position).isCheck());
                        carLogoAdapter.notifyDataSetChanged();

                    }
                }
            });
            carLogoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The first long press enters edit mode and pre-checks a user logo under the
                    // finger; later long presses do nothing but are still consumed by returning
                    // true.
                    if (!editMode) {
                        editMode = true;
                        updateButtons();
                        carLogoAdapter.setEditMode(editMode);
                        if (position < 10) {
                            //在系统车标上，只更新适配器
                            carLogoAdapter.notifyDataSetChanged();
                            return true;
                        }
                        carLogos.get(position).setCheck(true);
                        carLogoAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }
        onRegulationChanged();
    }

    private void onRegulationChanged() {
        // Selection comes from CarLogoManager's current index, not from the last tap, so it also
        // reflects changes made elsewhere.
        carLogoAdapter.setSelectedPosition(CarLogoManager.getInstance().getCurrentLogoIndex());
        carLogoAdapter.notifyDataSetChanged();
    }

    /**
     * 更新按钮
     */
    private void updateButtons() {
        if (editMode) {
            btnAddLogo.setVisibility(View.GONE);
            btnDeleteLogo.setVisibility(View.VISIBLE);
        } else {
            btnDeleteLogo.setVisibility(View.GONE);
            btnAddLogo.setVisibility(View.VISIBLE);
            // The limit counts all entries including built-in ones: at 20 or more the add button
            // is disabled and grayed.
            if (carLogos.size() >= 20) {
                btnAddLogo.setEnabled(false);
                btnAddLogo.setTextColor(appContext.getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
            } else {
                btnAddLogo.setEnabled(true);
                btnAddLogo.setTextColor(appContext.getResources().getColor(R.color.fdnavi_search_text_color_blue));
            }
        }
    }

    private void bindViews() {
        View v = getContentView();
        btnBack = (ViewGroup) v.findViewById(R.id.btn_back);
        btnAddLogo = (TextView) v.findViewById(R.id.btn_add_car_logo);
        btnDeleteLogo = (TextView) v.findViewById(R.id.btn_del_car_logo);
        carLogoRecyclerView = (RecyclerView) v.findViewById(R.id.carLogoRecyclerView);
        btnBack.setOnClickListener(this);
        btnAddLogo.setOnClickListener(this);
        btnDeleteLogo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (editMode) {
                editMode = false;
                carLogoAdapter.setEditMode(editMode);
                updateButtons();
                carLogoAdapter.notifyDataSetChanged();
            } else {
                PageManager.back();
            }
        } else if (v.getId() == R.id.btn_add_car_logo) {
            // Adding is refused using CarLogoManager's own full check, which can differ from the
            // list-size check in updateButtons.
            if (CarLogoManager.getInstance().isLogoListFull()) {
                ToastHelper.show(R.string.fdnavi_fd_add_carlogo_full);
                return;
            }

            showPhotoPickDialog();
            updateButtons();
        } else if (v.getId() == R.id.btn_del_car_logo) {
            // Counts checked entries from position 10 on; with entries 11 and 14 checked the count
            // is 2, which is inserted into the delete message.
            int checkCount = 0;
            for (int i = 10; i < carLogos.size(); i++) {
                CarLogoBean logo = carLogos.get(i);
                if (logo != null && logo.isCheck()) {
                    checkCount++;
                }
            }
            if (checkCount == 0) {
                ToastHelper.show(R.string.fdnavi_fd_favorite_delete_null);
                return;
            }
            CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_car_logoe_delete_part), checkCount));
            dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);

            //点击确认时触发
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The manager receives the whole list and deletes the checked entries; on
                    // success edit mode ends and the list is reloaded from the manager.
                    CarLogoManager.getInstance().deleteCheckedLogos(carLogos, new ResultCallback() {
                        @Override
                        public void onComplete(Object result) {
                            editMode = false;
                            carLogoAdapter.setEditMode(editMode);
                            reloadLogoList();
                            updateButtons();
                            ToastHelper.show(R.string.fdnavi_fav_delete_success);
                        }

                        @Override
                        public void onFail(Object error) {
                            ToastHelper.show(R.string.fdnavi_fav_delete_fail);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * 从logo管理器重新获取logo列表并刷新视图
     */
    private void reloadLogoList() {
        // Built-in logos are added first, so the index checks against 10 elsewhere treat the
        // leading entries as built-in; the adapter and a new layout manager are set again on each
        // reload.
        carLogos.clear();
        ArrayList<CarLogoBean> systemCarLogoList = CarLogoManager.getInstance().createDefaultLogos();
        carLogos.addAll(systemCarLogoList);
        ArrayList<CarLogoBean> localLogoList = CarLogoManager.getInstance().queryCarLogos(false);
        carLogos.addAll(localLogoList);
        carLogoAdapter.notifyDataSetChanged();
        carLogoRecyclerView.setAdapter(carLogoAdapter);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(appContext);
        carLogoRecyclerView.setLayoutManager(manager);
    }

    /**
     * 设置车标为logoList中的第index个
     */
    private void applyLogoChoice(int index) {
        if (index < 10) {
            // Built-in choices store the index as a string, e.g. index 3 stores "3"; user logos
            // store "logo" plus the logo ID, e.g. ID 42 stores "logo42".
            overlayManager.setLocatorIcon(CarLogoManager.getInstance().iconPaths[index]);
            NaviPrefs.carIcon.set(index + "");
        } else if (carLogos.get(index) != null) {
            CarLogoManager.getInstance().applyLogoToOverlay(carLogos.get(index));
            NaviPrefs.carIcon.set("logo" + carLogos.get(index).getLogoID());
        }
    }

    /**
     * 显示弹出对话框
     */
    private void showPhotoPickDialog() {
        // There is only one button, so the selection listener ignores the index it receives.
        final ArrayList<BottomSelectButtonModel> buttonList = new ArrayList<>();
        buttonList.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_blue_normal));
        //初始化弹出框
        BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(buttonList);
        builder.setButtonColor(R.color.fdnavi_dialog_bottom_blue);
        final BottomSelectDialog dialog = builder.create();
        //返回被点击按钮的位置
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {

                //调用系统相册对应的activity
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                //设置数据类型
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_PHOTO);
                dialog.dismiss();

                dialog.dismiss();
            }
        });
        // Full width and y set to the display height, so the dialog sits at the bottom of the
        // screen with the menu animation.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_CANCELED) return;
        switch (requestCode) {
            case REQUEST_PICK_PHOTO: //选取图片
                // The picked image is not copied; its URI goes straight to the crop activity.
                if (data == null || data.getData() == null)
                    return;
                imageUri = data.getData();
                cropImage(imageUri);
                break;
            case REQUEST_TAKE_PHOTO://裁剪完成

                // The crop result is read from tempUri rather than from the returned intent, since
                // cropImage asks for return-data false.
                if (tempUri == null)
                    return;
                File cutoutPic = CarLogoManager.getInstance().compressUriToFile(tempUri);
                if (cutoutPic == null)
                    return;
                CarLogoBean carLogoBean = new CarLogoBean();
                carLogoBean.setLocalFileName(cutoutPic.getName());
                // onComplete reloads the list with the new logo, onFinished shows the list-full
                // toast, and a failure shows nothing.
                CarLogoManager.getInstance().addCarLogo(carLogoBean, new SimpleCallback() {
                    @Override
                    public void onFinished() {
                        ToastHelper.show(R.string.fdnavi_fd_add_carlogo_full);
                    }

                    @Override
                    public void onComplete(Object result) {
                        reloadLogoList();
                    }

                    @Override
                    public void onFail(Object error) {
                    }
                });
                break;
        }
    }

    /**
     * Starts the system crop activity with a 1:1 aspect ratio and 115 by 115 output, written as
     * PNG to tempUri; circleCrop and noFaceDetection are passed as extras, and the result comes
     * back as REQUEST_TAKE_PHOTO.
     */
    public void cropImage(Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(output, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 115);
        intent.putExtra("outputY", 115);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("circleCrop", true);

        MainActivity.getInstance().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
}
