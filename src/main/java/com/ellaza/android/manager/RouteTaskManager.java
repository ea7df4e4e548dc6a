/*
 * Runs route requests one at a time through the single NaviManager. The first list entry is always
 * the task being planned, and addTask starts planning only when the queue was empty. The listener
 * registered in the constructor receives engine events. STARTED is forwarded to the head task;
 * every other event removes the head, marks it finished, dispatches the next task and then
 * notifies the removed task. A queued task is cancelled at once with a synthetic CANCELLED event,
 * but the running task is cancelled through the engine and ends when the engine's CANCELLED event
 * arrives.
 */
package com.ellaza.android.manager;

import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.ArrayList;

/**
 * 路线任务队列管理类
 */
public class RouteTaskManager {

    private RouteEventListener routeListener = new RouteEventListener();

    private NaviManager routeController;

    /**
     * 任务。
     */
    private ArrayList<RouteTask> routeTasks;

    /**
     * The route listener is registered once, when the singleton is created, and is never removed.
     */
    private RouteTaskManager() {

        routeTasks = new ArrayList<RouteTask>();

        routeController = NaviManager.getInstance();
        // 路线监听。
        routeController.addRouteEventListener(routeListener);
    }

    /**
     * 得到单例 RouteTaskManager。
     */
    public static RouteTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 取消指定的路线任务。
     *
     * @param routeTask
     */
    boolean cancelTask(RouteTask routeTask) {
        // RouteTask does not override equals, so this lookup matches the same task object only.
        int taskIndex = routeTasks.indexOf(routeTask);
        if (taskIndex == -1) {
            return false;
        }
        // The head task stays in the list here; finishTask removes it when the engine reports
        // CANCELLED.
        if (taskIndex == 0) {
            // 正在算路的任务：取消算路，任务在取消事件回来时删除。
            routeController.getNaviSession().cancelRouting();
        } else {
            // A waiting task was never sent to the engine, so it is removed and told directly; its
            // finished flag stays false.
            routeTasks.remove(taskIndex);
            RouteEventInfo2 info = new RouteEventInfo2();
            info.setEvent(RouteEventType.CANCELLED);
            routeTask.notifyListener(info);
        }
        return true;
    }

    boolean containsTask(RouteTask task) {
        return routeTasks.indexOf(task) != -1;
    }

    protected void addTask(RouteTask task) {
        RoutePoisInfo poiInfo = task.getPoisInfo();
        // A task without an end POI throws before it is queued.
        if (poiInfo.getEndPoi() == null) {
            throw new RuntimeException("end is null");
        }
        // 由于没有任务，启动任务队列。
        boolean shouldStartTaskQueue = routeTasks.isEmpty();
        routeTasks.add(task);
        // If a task is already running, the new one waits until finishTask dispatches it.
        if (shouldStartTaskQueue) {
            if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
                Log.d(LogTag.NAVI,
                        " -->> rule = "
                                + poiInfo.getRoutePlan().getRoutePreference());
            }
            routeController.planRoute(poiInfo);
        }
    }

    private void dispatchNextTask() {
        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            int taskCount = routeTasks.size();
            Log.i(LogTag.ROUTE, " -->> , routeTasks.size() = " + taskCount);
        }
        // With an empty list the queue goes idle, and the next addTask restarts it.
        if (routeTasks.size() > 0) {
            RouteTask routeTask = getCurrentTask();
            routeController.planRoute(routeTask.getPoisInfo());
        }
    }

    /**
     * 完成任务，并且执行下一个任务。
     *
     * @param routeEventInfo
     */
    private void finishTask(RouteEventInfo2 routeEventInfo) {
        NaviManager.getInstance().updateDataPreference();
        // The head is removed before dispatching so the next task becomes the head. The finished
        // task is notified only after the next planning has started, so a listener that adds a
        // task from its callback queues it behind that one.
        RouteTask task = routeTasks.remove(0);
        task.finished = true;
        dispatchNextTask();
        task.notifyListener(routeEventInfo);
    }

    private RouteTask getCurrentTask() {
        return routeTasks.get(0);
    }

    private int getTaskCount() {
        // Returns -1 for a missing list, which handleEvent treats the same as an empty queue.
        if (routeTasks == null) {
            return -1;
        }
        return routeTasks.size();
    }

    /**
     * 路线监听事件类。
     */
    private class RouteEventListener
            implements
            Listener.GenericListener {
        @Override
        public void onEvent(BaseEventInfo info) {
            handleEvent((RouteEventInfo2) info);
        }

        public void handleEvent(RouteEventInfo2 eventInfo) {
            if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
                String strInfo = String.valueOf(eventInfo);
                Log.i(LogTag.ROUTE, " -->> , eventInfo = " + strInfo);
            }
            // 无队列则返回。
            int taskCount = getTaskCount();
            // Events that arrive while nothing is queued are ignored.
            if (taskCount < 1) {
                return;
            }

            // STARTED only informs the listener; the task remains the head until a terminal event.
            if (eventInfo.getEvent() == RouteEventType.STARTED) {
                RouteTask currentTask = getCurrentTask();
                currentTask.notifyListener(eventInfo);
            } else if (eventInfo.getEvent() == RouteEventType.CANCELLED) {
                finishTask(eventInfo);
            } else if (eventInfo.getEvent() == RouteEventType.FAILED) {
                finishTask(eventInfo);
            } else if (eventInfo.getEvent() == RouteEventType.COMPLETE) {
                // 复制 PoiInfo，防止路线查询与更新冲突。
                eventInfo.setRoutePoisInfo(RoutePoisInfo.clonePoisInfo(getCurrentTask().getPoisInfo()));
                // The config is attached before finishTask removes the head, because afterwards
                // getCurrentTask would return the next task.
                eventInfo.setNaviConfig(getCurrentTask().getNaviConfig());

                finishTask(eventInfo);
            } else {
                // Any other event type also ends the current task, so the queue cannot stall on an
                // unknown event.
                finishTask(eventInfo);
            }

        }
    }

    private static final class InstanceHolder {
        private static final RouteTaskManager INSTANCE = new RouteTaskManager();
    }
}
