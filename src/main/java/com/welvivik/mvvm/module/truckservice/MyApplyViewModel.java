/*
 * Pages through the user's applications with pull-to-refresh and load-more, filling one bound list
 * of row view models. Refresh resets page to 1 and reloads. initData fetches the current page,
 * clears the list when page 1 has data, appends rows and advances page. onLoadMoreCommand fetches
 * again only while the server total exceeds the rows held. Refresh and load-more completion, end
 * of data, empty state and row taps reach the view through single-fire events, and errors close
 * both refresh and load-more.
 */
package com.welvivik.mvvm.module.truckservice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.blankj.utilcode.util.ObjectUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class MyApplyViewModel extends BaseViewModel {

    /**
     * Next page to request; refresh resets it to 1, and every onNext advances it.
     */
    public int page = 1;
    public int pageSize = 20;
    private int total;

    public ObservableList<MyApplyItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<MyApplyItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_my_apply);
    public SingleLiveEvent finishLoadmore = new SingleLiveEvent();
    public SingleLiveEvent noMore = new SingleLiveEvent();
    /**
     * Carries the tapped pending InfoBean to the view.
     */
    public SingleLiveEvent itemClickEvent = new SingleLiveEvent();
    public SingleLiveEvent finishRefresh = new SingleLiveEvent();

    public MyApplyViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand onRefreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Resetting first makes initData treat the response as page 1, which clears the old
            // rows before adding new ones.
            page = 1;
            initData();
        }
    });

    public BindingCommand onLoadMoreCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Example: with total 25 and pageSize 20, page 1 gives 20 rows, so page 2 is fetched;
            // 25 rows then end paging.
            if (total > items.size()) {
                initData();
            } else {
                finishLoadmore.call();
                noMore.call();
            }
        }
    });

    public void initData() {
        HttpDataSource.getInstance().myApply(page, pageSize).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new MySubscriber<MyApplyInfo>(this) {
            @Override
            public void onNext(MyApplyInfo myApplyInfo) {
                if (ObjectUtils.isNotEmpty(myApplyInfo) && ObjectUtils.isNotEmpty(myApplyInfo.items)) {
                    total = myApplyInfo.total;
                    if (page > 1) {
                        finishLoadmore.call();
                    }
                    // Clearing happens only once new data has arrived, so old rows stay visible
                    // during the request; an empty refresh takes the else branch and leaves them
                    // in place.
                    if (page == 1) {
                        items.clear();
                        finishRefresh.call();
                    }
                    for (MyApplyInfo.InfoBean bean : myApplyInfo.items) {
                        items.add(new MyApplyItemViewModel(MyApplyViewModel.this, bean));
                    }
                } else {
                    if (page <= 1) {
                        // An empty first page shows the empty view and still closes the refresh.
                        getUC().getSetEmptyViewEvent().postValue(true);
                        finishRefresh.call();
                    } else {
                        finishLoadmore.call();
                    }
                }
                // Skipped on error, so a retry asks for the same page.
                page++;
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // The error may come from either gesture, so both refresh and load-more are
                // closed.
                finishRefresh.call();
                finishLoadmore.call();
            }
        });
    }
}
