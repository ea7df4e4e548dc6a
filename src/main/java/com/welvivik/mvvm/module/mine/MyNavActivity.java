/*
 * Shows a settings menu for the navigation component as three section lists and opens the matching
 * FDNavUtils screen when a row is tapped. Rows are added in initView with the activity as listener
 * and their titles as keys. onClick first runs the user authentication check and then switches on
 * the title. Restoring the defaults is guarded by a confirmation dialog.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.widget.CustomDialog;
import com.welvivik.library_base.widget.section.OnSectionListItemListener;
import com.welvivik.library_base.widget.section.SectionItemView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.AppActivityMynavBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.welvivik.nav.FDNavUtils;

public class MyNavActivity extends BaseActivity<AppActivityMynavBinding, MyNavViewModel> implements OnSectionListItemListener {


    /**
     * Besides labelling the rows, these titles are switch case labels in onClick, which requires
     * them to remain final fields with string-literal values.
     */
    private final String ITEM_NAVRECORD =  "导航记录";
    private final String ITEM_NAVFAVORITES =  "收藏夹";
    private final String ITEM_NAVOFFLINEMAP =  "离线地图";
    private final String ITEM_NAVELECTRONICSEYE = "电子眼";
    private final String ITEM_NAVSETTING = "导航设置";
    private final String ITEM_MAPSETTING = "地图设置";
    private final String ITEM_NAVSYSTEMSETTING = "系统设置";
    private final String ITEM_REVERTNAV = "恢复默认导航";


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.app_activity_mynav;
    }

    @Override
    public int initVariableId() {
        // data-binding variable id
        return 1;
    }

    @Override
    public void initView() {
        super.initView();
        // The last row of each list is added through the overload that also takes 0 and false,
        // unlike the rows above it.
        binding.sectionTopList
                .addItem(ITEM_NAVRECORD, "", true, this, ITEM_NAVRECORD);
        binding.sectionTopList
                .addItem(ITEM_NAVFAVORITES, "", true, this, ITEM_NAVFAVORITES);
        binding.sectionTopList
                .addItem(ITEM_NAVOFFLINEMAP, "", true, this, ITEM_NAVOFFLINEMAP);
        binding.sectionTopList
                .addItem(ITEM_NAVELECTRONICSEYE, "", true, 0, false, this, ITEM_NAVELECTRONICSEYE);
        binding.sectionMiddleList
                .addItem(ITEM_NAVSETTING, "", true, this, ITEM_NAVSETTING);
        binding.sectionMiddleList
                .addItem(ITEM_MAPSETTING, "", true, this, ITEM_MAPSETTING);
        binding.sectionMiddleList
                .addItem(ITEM_NAVSYSTEMSETTING, "", true, 0, false, this, ITEM_NAVSYSTEMSETTING);
        binding.sectionBotList.addItem(ITEM_REVERTNAV, "", true, 0, false, this, ITEM_REVERTNAV);
    }


    @Override
    public void onClick(String title, SectionItemView v) {
        // A false result drops the tap, so no navigation screen opens.
        if (!UserDataSource.getInstance().checkAuthenticatedElseJump()) return;
        switch (title) {
            case ITEM_NAVRECORD:
                // Each of the other titles maps to one FDNavUtils call that receives this
                // activity.
                FDNavUtils.presentScheduleSettins(this);
                break;
            case ITEM_NAVFAVORITES:
                FDNavUtils.presentFavorite(this);
                break;
            case ITEM_NAVOFFLINEMAP:
                FDNavUtils.presentDataStoreSettins(this);
                break;
            case ITEM_NAVELECTRONICSEYE:
                FDNavUtils.presentUserCamareSettins(this);
                break;
            case ITEM_NAVSETTING:
                FDNavUtils.presentNaviSettins(this);
                break;
            case ITEM_MAPSETTING:
                FDNavUtils.presentMapSettins(this);
                break;
            case ITEM_NAVSYSTEMSETTING:
                FDNavUtils.presentSystemSettins(this);
                break;
            case ITEM_REVERTNAV:
                // Defaults are restored only from the positive button; cancelling leaves the
                // navigation settings as they are.
                new CustomDialog(MyNavActivity.this, "确定恢复默认导航吗", "确定", "取消")
                        .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                            @Override
                            public void dialogPositiveListener() {
                                FDNavUtils.restoreDefaults(MyNavActivity.this);
                            }

                            @Override
                            public void dialogNegativeListener() {

                            }
                        }).showDialog();
                break;
        }
    }
}
