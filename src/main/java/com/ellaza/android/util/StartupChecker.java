/*
 * Runs one of two background checks through startChecks, at most once per process. The first task
 * yields true only when AppInfo2 reports both a timeout and success; onCheckDone then runs on the
 * main thread. The second task requests update data for the current version and yields whether the
 * latest version differs from it. Each AsyncTask is a single static instance that can execute only
 * once, so a flag and status checks guard against a second execute.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ellaza.android.mapbarmap.util.StringUtil;

public class StartupChecker {

	private static AsyncTask<Void, Void, Boolean> firstCheckTask = new AsyncTask<Void, Void, Boolean>() {
		@Override
		protected Boolean doInBackground(Void... params) {
			return runFirstCheck(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleFirstResult(result);
		}

		/**
		 * 首次检查
		 * 
		 * @param params
		 * @return
		 */
		protected Boolean runFirstCheck(Void... params) {
			// Both conditions are required; a timeout without success, or success without a
			// timeout, yields false.
			boolean isTimeout = AppInfo2.isTimeout();
			if (isTimeout && AppInfo2.isSuccess()) {
				return true;
			}
			return false;
		}

		protected void handleFirstResult(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				onCheckDone();
			}
		}
	};

	private static AsyncTask<Void, Void, Boolean> secondCheckTask = new AsyncTask<Void, Void, Boolean>() {

		@Override
		protected Boolean doInBackground(Void... params) {
			return fetchAndCompare(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleSecondResult(result);
		}

		/**
		 * 二次检查，比较版本
		 * 
		 * @param params
		 * @return
		 */
		protected Boolean fetchAndCompare(Void... params) {
			String version = AppInfo2.getVersion();
			// Success is read after the request is made; a failed request returns false before any
			// version comparison.
			AppInfo2.requestUpdate(version);
			boolean isSuccess = AppInfo2.isSuccess();
			if (!isSuccess) {
				return false;
			} else {
				return !StringUtil.isEquals(AppInfo2.getLatestVersion(), version);
			}
		}

		protected void handleSecondResult(Boolean result) {
			super.onPostExecute(result);
			result.booleanValue();
		}
	};

	private static boolean started;

	private static void onCheckDone() {

	}

	public static void startChecks(boolean skipFirstCheck, Context context) {
		// The flag is set before either task runs and is never cleared. Later calls therefore do
		// nothing, even when neither task executed, for example when the first check is skipped
		// and updates are disabled.
		if (!started) {
			started = true;
			// 首次检查已启动时不再进行二次检查
			if (!skipFirstCheck && firstCheckTask != null && firstCheckTask.getStatus() != AsyncTask.Status.RUNNING && firstCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
				// Returning here keeps the second check from running in the same call as the
				// first.
				firstCheckTask.execute();
				return;
			}
			if (AppInfo2.isUpdateEnabled() && secondCheckTask != null && secondCheckTask.getStatus() != AsyncTask.Status.RUNNING && secondCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
				secondCheckTask.execute();
			}
		}
	}
}
