package com.ellaza.android.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

/**
 * 路线计算请求任务。
 */
public class RouteTask {

    // Set by RouteTaskManager.finishTask once planning has completed, failed or been cancelled.
    boolean finished;
    /**
     * 路线任务队列管理类。
     */
    private final RouteTaskManager routeManager = RouteTaskManager.getInstance();
    /**
     * 路线点信息。
     */
    private RoutePoisInfo poisInfo;

    /**
     * 路线更新监听。
     */
    private Listener.GenericListener<RouteEventInfo2> listener;
    /**
     * 导航配置对象，发起导航请求者可使用。
     */
    private NaviConfig naviConfig;

    /**
     * 通过 poisInfo， listener，构造 RouteTask，复制参数的 RoutePoisInfo。
     *
     * @param poisInfo
     * @param listener
     */
    public RouteTask(@NonNull RoutePoisInfo poisInfo, @NonNull Listener.GenericListener<RouteEventInfo2> listener) {
        // 复制算路信息数据。
        this.poisInfo = RoutePoisInfo.clonePoisInfo(poisInfo);
        // Reapplies the caller's route preference and departure time onto the copy's route plan,
        // so the queued request uses the values held at construction.
        this.poisInfo.getRoutePlan().setRoutePreference(poisInfo.getRoutePlan().getRoutePreference());
        this.poisInfo.getRoutePlan().setDepartureTime(poisInfo.getYear(), poisInfo.getMonth(), poisInfo.getDay(),
                poisInfo.getHour(), poisInfo.getMinute());

        this.listener = listener;
    }


    /**
     * 通过 poisInfo， listener，naviConfig构造 RouteTask，复制参数的 RoutePoisInfo。
     *
     * @param poisInfo
     * @param listener
     * @param naviConfig
     */
    public RouteTask(@NonNull RoutePoisInfo poisInfo, @NonNull Listener.GenericListener<RouteEventInfo2> listener,
                     @Nullable NaviConfig naviConfig) {
        this(poisInfo, listener);
        this.naviConfig = naviConfig;
    }

    /**
     * 获取该任务所持有的 NaviConfig 对象
     *
     * @return NaviConfig 导航配置对象
     */
    @Nullable
    public NaviConfig getNaviConfig() {
        return naviConfig;
    }

    /**
     * 得到路线点信息。
     */
    @NonNull
    public RoutePoisInfo getPoisInfo() {
        return poisInfo;
    }

    /**
     * 获取路线更新监听。
     */
    @NonNull
    public Listener.GenericListener<RouteEventInfo2> getListener() {
        return listener;
    }

    /**
     * 判断任务是否已执行。
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 当任务没有执行，取消指定任务。
     */
    public boolean cancel() {
        // 没排队则返回 false。
        return routeManager.cancelTask(this);
    }

    /**
     * 是否排队中，同时有算路未完成时返回 true。
     */
    public boolean isQueued() {
        // True from the moment addTask enqueues the task until finishTask removes it, including
        // while it is being planned.
        return routeManager.containsTask(this);
    }

    /**
     * 当路线更新时，通知路线监听。
     *
     * @param routeEventInfo
     */
    public void notifyListener(RouteEventInfo2 routeEventInfo) {
        // Only listeners that are set receive events.
        if (listener != null) {
            listener.onEvent(routeEventInfo);
        }
    }
}
