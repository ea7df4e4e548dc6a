/*
 * Builds the system settings list and sends item taps to onClick by label, and every tap first
 * requires an authenticated user. Clearing cache opens a bottom sheet. Position 0 clears the app
 * cache through the view model. Position 1 clears navigation cache only if navigation is
 * initialized, and otherwise posts NavInitEvent to start initialization and asks the user to
 * retry. The other items start an update check or open AboutActivity. Registration on the event
 * bus in onCreate is paired with unregistration in onDestroy.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.widget.BottomSheetDialog;
import com.welvivik.library_base.widget.section.OnSectionListItemListener;
import com.welvivik.library_base.widget.section.SectionItemView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivitySystemSettingBinding;
import com.welvivik.mvvm.module.mine.event.NavInitEvent;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.welvivik.nav.FDNavUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingActivity extends BaseActivity<ActivitySystemSettingBinding, SystemSettingViewModel>
        implements OnSectionListItemListener {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_system_setting;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        EventBusManager.register(this);
    }

    /**
     * Each label is also the tag handed back to onClick, so the switch below matches on this text;
     * renaming a label changes both.
     */
    private final String ITEM_CLEAR = "清除缓存";
    private final String ITEM_CHECKUPDATE = "版本更新";
    private final String ITEM_ABOUT = "关于我们";
    /**
     * The order is significant because the sheet reports taps by index: 0 is the app cache and 1
     * is the navigation cache.
     */
    private List<String> clearList = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        clearList.add("清除托托随行缓存");
        clearList.add("清除导航缓存");
    }

    @Override
    public void initView() {
        binding.sectionAppSetting.addItem(ITEM_CLEAR, "", true, this, ITEM_CLEAR);
        binding.sectionAppSetting.addItem(ITEM_CHECKUPDATE, "", true, this, ITEM_CHECKUPDATE);
        // ITEM_ABOUT is added through a longer addItem overload than the other two.
        binding.sectionAppSetting.addItem(ITEM_ABOUT, "", true, 0, false, this, ITEM_ABOUT);
    }

    @Override
    public void onClick(String content, SectionItemView sectionItemView) {
        // When the authentication check fails, the tap is dropped and none of the actions below
        // run.
        if (!UserDataSource.getInstance().checkAuthenticatedElseJump()) {
            return;
        }
        switch (content) {
            case ITEM_CLEAR:
                new BottomSheetDialog(this, clearList)
                        .setOnSheetItemClickListener(position -> {
                            if (position == 0) {
                                viewModel.clear();
                            } else if (position == 1) {
                                // Navigation cache can only be cleaned after FDNavUtils reports
                                // that it is initialized.
                                if (FDNavUtils.isNavInited()) {
                                    FDNavUtils.cleanCache(SystemSettingActivity.this);
                                    alert("清除成功");
                                } else {
                                    alert("正在初始化导航,请稍后再试");
                                    // Asks for navigation initialization so that a later attempt
                                    // can succeed.
                                    EventBusManager.post(new NavInitEvent());
                                }
                            }
                        }).setTitle(null).showCancel().customHeight().showDialog();
                break;
            case ITEM_CHECKUPDATE:
                viewModel.checkAppUpdate();
                break;
            case ITEM_ABOUT:
                startActivity(AboutActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

}
