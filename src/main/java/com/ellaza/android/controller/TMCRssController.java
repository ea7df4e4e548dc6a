/*
 * Manages traffic-condition subscription reminders. Before a subscription is added or updated, its
 * start and end points are checked by planning a route. The network manager is then called to add,
 * update or delete the entry, and each success is copied into TMCRssManager's local store.
 * normalEnter runs a server sync, a push-switch check and a home/company default-subscription
 * check; each can set one of syncing, showingNotiDialog or generatingDefault. showRSSList posts
 * the list event only when all three are false, so every path that clears a flag calls it again.
 * Start/end pairs staged from a push Intent or test data wait in startPoi/endPoi until the
 * no-argument toRouteBrowseViewer consumes them.
 */
package com.ellaza.android.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.AConfig;
import com.ellaza.android.bean.TMCrss.HourMinutePeriodBean;
import com.ellaza.android.bean.TMCrss.PoiBean;
import com.ellaza.android.bean.TMCrss.TMCRssBean;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.TmcRssConfig;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.tmcrss.TMCRssManager;
import com.ellaza.android.manager.tmcrss.TMCRssNetManager;
import com.ellaza.android.manager.tmcrss.TMCRssNetManager.TMCRssNetHolder;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 类说明：路况订阅提醒的控制器
 *
 */
@ControllerProxy
public class TMCRssController {
    /**
     * Upper bound for the straight-line start/end distance in checkStartEndError, compared after
     * integer division by METERS_PER_KM: 500,999 m becomes 500 and passes, while 501,000 m becomes
     * 501 and is rejected.
     */
    private static final int MAX_DISTANCE_KM = 500;
    private static final int METERS_PER_KM = 1000;
    /**
     * These messages are read from resources once, when the single instance is built, and are then
     * handed unchanged to callbacks as error text.
     */
    final String planFailedMsg = GlobalUtil.getContext().getString(R.string.fdnavi_plan_failed);
    private final String argsFailedMsg = GlobalUtil.getContext().getString(R.string.fdnavi_args_failed);
    private final String itemNotFoundMsg = GlobalUtil.getContext().getString(R.string.fdnavi_cant_find_specified_item);
    private final String samePoiMsg = GlobalUtil.getContext().getString(R.string.fdnavi_add_tmc_error_same_poi);
    private final String distanceTooLongMsg = GlobalUtil.getContext().getString(R.string.fdnavi_distance_too_long);

	/**
	 * Looks up the stored often-used home address through FavoriteProviderUtil; callers in this
	 * class test the result for null or an empty address before relying on it.
	 */
	private static Poi  queryHomePoi(){
    	return FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(),1,false);
    }
    /**
     * Same lookup for the company address with different selector arguments; the rest of the
     * controller pairs it with queryHomePoi to build home-to-company and company-to-home
     * subscriptions.
     */
    private  static Poi  queryCompanyPoi(){
    	return FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(),2,true);
    }

    private final int MODE_DEFAULT = 0;
    private final int MODE_ACTIVE = 1;
    /**
     * Guards pendingCount and the generatingDefault reset that runs when pendingCount reaches
     * zero, since updateListener callbacks and updateDefaultTMCRss both touch them.
     */
    private final Object lock = new Object();
    /**
     * Set by checkNotiable when the push switch is off and cleared only by notiAboutDialogClosed;
     * while true, checkDefaultRss returns at once and showRSSList holds back the list.
     */
    private boolean showingNotiDialog = false;
    /**
     * True while a default subscription is offered or being updated. It is cleared by
     * defaultTMCRssAboutDialogClosed, by generateDefaultTMCRss, or when pendingCount reaches zero
     * in updateListener.
     */
    private boolean generatingDefault = false;
    /**
     * True only while the fetchRssList request started by syncRss is outstanding; both of its
     * callbacks reset it before re-running the default check.
     */
    boolean syncing = false;
    /**
     * Counts outstanding updateListener callbacks. updateDefaultTMCRss resets it to the number of
     * default beans found (1 or 2), and each callback decrements it. Any update routed through
     * update(bean, type), including updateTMCRSSTime, also decrements it.
     */
    private int pendingCount = 2;

    /**
     * Private so the only instance is the one held in InstanceHolder.
     */
    private TMCRssController() {
    }

	/**
	 * Picks the network call in update's applyUpdate and whether verifyRoutePlan plans a route:
	 * TIME and PUSHABLE skip planning, while POIS and ALL require valid ends and a completed
	 * route.
	 */
	public enum UpdateType {
        TIME,
        POIS,
        PUSHABLE,
        ALL
    }

    /**
     * Partial result callback that stores each successful bean through TMCRssManager.update;
     * because onError is not implemented here, every subclass must supply it.
     */
    public abstract static class SaveBeanCallback implements TMCRssNetManager.TMCRssResultCallback<TMCRssBean, String> {
        @Override
        public void onSuccess(TMCRssBean result) {
            saveBean(result);
        }

        /**
         * Replaces the stored copy with the returned bean; overriding it changes what onSuccess
         * persists.
         */
        public void saveBean(TMCRssBean bean){
            TMCRssManager.TMCRssManagerHolder.INSTANCE.update(bean);
        }
    }

     /**
      * Staged route ends. They are set by simulateStageRouteInfo, stageRouteInfo and
      * toRouteBrowseViewer(Intent), and are cleared by the no-argument toRouteBrowseViewer.
      */
     Poi startPoi = null;
     Poi endPoi = null;
    /**
     * Set to true whenever a valid pair is staged; the no-argument toRouteBrowseViewer acts only
     * while it is true and resets it, so a staged pair opens the route view at most once.
     */
    private boolean firstPlan = false;

    /**
     * Registers the listener on the bean first, then plans from the bean's start and end converted
     * to Poi, handing the bean's own event listener to RouteHelper.
     */
    public void planRoute(TMCRssBean.OnRoutePlanedListener onRoutePlanedListener, TMCRssBean bean){
        bean.setRoutePlanedListener(onRoutePlanedListener);
        Poi start = bean.getStart().toPoi();
        Poi end = bean.getEnd().toPoi();
        RouteHelper.getInstance().planRoute(start,end,bean.getEventInfoListener());
    }

    /**
     * 路线规划
     * @param start
     * @param end
     */
    public void toRouteBrowseViewer(@NonNull PoiBean start, @NonNull PoiBean end) {
        // Converts both beans with toPoi and delegates; there is no null check, so callers must
        // honour the NonNull contract.
        toRouteBrowseViewer(start.toPoi(), end.toPoi());
    }
    /**
     * 路线规划
     * @param start
     * @param end
     */
    public void toRouteBrowseViewer(@NonNull Poi start, @NonNull Poi end) {
        toRouteBrowseViewer(start, end, null);
    }

    /**
     * 路线规划
     * @param start
     * @param end
     * @param operation 进入路线选择后的操作
     */
    public void toRouteBrowseViewer(@NonNull Poi start, @NonNull Poi end, @Nullable AConfig.Operation operation) {
        // Writes the pair into RouteManager's shared RoutePoisInfo, so whatever reads that object
        // next sees these ends.
        RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
        routePoisInfo.setStartPoi(start);
        routePoisInfo.setEndPoi(end);

    }

    public void simulate() {
        // The whole test path is skipped unless INFO logging is enabled for the TMCRSS tag.
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            PoiBean start = new PoiBean("东环社区西门西40m", "39.93773", "116.43385", "39.93773", "116.43385");
            PoiBean end = new PoiBean("公安部东南200m", "39.90601", "116.40483", "39.90601", "116.40483");
            toRouteBrowseViewer(start, end);
        }
    }

    public void simulateWithOperation() {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "执行 simulateWithOperation 方法");
            PoiBean startBean = new PoiBean("东环社区西门西40m", "39.93773", "116.43385", "39.93773", "116.43385");
            PoiBean endBean = new PoiBean("公安部东南200m", "39.90601", "116.40483", "39.90601", "116.40483");
            Poi startPoi = startBean.toPoi();
            Poi endPoi = endBean.toPoi();
            // Both converted points must pass isValidPoi; otherwise the method logs and returns
            // before opening anything.
            if (!isValidPoi(startPoi) || !isValidPoi(endPoi)) {
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "simulateWithOperation 起点或者终点的 poi 是无效的");
                }
                return;
            }
            toRouteBrowseViewer(startPoi, endPoi, new AConfig.Operation() {

                @Override
                public boolean handleOperation() {
                    // Exits navigation first when navigating; every branch returns false.
                    if (NaviStatus.NAVIGATING.isActive()) {
                        MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
                        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                            Log.i(LogTag.TMCRSS, "正在导航中,先退出导航状态");
                        }
                    }
                    return false;
                }

            });
        }
    }

	/**
	 * Stages a fixed test pair and arms firstPlan regardless of log level (only the log line is
	 * gated), so the next no-argument toRouteBrowseViewer opens it.
	 */
	public void simulateStageRouteInfo(){
		if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
			Log.i(LogTag.TMCRSS, "执行 simulateStageRouteInfo 方法");
		}
		//测试路况
		PoiBean startBean = new PoiBean("东环社区西门西40m", "39.93773", "116.43385", "39.93773", "116.43385");
		PoiBean endBean = new PoiBean("公安部东南200m", "39.90601", "116.40483", "39.90601", "116.40483");

		startPoi = startBean.toPoi();
		endPoi= endBean.toPoi();
		firstPlan = true;
	}


    /**
     * Consumes the staged pair. If either end is null, it logs and returns with firstPlan
     * untouched. If firstPlan is set, it opens the route view with an operation that clears the
     * pair. Otherwise it clears the pair without opening anything.
     */
    public void toRouteBrowseViewer(){
		if(startPoi == null || endPoi == null){
			if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
				Log.i(LogTag.TMCRSS, "startPoi == null || endPoi == null");
			}
			return;
		}
		if(firstPlan) {
			if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
				Log.i(LogTag.TMCRSS, "toRouteBrowseViewer() 第一次算路,走,去算算");
			}
			// firstPlan is reset before opening, so a second call made before the operation runs
			// takes the else branch and discards the pair instead of opening it twice.
			firstPlan = false;
			if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
				Log.i(LogTag.TMCRSS, "run toRouteBrowseViewer");
			}
			toRouteBrowseViewer(startPoi, endPoi, new AConfig.Operation() {

				@Override
				public boolean handleOperation() {
					if (NaviStatus.NAVIGATING.isActive()) {
						MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
						if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
							Log.i(LogTag.TMCRSS, "正在导航中,先退出导航状态");
						}
						// Both branches of the operation null the staged pair, so it is consumed
						// whether or not navigation had to be exited.
						startPoi = null;
						endPoi = null;
						return false;
					}
					startPoi = null;
					endPoi = null;
					return false;
				}

			});
		}else {
			if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
				Log.i(LogTag.TMCRSS, "toRouteBrowseViewer() 不是第一次算路,那么不予算路");
			}
			startPoi = null;
			endPoi = null;
		}
    }




	/**
	 * Accepts only intents whose "page" extra equals "tmcrss", ignoring case. The pair is staged,
	 * and firstPlan armed, only after both extras are non-null and pass isValidPoi; any rejection
	 * leaves the earlier staged values unchanged.
	 */
	public void stageRouteInfo(Intent intent){
		if(Log.isLoggable(LogTag.TMCRSS, Log.WARN)){
			Log.i(LogTag.TMCRSS, "stageRouteInfo(Intent intent)");
		}
		String page = intent.getStringExtra("page");
		if(TextUtils.isEmpty(page) || !page.equalsIgnoreCase("tmcrss")){
			return;
		}
		// getSerializableExtra returns a Serializable, so any other type stored under these keys
		// throws ClassCastException at this cast.
		Poi start =(Poi) intent.getSerializableExtra("start");
		Poi end =(Poi) intent.getSerializableExtra("end");
		if(start == null || end == null){
			//不算路
			if(Log.isLoggable(LogTag.TMCRSS, Log.WARN)){
				Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,现在要算路；但是起点或者终点有一个为空");
			}
			return ;
		}
		if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
			Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,暂时存起来");
			Log.i(LogTag.TMCRSS, "起点>>>" + start);
			Log.i(LogTag.TMCRSS, "终点>>>" + end);
		}
		if(!isValidPoi(start) || !isValidPoi(end)){
			if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
				Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,但是起点或者终点的 poi 是无效的");
			}
			return ;
		}
		startPoi = start;
		endPoi= end;
		firstPlan = true;
		if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
			Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,且起终点都是有效的");
		}
	}
    /**
     * 收到系统推送消息后算路,并进入路线选择页面
     * @param intent
     */
	public void toRouteBrowseViewer(Intent intent){
        // Uses the same "tmcrss" page filter as stageRouteInfo but opens the route view
        // immediately instead of waiting for the no-argument call.
        String page = intent.getStringExtra("page");
        if (TextUtils.isEmpty(page) || !page.equalsIgnoreCase("tmcrss")) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                Log.w(LogTag.TMCRSS, "toRouteBrowseViewer(Intent intent) 方法中: TextUtils.isEmpty(page) || !page.equalsIgnoreCase(MapbarPushManager.TMC_RSS)");
            }
            return;
        }
        Poi start =(Poi) intent.getSerializableExtra("start");
		// Both extras are copied into the staged fields before any check, so even a null or
		// invalid pair replaces what was staged; firstPlan is not changed here.
		startPoi = start;
       Poi end = (Poi) intent.getSerializableExtra("end");
		endPoi = end;
        if(start == null || end == null){
            if(Log.isLoggable(LogTag.TMCRSS, Log.WARN)){
                Log.w(LogTag.TMCRSS, "收到了路况订阅提醒,现在要算路；但是起点或者终点有一个为空");
            }
            return ;
        }
        if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
            Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,现在要算路，然后跳转到路线选择页面");
            Log.i(LogTag.TMCRSS, "起点>>>" + start);
            Log.i(LogTag.TMCRSS, "终点>>>" + end);
        }
        if(!isValidPoi(start) || !isValidPoi(end)){
            if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
                Log.i(LogTag.TMCRSS, "收到了路况订阅提醒,但是起点或者终点的 poi 无效");
            }
            return ;
        }
        // The operation only exits an active navigation and returns false.
        toRouteBrowseViewer(start, end, new AConfig.Operation() {

            @Override
            public boolean handleOperation() {
                if (NaviStatus.NAVIGATING.isActive()) {
                    MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
                    if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                        Log.i(LogTag.TMCRSS, "正在导航中,先退出导航状态");
                    }
                }
                return false;
            }

        });
    }

    /**
     * Null gives false. Otherwise a point is valid when any of naviLat, lon or lat is non-zero:
     * lat 39.93773 passes, while a point with all three at 0 fails.
     */
    private boolean isValidPoi(@Nullable Poi start) {
       if(start == null){
           return false;
       }
        if(start.getNaviLat() > 0 || start.getNaviLat() != 0 || start.getLon() != 0 || start.getLat() != 0 ){
            return true;
        }
        return false;
    }

    /**
     * 订阅路况
     * @param bean 要订阅路况对应的bean
     * @param onFinishedListener 订阅路况的结果
     */
    public void subscribe(@NonNull final TMCRssBean bean, @NonNull final TMCRssNetManager.TMCRssMessageCallback onFinishedListener) {
        // Runs verifyRoutePlan with ALL, so both ends are checked and a route must complete. Only
        // then is addTmcRss called; any check or planning error reaches onFailure and nothing is
        // sent to the server.
        verifyRoutePlan(bean, UpdateType.ALL, new TMCRssNetManager.TMCRssResultCallback<String, String>() {
            @Override
            public void onSuccess(String newMsgId) {
               addTmcRss(bean, onFinishedListener);
            }

            @Override
            public void onError(String errorMsg) {
               onFinishedListener.onFailure(errorMsg);
            }
        });
    }

    /**
     * 添加一条交通路况订阅
     * @param bean 带添加的订阅条目
     * @param onFinishedListener 添加订阅条目的监听
     */
    private void addTmcRss(@NonNull final TMCRssBean bean, @NonNull final TMCRssNetManager.TMCRssMessageCallback onFinishedListener) {
        // The server's returned string becomes the bean's id before the bean is added locally, so
        // the stored copy carries the server id; on failure the local store is untouched.
        TMCRssNetHolder.INSTANCE.addPush(bean, new TMCRssNetManager.TMCRssMessageCallback() {
            @Override
            public void onSuccess(String result) {
                bean.setId(result);
                TMCRssManager.TMCRssManagerHolder.INSTANCE.add(bean);
                onFinishedListener.onSuccess(result);
            }

            @Override
            public void onFailure(String exceptionMsg) {
                onFinishedListener.onFailure(exceptionMsg);
            }
        });
    }

    /**
     * 删除一条路况订阅
     * @param itemId 带删除的项的唯一标识
     */
    public void delete(String itemId) {
        // Shows a loading dialog and sends the delete. On success the entry is removed locally by
        // the id string the server returns; on failure the message is toasted (String.valueOf
        // turns null into the text "null") and event 100212 is posted.
        LoadingDialogs.show(R.string.fdnavi_msg_id_delete);
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "要删除条目的唯一标识：" + itemId);
        }
        TMCRssNetManager.TMCRssNetHolder.INSTANCE.deletePush(itemId, new TMCRssNetManager.TMCRssMessageCallback() {
            @Override
            public void onSuccess(String result) {
                TMCRssManager.TMCRssManagerHolder.INSTANCE.removeById(result);
            }

            @Override
            public void onFailure(String exceptionMsg) {
                ToastHelper.show(String.valueOf(exceptionMsg));
                sendEvent(100212);
            }
        });
    }

    /**
     * 更新某个启动时间点
     * @param itemId 要更新的项的唯一标识
     * @param timeBeanEditted
     */
    public void updateTMCRSSTime(String itemId, HourMinutePeriodBean timeBeanEditted) {
        // Looks up the local bean and sets the new time on it in place before the server responds,
        // then sends a TIME update, which skips route planning. An unknown id goes straight to
        // updateListener.onError with itemNotFoundMsg.
        LoadingDialogs.show(R.string.fdnavi_msg_id_update);
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "updateTMCRSS target timeBean >>>" + timeBeanEditted + "; itemId >>>" + itemId);
        }
        TMCRssBean target = TMCRssManager.TMCRssManagerHolder.INSTANCE.getById(itemId);
        if (target != null) {
            target.setTime(timeBeanEditted);
            update(target, UpdateType.TIME);
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "updateTMCRSS 更改当前时间 timeBean>>>" + timeBeanEditted);
            }
        } else {
            if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                Log.w(LogTag.TMCRSS, "updateTMCRSSTime 未找到指定项目>>> 这是个错误。。。对应的 item id>>>" + itemId);
            }
            updateListener.onError(itemNotFoundMsg);
        }
    }

    /**
     * 更新某条路况订阅的信息
     * @param bean
     * @param type
     */
    public void update(@NonNull final TMCRssBean bean, UpdateType type) {
        // Routes the result through the shared updateListener, so it also takes part in the
        // pendingCount bookkeeping.
        update(bean, type, updateListener);
    }

    /**
     * Shared update result handler. Success replaces the stored bean; both outcomes decrement
     * pendingCount under lock. Example: updateDefaultTMCRss finds two beans and sets the count to
     * 2; the first callback leaves 1 and does nothing more, while the second reaches 0, clears
     * generatingDefault and calls showRSSList.
     */
    TMCRssNetManager.TMCRssResultCallback<TMCRssBean, String> updateListener = new TMCRssNetManager.TMCRssResultCallback<TMCRssBean, String>() {
        @Override
        public void onSuccess(TMCRssBean result) {
            onBeanUpdated(result);
        }

        @Override
        public void onError(String exceptionMsg) {
            onUpdateFailed(exceptionMsg);
        }

        public void onBeanUpdated(TMCRssBean bean) {
            TMCRssManager.TMCRssManagerHolder.INSTANCE.update(bean);
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "update contro listener>>>" + bean.toString());
            }
            synchronized (lock) {
                pendingCount--;
                if (pendingCount <= 0) {
                    generatingDefault = false;
                    showRSSList();
                }
            }
        }

        // On failure the list is shown once the count reaches zero. On success the list is also
        // shown once the count reaches zero, after generatingDefault is cleared.
        public void onUpdateFailed(String errorMsg) {
            // Posts event 100211 and toasts the message before doing the same count bookkeeping as
            // a success.
            sendEvent(100211);
            ToastHelper.show(String.valueOf(errorMsg));
            synchronized (lock) {
                pendingCount --;
                if (pendingCount <= 0) {
                    generatingDefault = false;
                    showRSSList();
                }
            }
        }
    };
    /**
     * 更新某条路况订阅的信息
     * @param bean
     * @param type
     */
    public void update(@NonNull final TMCRssBean bean, final UpdateType type, final TMCRssNetManager.TMCRssResultCallback<TMCRssBean, String> onFinishedListener){
        // Verifies first, so a POIS or ALL update never reaches the server unless its route plans;
        // a TIME or PUSHABLE update goes straight to the network call.
        verifyRoutePlan(bean, type, new TMCRssNetManager.TMCRssResultCallback<String, String>() {
            @Override
            public void onSuccess(String result) {
                applyUpdate(result);
            }

            @Override
            public void onError(String exceptionMsg) {
                forwardResult(exceptionMsg);
            }

            public void applyUpdate(String result) {
                // Each type maps to its own TMCRssNetHolder call; ALL and any other value use
                // updatePush.
                if (type == UpdateType.TIME) {
                    TMCRssNetHolder.INSTANCE.updateTime(bean, onFinishedListener);
                } else if (type == UpdateType.POIS) {
                    TMCRssNetHolder.INSTANCE.updatePois(bean, onFinishedListener);
                    if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                        Log.i(LogTag.TMCRSS, "update controller bean>>>" + bean.toString());
                    }
                } else if (type == UpdateType.PUSHABLE) {
                    TMCRssNetHolder.INSTANCE.updatePushable(bean, onFinishedListener);
                } else if (type == UpdateType.ALL) {
                    TMCRssNetHolder.INSTANCE.updatePush(bean, onFinishedListener);
                } else {
                    TMCRssNetHolder.INSTANCE.updatePush(bean, onFinishedListener);
                }
            }

            // A verification error is passed unchanged to the caller's onError, and no network
            // update is sent.
            public void forwardResult(String result) {
                onFinishedListener.onError(result);
            }
        });
    }

    /**
     * TIME and PUSHABLE succeed at once with "success". Other types need non-null ends (else
     * argsFailedMsg) and must pass checkStartEndError. They then plan a route: COMPLETE yields
     * onSuccess("success"), FAILED or CANCELLED yields planFailedMsg, and any other event type is
     * ignored.
     */
    private void verifyRoutePlan(@NonNull final TMCRssBean bean, UpdateType type, final TMCRssNetManager.TMCRssResultCallback<String, String> listener) {
        final PoiBean start = bean.getStart();
        final PoiBean end = bean.getEnd();
        if(type != UpdateType.TIME && type != UpdateType.PUSHABLE ) {
            if (start == null || end == null) {
                listener.onError(argsFailedMsg);
                return;
            }else {
                String error = checkStartEndError(start, end);
                if(!TextUtils.isEmpty(error)){
                    listener.onError(error);
                    return ;
                }
            }
            RouteHelper.getInstance().planRoute(start.toPoi(), end.toPoi(), new RouteHelper.RouteShowListener() {
                @Override
                public void onEvent(RouteHelper.RouteForShowType eventType, RouteEventInfo2 info) {
                    if ((eventType == RouteHelper.RouteForShowType.COMPLETE)) {
                        listener.onSuccess("success");

                    } else if ((eventType == RouteHelper.RouteForShowType.FAILED)
                            || eventType == RouteHelper.RouteForShowType.CANCELLED) {
                        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                            Log.i(LogTag.TMCRSS, "失败原因:" + info.getTip());
                        }
                        listener.onError(planFailedMsg);
                    }
                }
            });
        }else {
            listener.onSuccess("success");
        }
    }

    /**
     * Returns null when the pair is acceptable. Identical lat and lon (exact double comparison)
     * give samePoiMsg. Otherwise the GISUtils distance is divided by 1000 with integer division:
     * 620,400 m becomes 620 km, which is over 500 and gives distanceTooLongMsg.
     */
    private String checkStartEndError(PoiBean poiBeanStart, PoiBean poiBeanEnd) {
        Poi start = poiBeanStart.toPoi();
        Poi end = poiBeanEnd.toPoi();
        if (start.getLat() == end.getLat() && start.getLon() == end.getLon()) {
            return samePoiMsg;
        }
        int distInKm = GISUtils.calculateDistance(start.getPoint(), end.getPoint()) / METERS_PER_KM;
        if(distInKm > MAX_DISTANCE_KM){
            return distanceTooLongMsg;
        }
        return null;
    }


    /**
     * The order matters. syncRss may set syncing, and checkNotiable may set showingNotiDialog;
     * either one makes checkDefaultRss return early and makes showRSSList hold back. The sync
     * callbacks and notiAboutDialogClosed then repeat the default check and the list attempt.
     */
    public void normalEnter(){
        if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)){
            Log.i(LogTag.TMCRSS, "normalEnter 方法");
        }
        syncRss();
        checkNotiable();
        checkDefaultRss();
        showRSSList();
    }

    /**
     * Clearing the flag lets the deferred default check run now, and that check may in turn set
     * generatingDefault and hold the list again.
     */
    public void notiAboutDialogClosed() {
        showingNotiDialog = false;
        checkDefaultRss();
        showRSSList();
    }

    /**
     * Clears the flag without generating anything, then retries showing the list.
     */
    public void defaultTMCRssAboutDialogClosed() {
        generatingDefault = false;
        showRSSList();
    }

    /**
     * Posts event 100210 only when no sync, default-subscription step or push-switch prompt is
     * pending; otherwise it only logs, relying on the code that clears the flag to call it again.
     */
    final void showRSSList() {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "调用 showRSSList 方法");
        }
        if (!(syncing || generatingDefault || showingNotiDialog)) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "符合显示订阅列表的要求，通知显示订阅列表");
            }
            sendEvent(100210);
        }else {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "处于 isSyncingServer || isCheckingDefaultRssAbout || isShowingNotiDialog 三者之一，故而不显示列表");
            }
        }
    }

    /**
     * Only sets the flag and posts event 100214 when AppPreferences.bdPushSwitch is false; the
     * flag is cleared elsewhere, by notiAboutDialogClosed.
     */
    private void checkNotiable() {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "checkNotiable 方法");
        }
        if (!AppPreferences.bdPushSwitch.get()) {
            showingNotiDialog = true;
            sendEvent(100214);
        }
    }

    public List<TMCRssBean> getRssList() {
        return TMCRssManager.TMCRssManagerHolder.INSTANCE.getRssList();
    }

    /**
     * Returns null when no stored bean has this id.
     */
    @Nullable
    public TMCRssBean getById(String itemId) {
        TMCRssBean bean = TMCRssManager.TMCRssManagerHolder.INSTANCE.getById(itemId);
        return bean == null ? null : bean;
    }

    /**
     * 同步服务器中的路况数据
     */
    private void syncRss() {
         if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "syncRss 方法");
        }
        if (TmcRssConfig.needSync()) {
            syncing = true;
            LoadingDialogs.show(R.string.fdnavi_tmc_syning);
            TMCRssNetHolder.INSTANCE.fetchRssList(new TMCRssNetManager.TMCRssResultCallback<List<TMCRssBean>, String>() {
                @Override
                public void onSuccess(List<TMCRssBean> rssList) {
                    if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                        Log.i(LogTag.TMCRSS, "syncRss 同步成功");
                    }
                    boolean hasList = rssList != null && rssList.size() != 0;
                    if(hasList){
                        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                            Log.i(LogTag.TMCRSS, "同步成功，将数据存到本地");
                        }
                        TMCRssManager.TMCRssManagerHolder.INSTANCE.saveList(rssList);
                    }
                    syncing = false;
                    LoadingDialogs.dismiss();
                    TmcRssConfig.clearNeedSync();
                    checkDefaultRss();
                    showRSSList();
                }

                @Override
                public void onError(String exceptionMsg) {
                    syncing = false;
                    LoadingDialogs.dismiss();
                    if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                        Log.i(LogTag.TMCRSS, "syncRss 同步失败 msg>>>" + exceptionMsg);
                    }
                    checkDefaultRss();
                    showRSSList();
                }
            });
        }
    }

    /**
     * Defers while the push-switch prompt or a sync is pending. Generation is preferred over
     * update: generation posts event 100215 and waits for generateDefaultTMCRss or
     * defaultTMCRssAboutDialogClosed, while an update starts network calls immediately.
     */
    final void checkDefaultRss() {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "checkDefaultRss 方法");
        }
        if (showingNotiDialog) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "正在显示‘是否打开通知对话框’，故而此处不再检查默认路况提醒订阅情况");
            }
            return;
        }
        if (syncing) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "需要同步服务器中的数据，应该先同步完成之后再检查‘默认路况订阅提醒’情况");
            }
            return;
        }
        if (needsDefaultGeneration()) {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "needGenerateDefaultTMCRSS  需要生成默认订阅路况提醒");
            }
            generatingDefault = true;
            sendEvent(100215);
        } else if (needsDefaultUpdate()){
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "needUpdateDefaultTMCRSS  需要更新默认订阅路况提醒");
            }
            generatingDefault = true;
            updateDefaultTMCRss();
        }
    }

    /**
     * Delegates to TmcRssConfig.resetGenerateFlag.
     */
    public void dontShowGenerateDefaultDialogAgain(){
        TmcRssConfig.resetGenerateFlag();
    }
    /**
     * generatingDefault is cleared first so that the showRSSList calls at the end of the chain can
     * post the list. Both addresses must exist. Home-to-company is subscribed first, and
     * company-to-home only after it succeeds, so if the second fails the first stays subscribed.
     * The generate flag is cleared only when both succeed.
     */
    public void generateDefaultTMCRss() {
        generatingDefault = false;
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "调用 generateDefaultTMCRss 方法");
        }
        Poi companyPoi = queryCompanyPoi();
        Poi homePoi = queryHomePoi();
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            if(companyPoi != null){
                Log.i(LogTag.TMCRSS, "公司>>> fit name:" + companyPoi.getFitName() + "; name :" + companyPoi.getName() +"; type name " + companyPoi.getTypeName());
            }else{
                Log.i(LogTag.TMCRSS, "company poi 为空");
            }
            if(homePoi != null){
                Log.i(LogTag.TMCRSS, "家>>> fit name:" + homePoi.getFitName() + "; name :" + homePoi.getName()+ "; type name " + homePoi.getTypeName());
            }else{
                Log.i(LogTag.TMCRSS, "homePoi poi 为空");
            }
        }
        // True only when both company and home POIs are non-null.
        if ((companyPoi == null || homePoi == null) == false) {
            final TMCRssBean home2Inc = TMCRssBean.getHome2IncBean(homePoi, companyPoi);
            final TMCRssBean inc2Home = TMCRssBean.getInc2HomeBean(homePoi, companyPoi);
            LoadingDialogs.show(R.string.fdnavi_generate_default_tmc_rss);
            subscribe(home2Inc, new TMCRssNetManager.TMCRssMessageCallback() {
                @Override
                public void onSuccess(String result) {
                    if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                        Log.i(LogTag.TMCRSS, "home2Inc 生成成功, id>>>" + result);
                    }
                    subscribe(inc2Home, new TMCRssNetManager.TMCRssMessageCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                                Log.i(LogTag.TMCRSS, "inc2Home 生成成功, id>>>" + result);
                            }
                            LoadingDialogs.dismiss();
                            TmcRssConfig.clearGenerateFlag();
                            showRSSList();
                        }

                        @Override
                        public void onFailure(String exceptionMsg) {
                            if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                                Log.w(LogTag.TMCRSS, "inc2Home 生成失败>>>" + exceptionMsg);
                            }
                            LoadingDialogs.dismiss();
                            ToastHelper.show(exceptionMsg);
                            showRSSList();
                        }
                    });
                }
                @Override
                public void onFailure(String exceptionMsg) {
                    if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                        Log.w(LogTag.TMCRSS, "home2Inc 生成失败>>>" + exceptionMsg);
                    }
                    LoadingDialogs.dismiss();
                    ToastHelper.show(exceptionMsg);
                    showRSSList();
                }
            });
        } else {
            if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                Log.i(LogTag.TMCRSS, "incPoi == null || homePoi == null ，所以不生成了");
            }
        }
    }



	/**
	 * True only for a non-null POI whose address is non-empty.
	 */
	private boolean hasAddress(@Nullable Poi poi) {
		if (poi == null) {
			return false;
		}
		String address = poi.getAddress();
		return !TextUtils.isEmpty(address);
	}

	/**
	 * Slot 0 (home-to-company) and slot 1 (company-to-home) are rewritten in place with the
	 * current addresses and sent as POIS updates, which re-plan the route. pendingCount is set
	 * before the first update starts so an early callback cannot reach zero too soon. Example: if
	 * only slot 1 exists, the count is 1.
	 */
	private void updateDefaultTMCRss() {
		Poi company = queryCompanyPoi();
		Poi home = queryHomePoi();
		SparseArray<TMCRssBean> beanSparseArray = findHomeAndIncBeans();
		if (beanSparseArray == null || beanSparseArray.size() == 0) {
			return;
		}
		synchronized (lock) {
			pendingCount = beanSparseArray.size();
		}
		TMCRssBean bean;
		bean = beanSparseArray.get(0);
		if (bean != null) {
			bean.setStart(new PoiBean(home));
			bean.setEnd(new PoiBean(company));
			update(bean, UpdateType.POIS);
		}
		bean = beanSparseArray.get(1);
		if (bean != null) {
			bean.setStart(new PoiBean(company));
			bean.setEnd(new PoiBean(home));
			update(bean, UpdateType.POIS);
		}
	}

	/**
	 * 找出默认的订阅：下标 0 为家到公司，下标 1 为公司到家
	 */
	@Nullable
	private SparseArray<TMCRssBean> findHomeAndIncBeans() {
		List<TMCRssBean> bensList = TMCRssManager.TMCRssManagerHolder.INSTANCE.getRssList();
		if (bensList == null) {
			return null;
		}
		int size = bensList.size();
		if (size == 0) {
			return null;
		}
		int requiredCount = Math.min(2, size);
		SparseArray<TMCRssBean> result = new SparseArray<TMCRssBean>(requiredCount);
		for (int i=0; i< bensList.size() && requiredCount > 0; i++) {
			TMCRssBean bean = bensList.get(i);
			if(bean.isNormalType()) {
				continue; // go to next item
			}
			if(bean.isHome2Inc()) {
				result.put(0, bean);
				requiredCount --;
			}
			if(bean.isInc2Home()) {
				result.put(1, bean);
				requiredCount --;
			}
		}
		return result;
	}

	/**
	 * Generation is needed only when no default subscription is known and both addresses are set.
	 */
	private boolean needsDefaultGeneration() {
		return !hasDefaultRssConfigured() && hasHomeAndCompanyAddress();
	}

	private boolean hasHomeAndCompanyAddress() {
		Poi company = queryCompanyPoi();
		Poi home = queryHomePoi();
		if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
			Log.i(LogTag.TMCRSS, "家 >>>" + home);
			Log.i(LogTag.TMCRSS, "公司 >>>" + company);
		}
		return hasAddress(company) && hasAddress(home);
	}

	/**
	 * Returns true at once when TmcRssConfig.needGenerate() is false. Otherwise it scans for the
	 * first default-type bean; finding one clears the generate flag as a side effect, so later
	 * calls short-circuit. A null list or no match gives false.
	 */
	private boolean hasDefaultRssConfigured() {
		if(!TmcRssConfig.needGenerate()){
			return true;
		}
		List<TMCRssBean> bensList = TMCRssManager.TMCRssManagerHolder.INSTANCE.getRssList();
		if (bensList == null) {
			return false;
		}
		for (int i = 0; i < bensList.size(); i++) {
			TMCRssBean bean = bensList.get(i);
			if(bean.isNormalType()) {
				continue; // go to next item
			}
			if(bean.isHome2Inc()) {
				TmcRssConfig.clearGenerateFlag();
				return true;
			}
			if(bean.isInc2Home()) {
				TmcRssConfig.clearGenerateFlag();
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when a default subscription exists and its stored ends no longer match the current
	 * home or company address.
	 */
	public boolean needsDefaultUpdate() {
		boolean hasDefault = hasDefaultRssConfigured();
		if (hasDefault) {
			if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
				Log.i(LogTag.TMCRSS, "needUpdateDefaultTMCRSS 已经生成过家和公司了");
			}
			boolean isDefaultRssChanged = isDefaultRssAddressChanged();
			if (isDefaultRssChanged) {
				if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
					Log.i(LogTag.TMCRSS, "needUpdateDefaultTMCRSS 家和公司的地址更改了");
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false unless both addresses are present. Each home-to-company bean must start at
	 * home and end at the company, and each company-to-home bean the reverse; the first mismatch
	 * returns true.
	 */
	private boolean isDefaultRssAddressChanged() {
		Poi company = queryCompanyPoi();
		Poi home = queryHomePoi();
		if (!(hasAddress(company) && hasAddress(home))) {
			return false;
		}
		List<TMCRssBean> bensList = TMCRssManager.TMCRssManagerHolder.INSTANCE.getRssList();
		if (bensList != null) {
			for (int i = 0; i < bensList.size(); i++) {
				TMCRssBean bean = bensList.get(i);
				if(bean.isNormalType()) {
					continue;
				}
				if(bean.isHome2Inc()) {
					if(!bean.isStartLatLonSame(home)){
						return true;
					}
					if(!bean.isEndLatLonSame(company)){
						return true;
					}
				}
				if(bean.isInc2Home()) {
					if(!bean.isStartLatLonSame(company)){
						return true;
					}
					if(!bean.isEndLatLonSame(home)){
						return true;
					}
				}
			}
		}
		return false;
	}

    /**
     * Closes at most one pending state per call, checking the push-switch prompt before the
     * default-subscription prompt; returns false when neither is pending.
     */
    public boolean closePendingDialog() {
        if (showingNotiDialog) {
            notiAboutDialogClosed();
            return true;
        }
        if (generatingDefault) {
            defaultTMCRssAboutDialogClosed();
            return true;
        }
        return false;
    }
    // 切面闭包（TmcRss*Closure、RoutePlanedClosure）回调的方法体：名为 do 加所运行的方法名
    static final void doPlanRoute(TMCRssController controller, TMCRssBean.OnRoutePlanedListener listener, TMCRssBean bean, JoinPoint point) {
        controller.planRoute(listener, bean);
    }

    static final void doToRouteBrowseViewer(TMCRssController controller, PoiBean start, PoiBean end, JoinPoint point) {
        controller.toRouteBrowseViewer(start, end);
    }

    static final void doToRouteBrowseViewer(TMCRssController controller, Poi start, Poi end, JoinPoint point) {
        controller.toRouteBrowseViewer(start, end);
    }

    static final void doToRouteBrowseViewer(TMCRssController controller, Poi start, Poi end, AConfig.Operation operation, JoinPoint point) {
        controller.toRouteBrowseViewer(start, end, operation);
    }

    static final void doStageRouteInfo(TMCRssController controller, Intent intent, JoinPoint point) {
        controller.stageRouteInfo(intent);
    }

    static final void doToRouteBrowseViewer(TMCRssController controller, Intent intent, JoinPoint point) {
        controller.toRouteBrowseViewer(intent);
    }

    static final void doSubscribe(TMCRssController controller, TMCRssBean bean, TMCRssNetManager.TMCRssMessageCallback callback, JoinPoint point) {
        controller.subscribe(bean, callback);
    }

    static final void doAddTmcRss(TMCRssController controller, TMCRssBean bean, TMCRssNetManager.TMCRssMessageCallback callback, JoinPoint point) {
        controller.addTmcRss(bean, callback);
    }

    static final void doDelete(TMCRssController controller, String itemId, JoinPoint point) {
        controller.delete(itemId);
    }

    static final void doUpdateTMCRSSTime(TMCRssController controller, String itemId, HourMinutePeriodBean period, JoinPoint point) {
        controller.updateTMCRSSTime(itemId, period);
    }

    static final void doUpdate(TMCRssController controller, TMCRssBean bean, UpdateType type, JoinPoint point) {
        controller.update(bean, type);
    }

    static final void doUpdate(TMCRssController controller, TMCRssBean bean, UpdateType type, TMCRssNetManager.TMCRssResultCallback callback, JoinPoint point) {
        controller.update(bean, type, callback);
    }

    static final void doVerifyRoutePlan(TMCRssController controller, TMCRssBean bean, UpdateType type, TMCRssNetManager.TMCRssResultCallback callback, JoinPoint point) {
        controller.verifyRoutePlan(bean, type, callback);
    }

    static final void doSendEvent(TMCRssController controller, int id, JoinPoint point) {
        controller.sendEvent(id);
    }

    static final void doSimulate(TMCRssController controller, JoinPoint point) {
        controller.simulate();
    }

    static final void doSimulateWithOperation(TMCRssController controller, JoinPoint point) {
        controller.simulateWithOperation();
    }

    static final void doSimulateStageRouteInfo(TMCRssController controller, JoinPoint point) {
        controller.simulateStageRouteInfo();
    }

    static final void doToRouteBrowseViewer(TMCRssController controller, JoinPoint point) {
        controller.toRouteBrowseViewer();
    }

    static final void doNormalEnter(TMCRssController controller, JoinPoint point) {
        controller.normalEnter();
    }

    static final void doNotiAboutDialogClosed(TMCRssController controller, JoinPoint point) {
        controller.notiAboutDialogClosed();
    }

    static final void doDefaultTMCRssAboutDialogClosed(TMCRssController controller, JoinPoint point) {
        controller.defaultTMCRssAboutDialogClosed();
    }

    static final void doShowRSSList(TMCRssController controller, JoinPoint point) {
        controller.showRSSList();
    }

    static final void doCheckNotiable(TMCRssController controller, JoinPoint point) {
        controller.checkNotiable();
    }

    static final void doSyncRss(TMCRssController controller, JoinPoint point) {
        controller.syncRss();
    }

    static final void doCheckDefaultRss(TMCRssController controller, JoinPoint point) {
        controller.checkDefaultRss();
    }

    static final void doDontShowGenerateDefaultDialogAgain(TMCRssController controller, JoinPoint point) {
        controller.dontShowGenerateDefaultDialogAgain();
    }

    static final void doGenerateDefaultTMCRss(TMCRssController controller, JoinPoint point) {
        controller.generateDefaultTMCRss();
    }

    static final void doUpdateDefaultTMCRss(TMCRssController controller, JoinPoint point) {
        controller.updateDefaultTMCRss();
    }

    public static final class InstanceHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once, so every
         * caller shares this controller and its flags.
         */
        public static final TMCRssController INSTANCE = new TMCRssController();
    }
//-----------发送消息的方法  ----------------------------------------------------
    private void sendEvent(@IdRes int id) {
        // Every event id this controller posts goes through EventManager.sendToCycle here.
        EventManager.getInstance().sendToCycle(id);
    }

}
