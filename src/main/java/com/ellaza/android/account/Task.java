/*
 * Base for launch tasks arranged as a tree. A parent starts its children either one after another
 * or all at once, and each child that finishes reports back so the parent can start the next child
 * or finish itself. When a root task finishes, it asks ViewerRegistry to move on to the next task
 * node. State goes from UNSTART to RUNNABLE in runTask and to FINISHED in finish. A subclass has
 * to call finish when its work ends, because finish is the only path to onChildFinished or
 * notifyNextTask.
 */
package com.ellaza.android.account;

import com.ellaza.android.account.ViewerRegistry.TaskState;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 启动任务的抽象类.
 */
public abstract class Task implements Callable {


    // 父子关系
    private List<Task> children = new ArrayList<Task>();
    /**
     * Index of the next child to schedule in sequential mode. It only ever increases, so
     * startNextChild starts each child at most once.
     */
    private int nextChildIndex = 0;
    private boolean parallel = false; //为true时子任务并发执行
    private Task parent;
    private TaskState state = TaskState.UNSTART;


    public TaskState getState() {
        return state;
    }

    public Task getParent() {
        return parent;
    }

    private void setParent(Task parent) {
        this.parent = parent;
    }

    /**
     * 得到最顶层的任务
     */
    public Task getRoot() {
        if (this.parent == null) {
            return this;
        }
        if (this.parent.getRoot() == null) {
            return this.parent;
        }
        return this.parent.getRoot();
    }

    public Task addChild(Task child) {
        child.setParent(this);
        this.children.add(child);
        return this;
    }

    public List<Task> getChildren() {
        return this.children;
    }

    public boolean isParallel() {
        return parallel;
    }
    
    /**
     * 
     * 通知子任务以并发方式执行。
     */
    public void setParallel(boolean b) {
        parallel = b;
    }

    public abstract void execute();

    /**
     * Synchronized, and a second call returns early, so a parent hears about each child at most
     * once.
     */
    public final synchronized void finish() {
        if (TaskState.FINISHED == state) {
            return;
        }
        state = TaskState.FINISHED;
        if (parent != null) {
            parent.onChildFinished(this);
        } else {
            if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
                Log.d(LogTag.LAUNCH, " -->> 通知下一个任务节点");
            }
            ViewerRegistry.getInstance().notifyNextTask();
        }
    }

    /**
     * In sequential mode, starts the next child or, when none is left, finishes this parent. In
     * parallel mode, finishes only once every child reports FINISHED: with three children, the
     * first two calls return early and the third finishes the parent.
     */
    protected synchronized void onChildFinished(Task child) {
        if (!parallel) {
            if (startNextChild()) {
                return;
            }
        } else {
            for (Task c : children) {
                if (TaskState.FINISHED != c.getState()) {
                    return;
                }
            }
        }
        finish();
    }

    public void start() {
        int len = children.size();
        // Does nothing without children and never runs this task's own execute.
        if (len >= 1) {
            if (this.parallel) {
                // 启动全部子任务
                for (Task child : children) {
                    if (TaskState.UNSTART == child.getState()) {
                        ViewerRegistry.getInstance().scheduleTask(child);
                    }
                }
            } else {
                // 启动第一个子任务
                startNextChild();
            }
        }
    }

    private boolean startNextChild() {
        if (!parallel) {
            // True while the index is in range: with 3 children, indexes 0, 1 and 2 are scheduled
            // and the fourth call returns false.
            if (children.size() - 1 >= nextChildIndex) {
                children.get(nextChildIndex++).schedule();
                return true;
            }
        }
        return false;
    }

    /**
     * execute always runs on the UI thread: off it, the run is posted; on it, it runs
     * immediately.
     */
    public final void schedule() {
        if (GlobalUtil.isNotUIThread()) {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    runTask();

                }
            });
        } else {
            runTask();
        }
    }

    @Override
    public Object call() throws Exception {
    	// call goes straight to runTask without schedule, so a task run this way executes on the
    	// calling thread.
    	runTask();
        return null;
    }

    protected void runTask() {
        if (Log.isLoggable(LogTag.TASK, Log.DEBUG)) {
            Log.d(LogTag.TASK, "当前执行的任务名称:" + this.getClass().getSimpleName() + "   当前线程名称：" + Thread.currentThread());
        }
        // State becomes RUNNABLE before execute, so a synchronous finish inside execute leaves
        // it FINISHED.
        state = TaskState.RUNNABLE;
        execute();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }


}
