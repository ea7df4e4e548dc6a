/*
 * Pushes one locally changed search-history entry to the server and records the outcome locally,
 * in the same pattern as FavoriteTask but with history type 300. run picks add, update or delete
 * from the bean's local status and sends it through HistoryApi. On completion, it posts the local
 * follow-up to NaviStateManager's getSingleExecutor. After an add or update, the entry is reset to
 * MODIFY_DATA_NONE and saved by hash through SearchHistoryManager; after a delete, it is removed
 * there. Any other status sends nothing.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.bean.search.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SuggestionTask extends Task {
    /**
     * The callbacks read this field when they run, not a copy made at send time, so it must not be
     * replaced after the task is queued.
     */
    private SearchHistoryBean searchHistoryBean;
    @Override
    public void run() {
        super.run();
        // With no bean set there is nothing to sync.
        if (searchHistoryBean==null)
        return;
        if(searchHistoryBean.getLocalStatus()== UserDataUtil.MODIFY_DATA_INSERT)
        {
            try {
                JourneyHistoryModel.DataBeanX addData = new JourneyHistoryModel.DataBeanX();
                addData.setHistoryType(300);
                addData.setHash(searchHistoryBean.getHash());
                addData.setDatetime(searchHistoryBean.getUpdatetime());
                // The payload is a flattened SuggestionModel built here. SearchHistory2Suggestion
                // copes with a null Poi but needs a non-null bean, which the check above ensures.
                addData.setData(SuggestionModel.SearchHistory2Suggestion(searchHistoryBean));
                HistoryApi api =new HistoryApi();
                api.addHistory(addData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The status is cleared before saving, so the saved entry no
                                // longer shows a pending add.
                                searchHistoryBean.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                SearchHistoryManager.getInstance().updateHistoryByHash(searchHistoryBean,false);
                            }
                        });

                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            }
            catch (Exception e)
            {
            }



        }
        else if(searchHistoryBean.getLocalStatus()== UserDataUtil.MODIFY_DATA_UPDATE) {
            try {
                JourneyHistoryModel.DataBeanX addData = new JourneyHistoryModel.DataBeanX();
                addData.setHistoryType(300);
                addData.setHash(searchHistoryBean.getHash());
                addData.setDatetime(searchHistoryBean.getUpdatetime());
                addData.setData(SuggestionModel.SearchHistory2Suggestion(searchHistoryBean));
                HistoryApi api = new HistoryApi();
                api.updateHistory(addData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Same completion as the add path: the entry is marked
                                // MODIFY_DATA_NONE, then saved by hash.
                                searchHistoryBean.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                SearchHistoryManager.getInstance().updateHistoryByHash(searchHistoryBean,false);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            } catch (Exception e) {
            }
        }
        else if(searchHistoryBean.getLocalStatus()== UserDataUtil.MODIFY_DATA_DELETE) {
            try {
                int hash =searchHistoryBean.getHash();
                List<String> deleteData = new ArrayList<>();
                // Only the hash identifies the record to delete, as a decimal string in a
                // one-element list.
                deleteData.add(hash + "");
                HistoryApi api =new HistoryApi();
                api.deleteHistory(300, deleteData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The local entry is removed only after the server call reports
                                // completion.
                                SearchHistoryManager.getInstance().deleteHistory(searchHistoryBean);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    public SearchHistoryBean getSearchHistoryBean() {
        return searchHistoryBean;
    }

    public void setSearchHistoryBean(SearchHistoryBean searchHistoryBean) {
        this.searchHistoryBean = searchHistoryBean;
    }
}
