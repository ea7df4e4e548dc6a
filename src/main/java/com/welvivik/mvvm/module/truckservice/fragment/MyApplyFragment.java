/*
 * Shows the application records tab as a paged list backed by MyApplyViewModel. Tapping a record
 * opens a bottom sheet with two actions, edit or revoke. Edit builds an H5 URL from the record's
 * applyType and id and opens it in NewWebviewActivity. Revoke asks for confirmation, then calls
 * HttpDataSource.revoke with the record's id and ts and reloads from page 1 when the call
 * succeeds. The fragment also observes refresh, load-more and no-more events.
 */
package com.welvivik.mvvm.module.truckservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.library_base.widget.BottomSheetDialog;
import com.welvivik.library_base.widget.CustomDialog;
import com.welvivik.library_base.widget.emptyPageCallback.EmptyCallback;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.databinding.FragmentMyapplyBinding;
import com.welvivik.mvvm.framework.BasePageFragment;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.truckservice.MyApplyViewModel;
import com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请
 */
public class MyApplyFragment extends BasePageFragment<FragmentMyapplyBinding, MyApplyViewModel> {


    /**
     * Bottom sheet entries; position 0 means edit and position 1 means revoke, so the order of the
     * adds below must match the click handler.
     */
    List<String> titleList = new ArrayList<>();

    @Override
    public void initData() {
        // super runs before the sheet titles are added, so the base page's setup comes first.
        super.initData();
        titleList.add("修改申请");
        titleList.add("撤回申请");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Only this tab observes finishRefresh, so pull-to-refresh is closed here as well as
        // load-more.
        viewModel.finishRefresh.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                binding.twinklingRefreshLayout.finishRefreshing();
            }
        });
        viewModel.finishLoadmore.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                binding.twinklingRefreshLayout.finishLoadmore();
            }
        });
        viewModel.noMore.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                alert("没有更多了");
            }
        });
        // The tapped record arrives as info, and the sheet's click lambda captures it, so each
        // action works on that one record.
        viewModel.itemClickEvent.observe(this, new Observer<MyApplyInfo.InfoBean>() {
            @Override
            public void onChanged(@Nullable MyApplyInfo.InfoBean info) {
                new BottomSheetDialog(getContext(), titleList)
                        .setOnSheetItemClickListener((position) -> {
                            // Edit: applyType picks the H5 page and its type parameter, and
                            // update=1 is always passed. Mapping: 1 gives index type 0, 2 gives
                            // index type 1, 3 gives insurance type 1, 4 and 5 give index type 2,
                            // and 6 gives insurance type 0.
                            if (position == 0) {
                                // open the matching H5 page in edit mode for this apply type
                                Bundle bundle = new Bundle();
                                if (info.applyType == 1) {
                                    // For example, applyType 1 with id "42" gives HOST_HTML5 +
                                    // "certificates/index.html?type=0&id=42&update=1&fromApplyType=1".
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/index.html",
                                            0,
                                            info.id,
                                            1,
                                            info.applyType));
                                    // The web page is opened with the native navigation bar
                                    // hidden; each branch sets this flag.
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                } else if (info.applyType == 2) {
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/index.html",
                                            1,
                                            info.id,
                                            1,
                                            info.applyType));
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                } else if (info.applyType == 3) {
                                    // Types 3 and 6 load insurance.html instead of index.html, for
                                    // example
                                    // "certificates/insurance.html?type=1&id=42&update=1&fromApplyType=3".
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/insurance.html",
                                            1,
                                            info.id,
                                            1,
                                            info.applyType));
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                } else if (info.applyType == 4) {
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/index.html",
                                            2,
                                            info.id,
                                            1,
                                            info.applyType));
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                }else if (info.applyType == 5) {
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/index.html",
                                            2,
                                            info.id,
                                            1,
                                            info.applyType));
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                }else if (info.applyType == 6) {
                                    bundle.putString("url", String.format("%s%s?type=%s&id=%s&update=%s&fromApplyType=%s",
                                            HTMLUrls.HOST_HTML5,
                                            "certificates/insurance.html",
                                            0,
                                            info.id,
                                            1,
                                            info.applyType));
                                    bundle.putBoolean("hideNavigationBar", true);
                                    viewModel.startActivity(NewWebviewActivity.class, bundle);
                                }
                            } else if (position == 1) {
                                new CustomDialog(getContext(), "确定撤回吗?", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                    @Override
                                    public void dialogPositiveListener() {
                                        // Sends the record's id and ts, and binds the request to
                                        // the lifecycle through RxUtils so it is tied to this
                                        // screen.
                                        HttpDataSource.getInstance().revoke(info.id, info.ts)
                                                .compose(RxUtils.bindToLifecycle(getContext()))
                                                .subscribe(new MySubscriber(viewModel) {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        alert("已撤回成功");
                                                        viewModel.page = 1;
                                                        viewModel.initData();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void dialogNegativeListener() {

                                    }
                                }).showDialog();
                            }
                        })
                        .setTitle(null)
                        .showCancel()
                        .customHeight()
                        .showDialog();
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Registers the refresh layout with LoadSir and sets the empty page to the "no application
        // records" text and the no-business image.
        LoadSir.getDefault().register(binding.twinklingRefreshLayout)
                .setCallBack(EmptyCallback.class, new Transport() {
                    @Override public void order(Context context, View view) {
                        ((TextView)view.findViewById(R.id.tv_empty)).setText("您还没有业务申请记录哦");
                        ((ImageView)view.findViewById(R.id.img_empty)).setImageResource(R.mipmap.img_nobusiness);
                    }
                });
    }

    @Override
    public void fetchData() {
        viewModel.initData();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_myapply;
    }

    @Override
    public int initVariableId() {
        return 1;
    }
}
