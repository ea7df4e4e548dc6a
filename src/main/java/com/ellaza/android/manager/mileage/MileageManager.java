/*
 * Talks to the points service and keeps the user's credit total in MileagePrefs. queryIntegral
 * fetches the account total and uploadMileage posts one navigation record. Both build a POST
 * through MapHttpHandlerUtil, parse the JSON reply when it arrives, fill a fresh Result and pass
 * it to the caller's ResultCallback. On success they store the returned total with setMileage. The
 * singleton also relays a close notification to one registered CloseCallback and, when created
 * while logged out, clears the pending-data flag.
 */
package com.ellaza.android.manager.mileage;

import android.content.Context;

import com.ellaza.android.AppConstants;
import com.ellaza.android.bean.mileage.MileageInfo;
import com.ellaza.android.config.MileagePrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.android.util.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 控制类；
 */
public class MileageManager {

	public static final String baseUrl = AppConstants.cachedUserId;

	private Context context = GlobalUtil.getContext();
	/**
	 * Speed limit read by MileageCalculator and compared with the meters per second its calcSpeed
	 * returns; moves at 60 or more are not counted.
	 */
	public final static int maxSpeed = 60;

	public interface ResultCallback {
		public void onResult(Result result);
	}

	/**
	 * Outcome passed to a ResultCallback: resultCode holds one of the CODE_ constants, message
	 * carries error text, and the remaining fields copy values from a successful reply.
	 */
	public static class Result {

		/**
		 * Stays 0, which matches none of the CODE_ constants, until a response handler sets it.
		 */
		private int resultCode = 0;
		public static final int CODE_SUCCESS = 287453970;
		public static final int CODE_NET_ERROR = 287453971; // 跟网络相关的异常，显示message
		public static final int CODE_PARSE_ERROR = 287453972; // 解析数据异常
		public static final int CODE_ALREADY_OBTAINED = 287453973; // 已经获取过这种积分
		public static final int CODE_OBTAIN_FAILED = 287453974; // 获取积分失败
		public static final int CODE_INVALID_PARAMS = 287453975; // 请求参数非法

		private String message = "";
		// 积分记录
		private MileageInfo info;
		// 相关标志
		private int state;
		private int taskScore;
		private int allScore;
		private boolean toast;
		private String tip;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public MileageInfo getInfo() {
			return info;
		}

		public void setInfo(MileageInfo info) {
			this.info = info;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getTaskScore() {
			return taskScore;
		}

		public void setTaskScore(int taskScore) {
			this.taskScore = taskScore;
		}

		public int getAllScore() {
			return allScore;
		}

		public void setAllScore(int allScore) {
			this.allScore = allScore;
		}

		public boolean isToast() {
			return toast;
		}

		public void setToast(boolean toast) {
			this.toast = toast;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public int getResultCode() {
			return resultCode;
		}

		/**
		 * 设置返回码，请使用相对的CODE_*
		 */
		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}
	}

	/**
	 * Only NAVIGATION_DISTANCE is sent, by name, as the upload's type parameter.
	 */
	public enum MileageType {
		NAVIGATION_DISTANCE,// 导航里程
		NULL;
	}

	/**
	 * 查询用户积分
	 */
	public void queryIntegral(final ResultCallback callback) {
		// A new Result per call keeps concurrent requests from sharing state; it is filled inside
		// the listener, which runs when the response arrives.
		final Result result = new Result();
		// 创建一个HttpHandler实例，网路请求管理类
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();

		// 设置请求地址
		handler.setRequest("https://points.example/integralWeb/rest/services/getNewAccountIntegral?", HttpHandler.HttpRequestType.POST);

		// 设置缓存类型，不设置默认为不进行任何缓存处理
		handler.setCache(HttpHandler.CacheType.NOCACHE);

		// 设置是否进行压缩，默认不进行压缩
		handler.setGzip(false);
		// 添加请求参数
		boolean isLogin = UserSession.getInstance().isLoggedIn();
		UserInfo2 userInfo2 = UserSession.getInstance().getUserInfo();
		// When logged out, token and userId are sent as null, and userInfo2 is only dereferenced
		// when logged in.
		handler.addPostParamete("token", isLogin ? userInfo2.getUserToken() : null);
		handler.addPostParamete("userId", isLogin ? userInfo2.getUserId() : null);
		handler.addPostParamete("useProduct", AppConstants.APP_CHANNEL_CONFIG);
		handler.addPostParamete("useFlag", AppConstants.SUCCESS_FLAG);

		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int errCode, String str, byte[] data) {
				if (data != null) {
					if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
						Log.d(LogTag.INTEGRAL, " -->> ,onResponse() httpCode=" + errCode
								+ ",str=" + str + ",json=" + new String(data));
					}
				}
				// Any HTTP status other than 200 is reported as CODE_NET_ERROR with a localized
				// message, and the body is not parsed.
				if (errCode == HttpURLConnection.HTTP_OK) {
					// 请求成功
					try {
						JSONObject jsonObject = new JSONObject(new String(data));
						int code = jsonObject.getInt("code");
						// Service code 200 means success; a missing score leaves allScore at 0,
						// and that 0 is then stored by setMileage.
						if (code == 200) {
							if (jsonObject.has("score")) {
								result.setAllScore(jsonObject.getInt("score"));// allscore
							}
							result.setResultCode(Result.CODE_SUCCESS);
							//用户中心积分同步
							int allScore = result.getAllScore();
							setMileage(allScore);
							callback.onResult(result);
						} else if (code == 1001) {
							// 参数非法
							if (jsonObject.has("message")) {
								result.setMessage(jsonObject.getString("message"));
							} else {
								result.setMessage("parameters are invalid");
							}
							result.setResultCode(Result.CODE_INVALID_PARAMS);
							callback.onResult(result);
						}

					} catch (JSONException e) {
						// Malformed JSON or a missing code field lands here and is reported as
						// CODE_PARSE_ERROR.
						e.printStackTrace();
						result.setMessage("parse error");
						result.setResultCode(Result.CODE_PARSE_ERROR);
						callback.onResult(result);
					}

				} else {
					// 网络请求失败
					result.setMessage(context.getString(R.string.fdnavi_net_alert_open));
					result.setResultCode(Result.CODE_NET_ERROR);
					callback.onResult(result);
				}
			}
		});
		handler.execute();
	}

	/**
	 * 上传本次导航的里程记录
	 */
	public void uploadMileage(final MileageInfo info, final ResultCallback callback) {
		// Posts one MileageInfo as a navigation-distance record; numeric fields are sent as
		// decimal strings, with distance in meters and times as the millisecond values stored on
		// the record.
		final Result result = new Result();
		HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();

		// 设置请求地址
		handler.setRequest("https://points.example/integralWeb/rest/services/addNewAccountIntegral?", HttpHandler.HttpRequestType.POST);

		// 设置缓存类型，不设置默认为不进行任何缓存处理
		handler.setCache(HttpHandler.CacheType.NOCACHE);

		// 设置是否进行压缩，默认不进行压缩
		handler.setGzip(false);
		// 添加请求参数
		UserInfo2 userInfo2 = UserSession.getInstance().getUserInfo();
		handler.addPostParamete("userId", userInfo2.getUserId());
		handler.addPostParamete("token", userInfo2.getUserToken());
		handler.addPostParamete("useProduct", AppConstants.APP_CHANNEL_CONFIG);
		handler.addPostParamete("distance", String.valueOf(info.getNaviDistance()));
		handler.addPostParamete("stime", String.valueOf(info.getStartTime()));
		handler.addPostParamete("etime", String.valueOf(info.getEndTime()));
		handler.addPostParamete("integral", String.valueOf(info.getCredits()));
		handler.addPostParamete("type", MileageType.NAVIGATION_DISTANCE.name());
		handler.addPostParamete("useFlag", AppConstants.SUCCESS_FLAG);
		if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
			Log.d(LogTag.INTEGRAL, " -->> ,info.toString()=" + info.toString());
		}
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int errCode, String str, byte[] data) {
				if (data != null) {
					if (Log.isLoggable(LogTag.INTEGRAL, Log.VERBOSE)) {
						Log.d(LogTag.INTEGRAL, " -->> ,onResponse() httpCode=" + errCode
								+ ",str=" + str + ",json=" + new String(data));
					}
				}
				if (errCode == HttpURLConnection.HTTP_OK) {
					// 请求成功
					try {
						JSONObject jsonObject = new JSONObject(new String(data));
						int code = jsonObject.getInt("code");
						if (code == 200) {
							// 请求成功
							result.setInfo(info);
							// Each optional field is copied only when present, so absent ones keep
							// their defaults of 0, false or null, and setMileage then stores
							// allScore, 0 if the reply lacked it.
							if (jsonObject.has("taskScore")) {
								result.setTaskScore(jsonObject.getInt("taskScore"));
							}
							if (jsonObject.has("toast")) {
								result.setToast(jsonObject.getBoolean("toast"));
							}
							if (jsonObject.has("tip")) {
								result.setTip(jsonObject.getString("tip"));
							}
							if (jsonObject.has("state")) {
								result.setState(jsonObject.getInt("state"));// 里程的时候不需要用
							}

							if (jsonObject.has("allScore")) {
								result.setAllScore(jsonObject.getInt("allScore"));// allscore
							}

							result.setResultCode(Result.CODE_SUCCESS);
							//用户中心积分同步
							setMileage(result.getAllScore());
							callback.onResult(result);
						} else if (code == 202) {
							// Code 202 with state 4 means the credits were already obtained; any
							// other 202 counts as an obtain failure, and both use localized
							// messages.
							if (jsonObject.has("state") && jsonObject.getInt("state") == 4) {
								// 已经领取过奖励
								result.setMessage(context
										.getString(R.string.fdnavi_integral_has_obtained));
								result.setResultCode(Result.CODE_ALREADY_OBTAINED);
								callback.onResult(result);
							} else {
								// 领取积分失败
								result.setMessage(context.getString(
										R.string.fdnavi_integral_obtain_failed));
								result.setResultCode(Result.CODE_OBTAIN_FAILED);
								callback.onResult(result);
							}
						} else if (code == 1001) {
							// 参数非法
							if (jsonObject.has("message")) {
								result.setMessage(jsonObject.getString("message"));
							} else {
								result.setMessage("parameters are invalid");
							}
							// Code 1001 reports invalid parameters with the server's message or a
							// fixed English fallback.
							result.setResultCode(Result.CODE_INVALID_PARAMS);
							callback.onResult(result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						result.setMessage("parse error");
						result.setResultCode(Result.CODE_PARSE_ERROR);
						callback.onResult(result);
					}

				} else {
					// 网络请求失败
					result.setMessage(context.getString(R.string.fdnavi_net_alert_open));
					result.setResultCode(Result.CODE_NET_ERROR);
					callback.onResult(result);
				}
			}
		});
		handler.execute();
	}

	/**
	 * Holder defers creating the singleton until getInstance is first called.
	 */
	private static class Holder {
		private static final MileageManager INSTANCE = new MileageManager();
	}

	public static MileageManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Resets the stored total to 0 and asks MileageCreditManager to remove unfinished records; an
	 * exception from that removal is printed and swallowed, so the reset still stands.
	 */
	public void clearMileage() {
		MileagePrefs.setMileageTotalCount(0);
		try {
			tracker.removeUnfinished();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setMileage(int count) {
		MileagePrefs.setMileageTotalCount(count);
	}
	/**
	 * 获取用户行车点数
	 * 
	 * @return 用户行车点数
	 */
	public int getMileage(Context context) {
		// The context argument is not read; the value comes from MileagePrefs and was last written
		// by setMileage or clearMileage.
		return MileagePrefs.getMileageTotalCount();
	}
	
	/**
	 * 跟踪行车的管理实例
	 */
	private MileageCreditManager tracker = MileageCreditManager.getInstance();

	private MileageManager() {
		resetIfLoggedOut();
	}

	/**
	 * 界面关闭回调
	 */
	private CloseCallback callback;

	/**
	 * 设置界面关闭回调；
	 */
	public void setCallback(CloseCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing when no callback is set.
	 */
	public void notifyClose() {
		if (callback != null) {
			callback.onClose();
		}
	}

	/**
	 * 通知UI退出的回调。
	 */
	public static interface CloseCallback {
		public void onClose();
	}

	/**
	 * 如果用户未登录 我们仅仅将新数据flag 置false即可不用管其他数据
	 */
	private void resetIfLoggedOut() {
		// Only the new-data flag is cleared while logged out, and the stored total is left as it
		// is.
		if (!UserSession.getInstance().isLoggedIn()) {
			MileagePrefs.setMileageHaveNewData(false);
		}
	}

}
