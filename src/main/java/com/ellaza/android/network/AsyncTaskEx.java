/*
 * Runs a background computation once per instance, on the executor that AsyncTaskManager returns
 * for this instance's tag, and reports back through one static Handler. execute sets the state to
 * RUNNING, calls onPreExecute on the caller's thread, stores the parameters in the worker and
 * submits the FutureTask; the worker then calls doInBackground at background priority. When the
 * future completes, done() posts either a result message or a cancel message. The handler then
 * calls onPostExecute (and marks the task FINISHED) or calls onCancelled; publishProgress posts
 * progress the same way. The handler is built without a Looper argument, so the callbacks run on
 * the Looper of the thread that first initialised this class.
 */
package com.ellaza.android.network;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 异步多线程执行器。<br>
 * 功能等同于<code> AsyncTask</code>。<br>
 * 可以处理多个任务，多个任务使用<code> TAG</code>区分。<br>
 * <code>ThreadPriority = PRIORITY_BACKGROUND</code><br>
 * @param <Params>执行参数类型。
 * @param <Progress>执行进度更新回调时，回传当前进度参数类型。
 * @param <Result>执行结果类型。
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {
	/** 消息类型 - 结果消息。 */
	private static final int MESSAGE_POST_RESULT = 0x1;
	/** 消息类型 - 进度消息。 */
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	/** 消息类型 - 取消消息。 */
	private static final int MESSAGE_POST_CANCEL = 0x3;
	/**
	 * Shared by every instance; each message carries its own task inside AsyncTaskExResult, so one
	 * handler serves all tags.
	 */
	private static final InternalHandler sHandler = new InternalHandler();
	/** 任务的标识 */
	private final String mTag;
	private final WorkerRunnable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;
	/**
	 * Volatile so that getStatus sees the writes made by execute and finish, which may happen on
	 * threads other than the reader's.
	 */
	private volatile Status mStatus = Status.PENDING;
	
	public enum Status {
		/** 已创建，但未执行。 */
		PENDING,
		/** 正在执行 */
		RUNNING,
		/** 已结束。 */
		FINISHED,
	}
	
	/**
	 * @param tag 当前任务队列的标识。
	 */
	public AsyncTaskEx(String tag) {
		mTag = tag;
		mWorker = new WorkerRunnable<Params, Result>() {
			public Result call() {
				Result rs = null;
				// Exceptions from doInBackground are caught and printed here, so the future
				// completes normally with null and onPostExecute(null) follows; only Errors reach
				// done() as an ExecutionException.
				try {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					rs = doInBackground(mParams);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				return rs;
			}
		};
		mFuture = new FutureTask<Result>(mWorker) {
			@SuppressWarnings("unchecked")
			@Override
			protected void done() {
				Result result = null;
				try {
					// The future is already complete here, so get() returns without blocking; an
					// interrupt leaves the result null, and that null is still posted as a normal
					// result.
					result = get();
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					throw new RuntimeException(
							"An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					// The cancel message carries a null data array, which the handler's cancel
					// branch never reads; no FINISHED status is set on this path.
					sHandler.obtainMessage(MESSAGE_POST_CANCEL,
							new AsyncTaskExResult<Result>(AsyncTaskEx.this, (Result[]) null))
							.sendToTarget();
					return;
				} catch (Throwable t) {
					throw new RuntimeException(
							"An error occured while executing doInBackground()", t);
				}
				// The single result is wrapped as a one-element varargs array, and the handler
				// reads it back as mData[0], null included.
				sHandler.obtainMessage(MESSAGE_POST_RESULT,
						new AsyncTaskExResult<Result>(AsyncTaskEx.this, result)).sendToTarget();
			}
		};
	}
	
	/**
	 * 返回当前异步执行器的执行状态。<br>
	 * @return 当前执行状态。
	 */
	public final Status getStatus() {
		return mStatus;
	}
	
	/**
	 * 指示当前异步执行器是否被取消。<br>
	 * @return <code>true</code> 当异步任务被取消；<br><code>fasle</code> 否则。
	 */
	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}
	
	/**
	 * 停止正在执行的异步执行器。<br>
	 * @param mayInterruptIfRunning 如果为true表示立即终止执行，else表示允许当前任务完成当前执行内容。
	 * @return <code>true</code> 表示正常终止异步执行器；<br><code>fasle</code> 否则。
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean canceled = false;
		try {
			// FutureTask.cancel returns false if the task has already completed or been cancelled;
			// any exception is swallowed here and also yields false.
			canceled = mFuture.cancel(mayInterruptIfRunning);
		} catch (Exception e) {
			// nothing todo.
		}
		
		return canceled;
	}
	
	/**
	 * 等待异步执行器执行完成之后，返回一个执行结果。<br>
	 * @return 执行结果。
	 * @throws InterruptedException 当前线程中断时，抛出。
	 * @throws ExecutionException 计算抛出异常时，抛出。
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	/**
	 * 等待异步执行器执行完成之后，返回一个执行结果。如果在指定的超时之前结果不可用，则抛出TimeoutException。<br>
	 * @param timeout 允许的超时时间。
	 * @param unit 给定timeout单位。
	 * @return 执行结果。
	 * @throws InterruptedException 当前线程中断时，抛出。
	 * @throws ExecutionException  计算抛出异常时，抛出。
	 * @throws TimeoutException 等待超时时，抛出。
	 */
	public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return mFuture.get(timeout, unit);
	}
	
	/**
	 * 执行该异步任务（本方法对异步任务来说，这个第一个步需要调用的方法）<br>
	 * 注：每个异步任务只能执行一次，重复执行会抛出IllegalStateException。<br>
	 * @param params 传递参数。
	 * @return 当前异步任务实例引用。
	 */
	public final AsyncTaskEx<Params, Progress, Result> execute(Params... params) {
		// Only PENDING passes, so a second call on the same instance always throws, whether the
		// first run is still going or has finished.
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}

		mStatus = Status.RUNNING;

		// Runs on the calling thread before submission, so it always completes before
		// doInBackground can start.
		onPreExecute();

		// Set before the future is handed to the executor, which makes the parameters visible to
		// the worker thread when call() reads them.
		mWorker.mParams = params;
		AsyncTaskManager.getExecutor(mTag).execute(mFuture);
		return this;
	}
	
	/**
	 * 当异步任务更新进度时，请使用本方法触发{@link #onProgressUpdate(Object...)}方法调用。
	 * @param values 进度参数。
	 */
	protected final void publishProgress(Progress... values) {
		// Called from doInBackground's thread; the values reach onProgressUpdate later, on the
		// handler's thread, in the order they were posted.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new AsyncTaskExResult<Progress>(this, values)).sendToTarget();
	}
	
	/**
	 * 任务执行结束后，触发{@link #onPostExecute(Object)}方法执行。<br>
	 * @param result 任务结果。
	 */
	private void finish(Result result) {
		// onPostExecute runs before the status changes, so getStatus still reports RUNNING inside
		// it.
		onPostExecute(result);
		mStatus = Status.FINISHED;
	}
	
	
	// -----------------------------------------------------------
    //	                    回调方法。
	// -----------------------------------------------------------
	/**
	 * 当前任务执行后台方法
	 * @param params
	 * @return
	 */
	protected abstract Result doInBackground(Params... params);
	
	/**
	 * 任务执行之前调用。<br>
	 * 本方法在{@link #execute(Object...)}中提交任务之前调用。
	 */
	protected void onPreExecute() {}
	
	/**
	 * 任务正常结束之后调用。
	 * @param result 任务结果。
	 */
	protected void onPostExecute(Result result) {}
	
	/**
	 * 任务执行过程中，更新任务执行进度时调用。
	 * @param values 当前任务执行进度参数。
	 */
	protected void onProgressUpdate(Progress... values) {}
	
	/**
	 * 任务被取消调用。
	 */
	protected void onCancelled() {}
	
	
	
	// -----------------------------------------------------------
	//	                    	内部类。
	// -----------------------------------------------------------
	/**
	 * 异步任务内部类。
	 * @param <Params>
	 * @param <Result>
	 */
	private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
		/**
		 * Written by execute before submission and read once by call().
		 */
		Params[] mParams;
	}
	
	/**
	 * 异步执行器内部Handler。<br>
	 */
	private static class InternalHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Raw cast: the payload type depends on what, holding the result for a result message
			// and the progress values for a progress message.
			AsyncTaskExResult result = (AsyncTaskExResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                	result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:// 处理更新事件
                    result.mTask.onProgressUpdate(result.mData);
                    break;
                case MESSAGE_POST_CANCEL:
                	result.mTask.onCancelled();
                	break;
            }
		}
	}
	
	/**
	 * Pairs the posting task with its payload array so the static handler can call back the right
	 * instance.
	 */
	private static class AsyncTaskExResult<Data> {
		final AsyncTaskEx mTask;
		final Data[] mData;
		
		AsyncTaskExResult(AsyncTaskEx task, Data... data) {
			mTask = task;
			mData = data;
		}
	}
}
