/*
 * Pages through credentials nearing expiry, building one row view model per record into a bound
 * list. initData fetches the current page, stores the server total and advances page after each
 * response. onLoadMoreCommand fetches again only while that total exceeds the rows held. The end
 * of a load-more, the end of data and an empty first page are reported through events the view
 * observes.
 */
package com.welvivik.mvvm.module.truckservice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.blankj.utilcode.util.ObjectUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ExpiringViewModel extends BaseViewModel {

    /**
     * Next one-based page to fetch; it is incremented in every onNext, including empty ones.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Last reported record count; while it is 0, before any non-empty page, load more ends
     * immediately.
     */
    private int total;

    public ObservableList<ExpiringItemViewModel> items = new ObservableArrayList<>();
    public ItemBinding<ExpiringItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_come_soon_expire);
    public SingleLiveEvent finishLoadmore = new SingleLiveEvent();
    public SingleLiveEvent noMore = new SingleLiveEvent();

    public ExpiringViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand onLoadMoreCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Example: with total 30 and pageSize 20, page 1 gives 20 rows, so page 2 loads; after
            // that, 30 rows equal the total and noMore fires.
            if (total > items.size()) {
                initData();
            } else {
                finishLoadmore.call();
                noMore.call();
            }
        }
    });

    public void initData() {
        HttpDataSource.getInstance().expireCredentials(page, pageSize).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new MySubscriber<ExpireCredentialsInfo>(this) {
            @Override
            public void onNext(ExpireCredentialsInfo expireCredentialsInfo) {
                // A null body and an empty items list are both treated as no data.
                if (ObjectUtils.isNotEmpty(expireCredentialsInfo) && ObjectUtils.isNotEmpty(expireCredentialsInfo.items)) {
                    total = expireCredentialsInfo.total;
                    if (page > 1) {
                        // Only later pages come from a load-more gesture that needs closing.
                        finishLoadmore.call();
                    }
                    for (ExpireCredentialsInfo.InfoBean bean : expireCredentialsInfo.items) {
                        items.add(new ExpiringItemViewModel(ExpiringViewModel.this, bean));
                    }
                } else {
                    // Nothing on the first page means the list is empty; on a later page it only
                    // ends the pending load-more.
                    if (page <= 1) {
                        getUC().getSetEmptyViewEvent().postValue(true);
                    } else {
                        finishLoadmore.call();
                    }
                }
                page++;
            }
        });
    }
}
