/*
 * Serializes loading-dialog requests through one shared Dialog: each request becomes a queue
 * entry, the head of the queue is what is on screen, and later requests wait until the ones ahead
 * are removed. A request with a listener is keyed by the listener's identity hash, which show
 * returns and dismissById takes back; requests without a listener share NO_ID and are removed by
 * dismiss(). Removing the head makes showNext display the new head or, if the queue is empty,
 * dismiss the dialog. Cancelling the dialog notifies every registered listener and empties the
 * whole queue. The queue and listener map are guarded by lock, and Dialog work is routed to the
 * main thread.
 */
package com.ellaza.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 添加 loading dialog 到队列，便于顺序显示，避免反复创建对象
 */
public class LoadingDialogs {
	
	/**
	 * Called from the dialog's cancel handler while it loops over all registered listeners under
	 * lock; all listeners and queue entries are cleared right after that loop.
	 */
	public interface OnLoadingCancelListener {
		/** 取消。<br/>
		 * 不可以在该方法中取消 Loading，否则将会出错 */
		void onCancel();
	}
	
	private static final Context context = GlobalUtil.getMainActivity();
	/** 默认显示的 message */
	@StringRes
	private static final int messageResId = R.string.fdnavi_please_wait;
	private static final LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_50));
	/**
	 * Id shared by every request made without a listener; containsId never treats it as present,
	 * so such requests are never deduplicated.
	 */
	private static final int NO_ID = -1988;
	private static final int DEFAULT_ID = 0;
	
	/**
	 * Built once in showDialog and reused for every entry, with only the text and click handler
	 * changing between entries; reset() drops container, which forces a rebuild that also
	 * reassigns messageView and cancelButton.
	 */
	private static LinearLayout container;
	private static TextView messageView;
	private static LinearLayout cancelButton;

	/**
	 * Keyed by the same identity-hash id as the queue entries; listener-less entries have no
	 * mapping here.
	 */
	private static final SparseArray<OnLoadingCancelListener> cancelListeners = new SparseArray<LoadingDialogs.OnLoadingCancelListener>();
	
	/**
	 * The head (peek) is the entry currently shown; it stays in the queue until removeFromQueue
	 * polls it.
	 */
	private static final LinkedList<LoadingEntry> queue = new LinkedList<LoadingEntry>();

	/**
	 * Guards queue and cancelListeners in enqueue, removeFromQueue and the cancel handler.
	 */
	private static final Object lock = new Object();

	private static class LoadingEntry {
		/** 必须能唯一确定 Loading 对话框请求方 */
		private int id;
		/** loading 显示内容的字符串资源 id */
		private int messageResId;
		
		private boolean cancelable = true;
		
		private LoadingEntry(int id,
				@StringRes int messageResId, boolean cancelable) {
			this.id = id;
			this.messageResId = messageResId;
			this.cancelable = cancelable;
		}

		public static LoadingEntry create(int id, @StringRes int messageResId,
				boolean cancelable) {
			return new LoadingEntry(id, messageResId, cancelable);
		}
	}
	
	private static class LoadingQueueHelper {
		
		/**
		 * 如果 obj 不为 null 那么就返回他的 identity hash code。
		 * @param obj
		 * @return obj 为 null 时返回默认 id，否则返回 id
		 */
		private static int identityOf(Object obj) {
			if (obj == null) {
				return NO_ID;
			}
			// The same listener object always gives the same id, which lets enqueue skip a repeat
			// request and lets dismissById find the entry later.
			return System.identityHashCode(obj);
		}

		/**
		 * 判断 id 是否存在于 list 中，用于判断加入 loading 队列时已经有了，就不添加了。
		 * 默认 id 始终视为不存在。
		 */
		private static boolean containsId(@NonNull List<LoadingEntry> list, int id) {
			int size = list.size();
			if (size == 0) {
				return false;
			}
			// Returning false for NO_ID lets any number of listener-less requests be queued; for
			// example show() twice leaves two NO_ID entries, which need two dismiss() calls.
			if (id == NO_ID) {
				return false;
			}
			for (int i = 0; i < size; ++i) {
				if (list.get(i).id == id) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 寻找 id 在 list 中第一次出现的位置
		 * @return 位置，找不到时返回 -1
		 */
		private static int indexOfId(@NonNull List<LoadingEntry> list, int id) {
			int size = list.size();
			if (size == 0) {
				return -1;
			}
			// Returns the first match, so for NO_ID that is the oldest listener-less entry.
			for (int i = 0; i < size; ++i) {
				if (list.get(i).id == id) {
					return i;
				}
			}
			return -1;
		}
		
	}
	
	private static Dialog dialog = null;
	private static OnCancelListener cancelListener;
	static {
		// Runs when the dialog is cancelled by the back key (if the current entry is cancelable)
		// or by the cancel button; it only notifies and clears state, and does not call showNext.
		cancelListener = new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
					Log.i(LogTag.LOADING, "loading 被 cancle 了");
				}
				// 清空这个队列
				synchronized(lock) {
					int size = cancelListeners.size();
					// size is read once before the loop, so a listener that removes from
					// cancelListeners inside onCancel would shift indices under this loop, which
					// is why onCancel must not cancel a loading.
					for (int i = 0; i < size; ++i) {
						cancelListeners.valueAt(i).onCancel();
					}
					cancelListeners.clear();
					// Clearing the whole queue means waiting requests are discarded as well, not
					// shown next.
					queue.clear();
				}
			}
		};
	}

	/**
	 * Returns the listener's identity-hash id, to be passed to dismissById, dismissLoading or
	 * dismiss(int); showing the same listener again while it is queued adds nothing and returns
	 * the same id.
	 */
	public static int show(@NonNull OnLoadingCancelListener listener, @StringRes int messageResId) {
		return enqueueAndShow(listener, messageResId, true);
	}
	/**
	 * 使用默认的 message 显示可以取消的 loading dialog。
	 * @param listener
	 */
	public static int show(@NonNull OnLoadingCancelListener listener) {
		return show(listener, messageResId);
	}

	
	/**
	 * The listener-less variants return nothing because their id is always NO_ID; they are removed
	 * with dismiss().
	 */
	public static void show(@StringRes int messageResId) {
		enqueueAndShow(null, messageResId, true);
	}

	public static void showNotCancelable(@StringRes int messageResId) {
		enqueueAndShow(null, messageResId, false);
	}

	public static void show() {
		enqueueAndShow(null, messageResId, true);
	}

	public static void showNotCancelable() {
		enqueueAndShow(null, messageResId, false);
	}

	/**
	 * 将显示的 Loading Dlg 隐藏掉
	 */
	public static void dismiss() {
		// Removes the oldest NO_ID entry; the result is true only when that entry was the head,
		// the one on screen, so only then does the dialog need to change.
		boolean isDelete = removeFromQueue(NO_ID);
		if (isDelete) {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "dismiss 掉的是第一个默认的，所以需要检查是否有等待显示的 loading 对话框");
			}
			showNext();
		} else {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "现在 dismiss 的不是第一个默认的，所以不需要检查后边是否还有内容等待显示");
			}
		}
	}
	
	/**
	 * 将 id 所对应的 Loading Dlg 隐藏掉，如果该 Loading 是队列中第一个，那么需要显示下一个。
	 * 
	 * @param id
	 */
	public static void dismissById(int id) {
		// When the entry was waiting behind the head it is just dropped, and the dialog on screen
		// is left as it is.
		boolean isDelete = removeFromQueue(id);
		if (isDelete) {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "dismiss 掉的是第一个非默认的，所以需要检查是否有等待显示的 loading 对话框");
			}
			showNext();
		} else {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "现在 dismiss 的不是第一个非默认的，所以不需要检查后边是否还有内容等待显示");
			}
		}
	}
	
	/**
	 * 根据 messageResId 进行显示 loading，注意是异步的<br/>
	 * 如果已有 loading 正在显示，那么只将其入队。
	 * @param listener - 用户提供，为了检查 loading 是否取消
	 * @param messageResId
	 * @param cancelable 
	 * @return 该 loading 在队列中的 id
	 */
	private static int enqueueAndShow(@Nullable OnLoadingCancelListener listener, @StringRes int messageResId, boolean cancelable) {
		// The id is returned even when enqueue skipped a duplicate, so the caller always gets the
		// id under which the existing entry is stored.
		final int id = enqueue(listener, messageResId, cancelable);
		// The head of the queue is shown only when nothing is on screen. Otherwise this request waits
		// in the queue until the entries ahead of it are dismissed.
		if (!isShowing()) {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "当前没有在显示的，那就显示吧");
			}
			// showNext runs through runOnMainThread and routes showDialog the same way, so calls
			// from worker threads end up posted to the main handler.
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					showNext();
				}
			});
		} else {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "已有 loading 正在显示，将其入队，等待显示");
			}
		}
		return id;
	}
	
	/*
	 * ###################### 以下方法仅供本类内部实现 show 与 dismiss 相关功能 ###################### 
	 */

	/**
	 * @param messageResId - 要显示的 message
	 * @param cancelable
	 */
	private static void showDialog(@StringRes int messageResId, boolean cancelable) {
		// This only logs when called off the main thread; execution continues anyway.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (Log.isLoggable(LogTag.LOADING, Log.ERROR)) {
				Log.e(LogTag.LOADING, "show 基础方法必须在主线程中调用!!!");
			}
		}
		String info = GlobalUtil.getContext().getString(messageResId);
		if (TextUtils.isEmpty(info)) {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "info 不可以为空或者空字符串");
			}
		}
		if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
			StringBuilder log = new StringBuilder("调用了最底层的显示方法");
			log.append("\r\n");
			if (cancelable) {
				log.append("可以取消掉");
			} else {
				log.append("不可以取消掉");
			}
			Log.i(LogTag.LOADING, log.toString());
		}
		// Created once against the main activity, with a transparent window background and no
		// dismissal by touching outside.
		if (dialog == null) {
			dialog = new Dialog(GlobalUtil.getMainActivity());
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setOnCancelListener(cancelListener);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		if (container == null) {
			container = new LinearLayout(GlobalUtil.getMainActivity());
			View v = View.inflate(GlobalUtil.getContext(), R.layout.fdnavi_lay_route_progress, null);
			container.addView(v, contentLayoutParams);
			messageView = (TextView) v.findViewById(R.id.favorite_synchronize_text);
			cancelButton = (LinearLayout) v.findViewById(R.id.btn_dialog_cancel);
		}
		
		// 目前只有一种样式的 progress
		
		
		if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
			Log.i(LogTag.LOADING, "message:" + info);
		}
		if (messageView != null) {
			messageView.setText(info);
		}
		if (cancelButton != null) {
			// dialog.cancel() triggers cancelListener, so the button has the same effect as a
			// cancel by back key: every listener is notified and the queue is emptied.
			cancelButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		dialog.setContentView(container);
		// The cancel flag is applied per entry, so a non-cancelable entry that follows a
		// cancelable one blocks the back key while it is shown.
		dialog.setCancelable(cancelable);
		// When the dialog is already on screen, the text and cancel flag are updated in place
		// rather than shown again.
		if (!isShowing()) {
			dialog.show();
		}
	}
	
	private static void runOnMainThread(Runnable runnable) {
		// 规则，主线程直接显示
		// 子线程中开通道显示
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "在主线程调用的 loading show");
			}
		} else {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "在子线程调用的 loading show");
			}
			// A posted runnable runs later, so a caller on a worker thread returns before the
			// dialog appears.
			GlobalUtil.getHandler().post(runnable);
		}
	}

	/**
	 * 显示 loading 队列中下一个的 Loading。<br/>
	 * 当显示中的 Loading 取消了，就弹出下一个，显示下一个。<br/>
	 * 当所有 Loading dismiss 了那么队列中也会被清空。
	 */
	private static void showNext() {
		if (queue.size() > 0) {
			// The head is peeked, not polled: it stays queued while displayed, which
			// removeFromQueue relies on to tell whether the entry being removed is the one on
			// screen.
			final LoadingEntry entry = queue.peek();
			final boolean cancelable = entry.cancelable;
			// 刷新 loading info
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					showDialog(entry.messageResId, cancelable);
				}
			});
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "还有需要显示的 loading，现在显示；loading 内容为:" + GlobalUtil.getContext().getResources().getString(entry.messageResId));
			}
		} else {
			if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
				Log.i(LogTag.LOADING, "已经没有要显示的 loading 了，现在将 loading 对话框 dismiss 掉");
			}
			// With the queue empty no request is pending, so any leftover listener mappings are
			// cleared too.
			cancelListeners.clear();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 将 loading 请求加入队列，同一个 listener 只加入一次
	 * @return 该 loading 请求在队列中的 id
	 */
	private static int enqueue(@Nullable OnLoadingCancelListener listener, @StringRes int messageResId, boolean cancelable) {
		if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
			String info = GlobalUtil.getContext().getString(messageResId);
			Log.i(LogTag.LOADING, "入队的信息为：" + info);
		}
		synchronized (lock) {
			// A null listener yields NO_ID; otherwise the id is the listener's identity hash.
			int id = LoadingQueueHelper.identityOf(listener);
			LoadingEntry toQueue = null;
			// The check and the insertion happen under the same lock, so two threads enqueuing the
			// same listener cannot both add it.
			if (!LoadingQueueHelper.containsId(queue, id)) {
				toQueue = LoadingEntry.create(id, messageResId, cancelable);
			}
			if (toQueue != null) {
				queue.offer(toQueue);
				if (listener != null) {
					cancelListeners.put(id, listener);
				}
			} else {
				if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
					Log.i(LogTag.LOADING, "已经加过此 cancel listener 了，此次不予添加");
				}
			}
			return id;
		}
	}

	/**
	 * 将指定 id 的 loadingEntry 从队列中删除<br/>
	 * 注意：指定 id 为 NO_ID 时代表默认的 Loading 对话框。<br/>
	 * 同时删除该 id 对应的 listener。
	 * 
	 * @param id
	 * @return 如果要删除的是队列中第一个，也就是正显示的那个 loading dialog，那么返回 true。
	 */
	private static boolean removeFromQueue(int id) {
		synchronized(lock) {
			// An empty queue returns false, so dismiss calls made after a cancel has cleared
			// everything do nothing.
			if (queue.size() == 0) {
				return false;
			}
			// The listener mapping is removed before checking whether a matching entry exists, so
			// dismissing an id that is not queued still drops any listener stored under it.
			cancelListeners.remove(id);
			// 如果要删除的 loading 是主队列中第一个，且正显示着的，那么不管是不是默认：
			// 显示队列中的下一个，无则，将队列清空
			if (queue.peek().id == id) {
				queue.poll();
				return true;
			} else {
				// 找出指定 id entry position，方便删除
				int pos = LoadingQueueHelper.indexOfId(queue, id);
				if (pos != -1) {
					queue.remove(pos);
				}
				return false;
			}
		}
	}

	/**
	 * loading 对话框是否正在显示
	 */
	private static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void reset()
	{
		// The next showDialog builds a new dialog and content from the current main activity; the
		// queue and listeners are kept as they are.
		dialog = null;
		container = null;
	}

	/**
	 * 同{@link #show(OnLoadingCancelListener, int)}。
	 */
	public static int showLoading(@NonNull OnLoadingCancelListener listener, @StringRes int messageResId) {
		return show(listener, messageResId);
	}

	/**
	 * 同{@link #dismissById(int)}。
	 */
	public static void dismissLoading(int id) {
		dismissById(id);
	}

	/**
	 * 同{@link #dismissById(int)}。
	 */
	public static void dismiss(int id) {
		dismissById(id);
	}
}
