/*
 * Pages company lists from the server and turns each entry into an item view model in numbers,
 * which the list binds through itemBinding. initData chooses the request by type, and load-more
 * calls it again. page starts at 1 and advances after each successful response, while total from
 * the server decides whether more pages remain. UIChangeObservable carries the one-shot events
 * that the activity turns into ending the load spinner, a no-more toast and opening permission
 * settings.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.home.entity.CompanyList;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class AffiliatedCompanyListViewModel extends BaseViewModel {
    /**
     * The next page to request. It advances in onNext whether or not the response had items, and
     * stays the same on error.
     */
    public int page = 1;
    public int pageSize = 20;
    public ObservableList<AffiliatedCompanyItemViewModel> numbers = new ObservableArrayList<>();
    public ItemBinding<AffiliatedCompanyItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_affiliated_company);
    public UIChangeObservable uc = new UIChangeObservable();
    //上拉加载
    public BindingCommand onLoadMoreCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Loads more only while the server's total exceeds the rows held. With total 45 and 20
            // per page, pages 2 and 3 load and the next pull reports no more. Before any response
            // total is 0, so a pull ends at once.
            if (total > numbers.size()) {
                AffiliatedCompanyListViewModel.this.initData(type);
            } else {
                uc.finishLoadmore.call();
                uc.noMore.call();
            }
        }
    });

    private int type;
    private int total;

    public AffiliatedCompanyListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Set by the activity; item rows use it to request the call permission.
     */
    public RxPermissions rxPermissions;

    public class UIChangeObservable {
        public SingleLiveEvent finishLoadmore = new SingleLiveEvent();
        public SingleLiveEvent noMore = new SingleLiveEvent();
        public SingleLiveEvent settingDialog = new SingleLiveEvent<>();
    }

    public void initData(int type) {
        // Remembers the type so that load-more requests the same list.
        this.type = type;
        if (type == AffiliatedCompanyListActivity.MY_COMPANYLIST) {
            getMyCompanys();
        } else {
            getRecommendCompanys();
        }
    }

    public void setRxPermission(RxPermissions rxPermission){
        this.rxPermissions = rxPermission;
    }

    public void getMyCompanys() {
        HttpDataSource.getInstance().getCompanys(page, pageSize).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new MySubscriber<CompanyList>(this) {
            @Override
            public void onNext(CompanyList bean) {
                // The empty view is only shown for a failed or empty first page. Later pages keep
                // the items already shown, and end the load-more spinner.
                if (bean == null || bean.items == null) {
                    if (page == 1) {
                        getUC().getSetEmptyViewEvent().setValue(true);
                    } else {
                        uc.finishLoadmore.call();
                    }
                } else {
                    // Stored for the load-more check in onLoadMoreCommand.
                    total = bean.total;
                    // An empty first page shows the empty view but still counts, so page becomes
                    // 2.
                    if (page == 1 && bean.items != null && bean.items.size() == 0) {
                        getUC().getSetEmptyViewEvent().setValue(true);
                    }
                    if (page > 1) {
                        //结束刷新
                        uc.finishLoadmore.call();
                    }
                    // Rows are appended, never replaced, so earlier pages stay in the list.
                    for (CompanyList.CompanyInfo item : bean.items) {
                        AffiliatedCompanyItemViewModel u = new AffiliatedCompanyItemViewModel(AffiliatedCompanyListViewModel.this, item);
                        numbers.add(u);
                    }
                }
                // Runs after every successful response, including null or empty ones, so the next
                // request asks for the following page.
                page++;
            }

            // A failed load-more ends its spinner too; page stays, so the next pull asks again.
            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                if (page > 1) {
                    uc.finishLoadmore.call();
                }
            }
        });
    }

    public void getRecommendCompanys() {
        HttpDataSource.getInstance().getRecommendCompanys(page, pageSize).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new MySubscriber<CompanyList>(this) {
            @Override
            public void onNext(CompanyList bean) {
                // Unlike the user's own list, a null or empty first page here does not raise the
                // empty view.
                if (bean != null && bean.items != null) {
                    total = bean.total;
                    if (page > 1) {
                        //结束刷新
                        uc.finishLoadmore.call();
                    }
                    for (CompanyList.CompanyInfo item : bean.items) {
                        AffiliatedCompanyItemViewModel u = new AffiliatedCompanyItemViewModel(AffiliatedCompanyListViewModel.this, item);
                        numbers.add(u);
                    }
                } else if (page > 1) {
                    uc.finishLoadmore.call();
                }
                page++;
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                if (page > 1) {
                    uc.finishLoadmore.call();
                }
            }
        });
    }

}
