package com.ellaza.mapdal;

import android.os.Message;

/**
 * 在主线程执行一段代码并等待其返回：消息交给 NativeEnv 的主线程 Handler，执行后唤醒等待的线程
 */
class RunFunctionInMainThread {
	/**
	 * Set under this object's monitor once the call has run, so a wakeup before the call is told
	 * apart from a completed one.
	 */
	boolean mNotified = false;
	private int mReturnValue = -1;

	RunFunctionInMainThread() {
	}

	/**
	 * @param notified 初始的通知状态；单次使用的对象为 true 时同样在等待前复位
	 */
	RunFunctionInMainThread(boolean notified) {
		mNotified = notified;
	}

	void reset() {
		mNotified = false;
		mReturnValue = -1;
	}

	void setReturnValue(int value) {
		mReturnValue = value;
	}

	/**
	 * 在主线程执行引擎的函数
	 */
	int sendToMainThread(long[] arg) {
		Message msg = Message.obtain();
		msg.obj = new Object[] { arg, this };
		return send(msg, false);
	}

	/**
	 * 在主线程执行 Java 回调
	 */
	int sendToMainThread(NativeEnv.RunInMainThread callback, Object argument) {
		Message msg = Message.obtain();
		msg.obj = new Object[] { callback, argument, this };
		return send(msg, true);
	}

	private int send(Message msg, boolean java) {
		synchronized (this) {
			mNotified = false;
			if (java) {
				NativeEnv.sendRunInMainThreadMessageInJava(msg);
			} else {
				NativeEnv.sendRunInMainThreadMessage(msg);
			}
			while (!mNotified) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return mReturnValue;
	}
}
