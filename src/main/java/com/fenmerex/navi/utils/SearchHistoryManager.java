/*
 * Keeps search history in a local suggestion store and, when the user is logged in and the network
 * is connected, mirrors each save and removal to the server through HistoryApi. clearHistory calls
 * the server whatever the login or network state. Every operation writes the local store first.
 * The server call follows, and its callbacks only adjust local rows. When logged out or offline,
 * rows are saved with the mark flag set, and failed server calls leave a local status on the row
 * instead. The server calls all pass type 300, and saved rows carry category flag 5.
 */
package com.fenmerex.navi.utils;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.favoritesuggestiontask.SuggestionModel;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class; the public
     * constructor still lets other instances exist.
     */
    public static final class SingletonHolder {
        public static final SearchHistoryManager INSTANCE = new SearchHistoryManager();
    }

    public static SearchHistoryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SearchHistoryManager() {

    }

    /**
     * Returns the provider's result. saveHistory treats -1 as a failed write, 0 as a case for a
     * server add and 1 as a case for a server update.
     */
    public int insertOrUpdateHistory(SearchHistoryBean history,boolean mark){
        return SuggestionProviderUtil.insertOrUpdateSuggestionBean(history, mark);
    }

    public void deleteHistory(SearchHistoryBean history) {
        SuggestionProviderUtil.deleteSuggestionByHash(history);
    }

    public int insertOrUpdateHistoryByHash(SearchHistoryBean history,boolean mark){
        return SuggestionProviderUtil.insertOrUpdateSuggestionBeanByHash(history, mark);
    }

    public int updateHistoryByHash(SearchHistoryBean history, boolean mark) {
        return SuggestionProviderUtil.updateSuggestionBeanByHash(history, mark);
    }

    public void saveHistory(SearchHistoryBean bean){
        // Skips null beans and beans with an empty keyword and no POI; getKeyword is dereferenced
        // here, so it must not return null.
        if (bean != null && (!bean.getKeyword().equals("") || bean.getPoi() != null)) {
            bean.setCategoryFlag(5);
            // isMark is true when logged out or offline; for example, logged in but disconnected
            // gives true, so nothing is sent to the server.
            boolean isMark = !(UserSession.getInstance().isLoggedIn()&&NetStatusManager.getInstance().isConnected());
            //如果是未登录状态需要标记所有已有的
            if (isMark){
                UserDataUtil.markAllMerged();
            }
            // Hash and update time are set before the insert because the server model below copies
            // both from the bean.
            bean.setHash(UserDataUtil.getTimestampSeed());
            bean.setUpdatetime(UserDataUtil.getServerTimestamp());
            final int result = insertOrUpdateHistory(bean,isMark);
            //已登录的情况，要同步到服务器
            if (!isMark&&result!=-1){
                try{
                    JourneyHistoryModel.DataBeanX model = new JourneyHistoryModel.DataBeanX();
                    model.setHistoryType(300);
                    model.setHash(bean.getHash());
                    model.setDatetime(bean.getUpdatetime());
                    model.setData(SuggestionModel.SearchHistory2Suggestion(bean));
                    // Result 0 leads to addHistory and 1 to updateHistory; any other value sends
                    // nothing.
                    if (result==0){
                        new HistoryApi().addHistory(model,0,new ResultCallback() {
                            @Override
                            public void onComplete(Object object) {
                            }

                            @Override
                            public void onFail(Object object) {
                                // On a failed add, the row is rewritten unmarked with an insert
                                // status, so the pending change stays recorded locally.
                                bean.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                                insertOrUpdateHistory(bean,false);
                            }
                        });
                    }else if (result==1){
                        new HistoryApi().updateHistory(model,0,new ResultCallback() {
                            @Override
                            public void onComplete(Object object) {
                            }

                            @Override
                            public void onFail(Object object) {
                                bean.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                                insertOrUpdateHistory(bean,false);
                            }
                        });
                    }
                }catch (Exception e){
                    // Any exception while building or sending the model records an insert status,
                    // even when result was 1.
                    bean.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                    insertOrUpdateHistory(bean,false);
                }
            }
        }
    }

    public void removeHistory(final SearchHistoryBean bean) {
        // A hash of 0 returns at once, so such a bean is never removed locally or remotely.
        if (bean == null || bean.getHash() == 0) {
            return;
        }
        boolean isMark = !(UserSession.getInstance().isLoggedIn()&&NetStatusManager.getInstance().isConnected());
        // Both branches first flag the row as deleted locally; only the online branch goes on to
        // the server.
        if (isMark) {
            bean.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            updateHistoryByHash(bean,false);
        } else {
            bean.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            updateHistoryByHash(bean,false);
            try {
                final int historyId = bean.getHash();
                List<String> historyIds = new ArrayList<>();
                // The server key is the hash as a decimal string; for example, hash 1234 becomes
                // "1234".
                historyIds.add(historyId+"");
                new HistoryApi().deleteHistory(300, historyIds, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object object) {
                        // The row is physically deleted only after the server confirms, on the
                        // shared single-thread executor; a failure or exception leaves it flagged
                        // as deleted.
                        NaviStateManager.getInstance().getSingleExecutor()
                                .execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        SuggestionProviderUtil.deleteSuggestionByHash(bean);
                                    }
                                });
                    }

                    @Override
                    public void onFail(Object object) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * All local rows are flagged deleted first; category 5 rows are removed from the provider only
     * if the server clear completes.
     */
    public void clearHistory() {
        SuggestionProviderUtil.setLocalDeleteAll();
        new HistoryApi().removeHistory(300, 0, new ResultCallback() {
            @Override
            public void onComplete(Object object) {
                SuggestionProviderUtil.deleteSuggestion(MainActivity.getInstance(), null,5);
            }

            @Override
            public void onFail(Object object) {
            }
        });
    }

    public void refreshTableName(){
        // Passes the session's user id to the provider so its table name follows the current user.
        int userId = UserSession.getInstance().getUserId();
        SuggestionProviderUtil.querySetTableName(MainActivity.getInstance(), userId);
    }

}
