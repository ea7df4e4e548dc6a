/*
 * Pages through business progress records, turning each fetched page into row view models appended
 * to one bound list. initData requests the current page, records the server total and advances
 * page after every response. onLoadMoreCommand compares that total with the rows held and either
 * fetches again or signals the end. Load-more completion and the no-more state reach the view
 * through single-fire events; an empty first page posts the shared empty-view event.
 */
package com.welvivik.mvvm.module.truckservice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.blankj.utilcode.util.ObjectUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class BusinessScheduleViewModel extends BaseViewModel {

    /**
     * One-based page to request next; it advances after every response, empty or not.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Server record count from the last non-empty page; it stays 0 until one arrives.
     */
    private int total;

    public ObservableList<BusinessScheduleItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<BusinessScheduleItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_business_schedule);
    public SingleLiveEvent finishLoadmore = new SingleLiveEvent();
    public SingleLiveEvent noMore = new SingleLiveEvent();

    public BusinessScheduleViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand onLoadMoreCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Example: with total 45 and pageSize 20, two pages leave 40 rows, so page 3 is
            // fetched; at 45 rows the end is signalled. Before any data arrives, total 0 never
            // exceeds the size, so load more ends at once.
            if (total > items.size()) {
                initData();
            } else {
                finishLoadmore.call();
                noMore.call();
            }
        }
    });

    public void initData() {
        HttpDataSource.getInstance().stepCredentials(page, pageSize).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new MySubscriber<StepCredentialsInfo>(this) {
            @Override
            public void onNext(StepCredentialsInfo stepCredentialsInfo) {
                if (ObjectUtils.isNotEmpty(stepCredentialsInfo) && ObjectUtils.isNotEmpty(stepCredentialsInfo.items)) {
                    total = stepCredentialsInfo.total;
                    // Page 1 comes from the initial load rather than a load-more gesture, so there
                    // is nothing to finish.
                    if (page > 1) {
                        finishLoadmore.call();
                    }
                    for (StepCredentialsInfo.InfoBean bean : stepCredentialsInfo.items) {
                        items.add(new BusinessScheduleItemViewModel(BusinessScheduleViewModel.this, bean));
                    }
                } else {
                    // An empty first page means there are no records at all; a later empty page
                    // only ends the pending load-more.
                    if (page <= 1) {
                        getUC().getSetEmptyViewEvent().postValue(true);
                    } else {
                        finishLoadmore.call();
                    }
                }
                // Also runs on empty pages, so the next call asks for the following page. Errors
                // never reach onNext, so a retry requests the same page.
                page++;
            }
        });
    }
}
