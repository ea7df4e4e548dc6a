/*
 * Keeps the list of TMC subscriptions as a JSON array string held by TmcRssConfig, and offers add,
 * replace, merge-update, remove and lookup over it. Every operation parses the whole stored string
 * into a fresh list with parseRssList, changes that list, and writes the whole list back through
 * saveList; nothing is cached between calls. saveOrAdd and update match beans by TMCRssBean's
 * equals, while removeById and getById match by id string. removeById and a successful update also
 * post an event through EventManager after saving.
 */
package com.ellaza.android.manager.tmcrss;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ellaza.android.bean.TMCrss.PoiBean;
import com.ellaza.android.bean.TMCrss.TMCRssBean;
import com.ellaza.android.config.TmcRssConfig;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * 关于TMC订阅的管理器
 *
 */

public class TMCRssManager {

    private TMCRssManager() {

    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    public static class TMCRssManagerHolder {
        public static final TMCRssManager INSTANCE = new TMCRssManager();
    }

    public static TMCRssManager getInstance() {
        return TMCRssManagerHolder.INSTANCE;
    }

    /**
     * 将 bean 添加到本地
     * 
     * @param tmcRssBean
     */
    public void add(@NonNull TMCRssBean tmcRssBean) {
        // Stored text that fails to parse gives null and a new list starts here, so the previously
        // stored content is overwritten by a one-item list.
        List<TMCRssBean> values = parseRssList(TmcRssConfig.getRssList());
        if (values == null) {
            values = new ArrayList<TMCRssBean>();
        }
        // There is no duplicate check: unlike saveOrAdd, an equal bean already stored stays and a
        // second copy is appended.
        values.add(tmcRssBean);
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "添加订阅到本地>>>" + tmcRssBean);
        }
        saveList(values);
    }

    public void saveOrAdd(@NonNull TMCRssBean bean) {
        List<TMCRssBean> list = parseRssList(TmcRssConfig.getRssList());
        if (list == null) {
            list = new ArrayList<TMCRssBean>();
        }
        // lastIndexOf uses TMCRssBean's equals, so the last equal entry is replaced in place and
        // keeps its position; with no match the bean goes to the end.
        int index = list.lastIndexOf(bean);
        if (index != -1) {
            list.set(index, bean);
        } else {
            list.add(bean);
        }
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "" + bean);
        }
        saveList(list);
    }

    /**
     * 删除本地的订阅，是根据id删除的
     * 
     * @param id
     */
    public void removeById(@NonNull String id) {
        List<TMCRssBean> list = parseRssList(TmcRssConfig.getRssList());
        if (list == null) {
            list = new ArrayList<TMCRssBean>();
        }
        // Only the first entry with a matching id is removed, because the method saves, posts and
        // returns at once, so later entries with the same id stay. With no match nothing is saved
        // and no event is posted.
        for (int i = 0; i < list.size(); i++) {
            TMCRssBean bean = list.get(i);
            if (bean != null && TextUtils.equals(id, bean.getId())) {
                list.remove(bean);
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "删除数据成功，将更新后的列表保持到本地");
                }
                saveList(list);
                postEvent(100213);

                return;
            }
        }
        if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
            Log.w(LogTag.TMCRSS, "" + id);
        }
    }

    /**
     * 更新 bean
     * 
     * @param bean
     */
    public void update(@NonNull TMCRssBean bean) {
        boolean isNeedUpdate = false;
        List<TMCRssBean> list = this.parseRssList(TmcRssConfig.getRssList());

        if (list == null) {
            list = new ArrayList<TMCRssBean>();
        }

        // A found entry is merged, not replaced: mergeBean copies over only the fields the
        // incoming bean carries, so a bean holding just its changed fields leaves the other stored
        // fields as they were.
        int index = list.lastIndexOf(bean);
        if (index != -1) {
            isNeedUpdate = true;
            TMCRssBean beanSource = list.get(index);
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "update 更新之前本地bean为>>>" + beanSource);
            }
            beanSource = this.mergeBean(beanSource, bean);
            list.set(index, beanSource);
            if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                Log.w(LogTag.TMCRSS, "update 需要更新本地对应 bean ,更新完之后为”" + beanSource);
            }
        } else {
            if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                Log.w(LogTag.TMCRSS, "更新：未找到对应的订阅信息；bean>>>" + bean);
            }
        }
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "");
        }
        // Saving and the event happen only when a match was merged; an unmatched bean leaves
        // storage untouched.
        if (isNeedUpdate) {
            saveList(list);
            postEvent(100210);
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "");
            }
        } else {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "不需要覆盖本地数据");
            }
        }
    }

    /**
     * Merges in place into beanSource and returns it: start and end are taken only when the target
     * has both, and time and pushable only when non-null. For a source that isn't of normal type,
     * the source's tag types are first written onto the target's start and end objects, so the
     * stored tag types survive a route change; this needs the source's start and end to be
     * non-null.
     */
    private TMCRssBean mergeBean(@NonNull TMCRssBean beanSource, @NonNull TMCRssBean beanTarget) {
        PoiBean start;
        PoiBean end;
        if (beanTarget.getStart() != null && beanTarget.getEnd() != null) {
            start = beanTarget.getStart();
            end = beanTarget.getEnd();
            if (!beanSource.isNormalType()) {
                start.setTagType(beanSource.getStart().getTagType());
                end.setTagType(beanSource.getEnd().getTagType());
            }
            beanSource.setStart(start);
            beanSource.setEnd(end);
        }

        if (beanTarget.getTime() != null) {
            // The logged identity hashes show whether target and source share the same time object
            // before it is assigned.
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS,
                        "updateTime transferValidValue beanTarget 对象地址>" + Integer.toHexString(System.identityHashCode(beanTarget)));
                Log.i(LogTag.TMCRSS, "updateTime transferValidValue beanTarget time 对象地址>"
                        + Integer.toHexString(System.identityHashCode(beanTarget.getTime())));
                Log.i(LogTag.TMCRSS,
                        "updateTime transferValidValue beanSource 对象地址>" + Integer.toHexString(System.identityHashCode(beanSource)));
                Log.i(LogTag.TMCRSS, "updateTime transferValidValue beanSource time 对象地址>"
                        + Integer.toHexString(System.identityHashCode(beanSource.getTime())));
            }
            beanSource.setTime(beanTarget.getTime());
        }

        if (beanTarget.getPushable() != null) {
            beanSource.setPushable(beanTarget.getPushable());
        }
        return beanSource;
    }

    /**
     * 获取一个订阅消息
     * 
     * @param id
     * @return
     */
    @Nullable
    public TMCRssBean getById(@NonNull String id) {
        // The bean returned comes from a freshly parsed list, so changing it doesn't alter storage
        // until it is passed to saveList, saveOrAdd or update.
        List<TMCRssBean> list = parseRssList(TmcRssConfig.getRssList());
        if (list == null) {
            list = new ArrayList<TMCRssBean>();
        }
        for (int i = 0; i < list.size(); i++) {
            TMCRssBean bean = list.get(i);
            if (bean != null && TextUtils.equals(id, bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 获取本地订阅的路线列表
     * @return
     */
    @Nullable
    public List<TMCRssBean> getRssList() {
        String rssListJson = TmcRssConfig.getRssList();
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "getRssList 从本地获取的 json 为>>>" + rssListJson);
        }
        // Null when the stored text is not a valid JSON array.
        return parseRssList(rssListJson);
    }

    /**
     * 保存列表到本地
     */
    public void saveList(@NonNull List<TMCRssBean> list) {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "要保存到本地的订阅提醒数量为>>>" + list.size());
            for (TMCRssBean tmcRssBean : list) {
                Log.i(LogTag.TMCRSS, "bean>>>" + tmcRssBean);
            }
        }
        // Writes the whole list at once, replacing whatever was stored.
        TmcRssConfig.saveRssList(JsonUtils.toJsonList(list));
    }

    @Nullable
    protected List<TMCRssBean> parseRssList(String rssListJson) {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "beanListLocalParser 获取到的 rssListJson>>>" + rssListJson);
        }
        try {
            // Passing the text through JSONArray first makes anything that isn't a JSON array
            // throw JSONException, which ends in a null result instead of a list.
            return JsonUtils.fromJsonList(new JSONArray(rssListJson).toString(), 
                    new TypeToken<List<TMCRssBean>>(){}.getType());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }
    
    public void onBeanUpdated(TMCRssBean beanOld, TMCRssBean beanNew) {
    }
    
    private void postEvent(@IdRes int eventId) {
        EventManager.getInstance().sendToCycle(eventId);
    }
}
