/*
 * Runs the app's user-account flows against one account web service. Each public method picks an
 * endpoint path and builds either a GET query string or a POST body from a form bean. It then
 * sends the request through createRequest and TokenMapTaskHandler. Replies reach a
 * ResponseHandler, which parses them into a response bean, runs an optional ResponseCallback that
 * may rewrite the shared UserSession, and then reports a status code or data object to the
 * caller's listener. Successful login-type calls store the returned token through setSession.
 * Logout and certain auth error codes wipe it through clearSession, and both paths broadcast LOGIN
 * or LOGOUT and notify PushManager.
 */
package com.ellaza.android.manager;

import com.ellaza.android.AppConstants;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.maptask.TokenMapTaskHandler;
import com.ellaza.android.manager.push.PushManager;
import com.ellaza.android.bean.user.FormBean.AbsFormBean;
import com.ellaza.android.bean.user.FormBean.ApplyBindAccountFormBean;
import com.ellaza.android.bean.user.FormBean.BindAccountFormBean;
import com.ellaza.android.bean.user.FormBean.CheckChangeBindAccountFormBean;
import com.ellaza.android.bean.user.FormBean.CheckMobileFormBean;
import com.ellaza.android.bean.user.FormBean.FindPasswordFormBean;
import com.ellaza.android.bean.user.FormBean.GetCaptchaFormBean;
import com.ellaza.android.bean.user.FormBean.LoginFormBean;
import com.ellaza.android.bean.user.FormBean.LogoutFormBean;
import com.ellaza.android.bean.user.FormBean.QuickLoginFormBean;
import com.ellaza.android.bean.user.FormBean.RegisterFromBean;
import com.ellaza.android.bean.user.FormBean.ResetPasswordFormBean;
import com.ellaza.android.bean.user.FormBean.SendAuthCodeFormBean;
import com.ellaza.android.bean.user.FormBean.UpdatePasswordFromBean;
import com.ellaza.android.bean.user.FormBean.UserDetailFormBean;
import com.ellaza.android.bean.user.FormBean.ValidateFindPasswordFromBean;
import com.ellaza.android.bean.user.FormBean.VerifyEmailFormBean;
import com.ellaza.android.bean.user.ResponseBean.AbsRespBean;
import com.ellaza.android.bean.user.ResponseBean.ApplyBindAccountRespBean;
import com.ellaza.android.bean.user.ResponseBean.BindAccountRespBean;
import com.ellaza.android.bean.user.ResponseBean.CheckChangeBindAccountRespBean;
import com.ellaza.android.bean.user.ResponseBean.CheckMobileRespBean;
import com.ellaza.android.bean.user.ResponseBean.EnumResponseCode;
import com.ellaza.android.bean.user.ResponseBean.FindPasswordRespBean;
import com.ellaza.android.bean.user.ResponseBean.GetCaptchaRespBean;
import com.ellaza.android.bean.user.ResponseBean.LoginRespBean;
import com.ellaza.android.bean.user.ResponseBean.LogoutRespBean;
import com.ellaza.android.bean.user.ResponseBean.QuickLoginRespBean;
import com.ellaza.android.bean.user.ResponseBean.RegisterMobileRespBean;
import com.ellaza.android.bean.user.ResponseBean.ResetPasswordRespBean;
import com.ellaza.android.bean.user.ResponseBean.SendAuthCodeRespBean;
import com.ellaza.android.bean.user.ResponseBean.UpdatePasswordRespBean;
import com.ellaza.android.bean.user.ResponseBean.UserDetailRespBean;
import com.ellaza.android.bean.user.ResponseBean.ValidateFindPasswordRespBean;
import com.ellaza.android.bean.user.ResponseBean.VerifyEmailRespBean;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.listener.Listener.SimpleListener;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.android.util.account.UserSession;
import com.umeng.social.UMengAnalysis;

/**
 * 用户管理类
 *
 */
public class UserManager {

	/**
	 * Shared session store. Its token is sent as X-Auth-Token on every request, and the
	 * update-password, register, verify-email, quick-login, login and logout callbacks write to
	 * it.
	 */
	private UserSession accountStore = UserSession.getInstance();
	
	/**
	 * Filled through addListener. It receives LOGIN from setSession and LOGOUT from clearSession.
	 */
	private WeakSimpleListeners<UserLoginStatic> loginListeners = new WeakSimpleListeners<UserLoginStatic>();

	/**
	 * Holder idiom: the instance is created when SingletonHolder is first touched, and JVM class
	 * initialization guarantees this happens exactly once.
	 */
	public static class SingletonHolder {
        private static final UserManager instance = new UserManager();
    }
	/**
	 * 用户登录状态变化
	 *
	 */
	public static enum UserLoginStatic {
		/** 登录 */
		LOGIN,
		/** 退出 */
		LOGOUT
	}
	

	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private UserManager() {
	}

	public static UserManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Captured when each request is built and stored in its ResponseHandler. onAuthFailure later
	 * compares it with the page that is on top of the back stack when the response arrives.
	 */
	private Class getCurrentPageClass() {
		return BackStackManager.getInstance().getCurrent().getClass();
	}

	/**
	 * 添加用户登录状态监听
	 * 
	 * @param listener
	 */
	public void addListener(SimpleListener<UserLoginStatic> listener) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> 添加了监听器");
		}
		loginListeners.add(listener);
	}

	/**
	 * 检测手机号
	 * 
	 * @param form
	 * @param listener
	 */
	public void checkMobile(CheckMobileFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		// The mobile number is appended to the path as it is, giving a query like ?mobile=
		// followed by the number.
		String urlParams = "?mobile=" + form.getMobile();
		CheckMobileRespBean respBean = new CheckMobileRespBean();
		getRequest("/user/checkMobile", urlParams,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 获取验证码
	 * 
	 * @param form
	 * @param listener
	 */
	public void getCaptcha(final GetCaptchaFormBean form,
			final GenericListener<GetCaptchaRespBean.Data> listener) {
		// An invalid form short-circuits: a fresh Data carrying RESPONSE_PARAM_ERROR is delivered
		// synchronously, and no request is sent.
		if (!form.isFormValid()) {
			GetCaptchaRespBean.Data data = new GetCaptchaRespBean.Data();
			data.setEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			listener.onEvent(data);
			return;
		}
		// The product value comes from the static AbsFormBean.getProduct(), not from the form
		// instance.
		String urlParams = "?identifier=" + form.getIdentifier() + "&type="
				+ form.getType() + "&product="
				+ AbsFormBean.getProduct();
		GetCaptchaRespBean respBean = new GetCaptchaRespBean();
		getRequest("/user/getCaptcha", urlParams,
				new ResponseHandler(respBean, // 响应体
						new GenericListener<BaseEventInfo<EnumResponseCode>>() { // 回调监听

							// The handler passes either respBean.getData() or, on an auth or
							// parameter error, a plain BaseEventInfo. The cast succeeds only in
							// the first case. For a plain BaseEventInfo the ClassCastException is
							// caught, and a new Data holding only the event code is delivered, so
							// the listener always receives GetCaptchaRespBean.Data.
							@Override
							public void onEvent(
									BaseEventInfo<EnumResponseCode> objects) {
								try {
									listener.onEvent((GetCaptchaRespBean.Data) objects);
								} catch (Exception e) {
									GetCaptchaRespBean.Data data = new GetCaptchaRespBean.Data();
									data.setEvent(objects.getEvent());
									listener.onEvent(data);
								}
							}
						}, getCurrentPageClass()));
	}

	/**
	 * 找回密码
	 * 
	 * @param form
	 * @param listener
	 */
	public void findPassword(FindPasswordFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// Account type 0 selects the SMS endpoint and 1 selects the email endpoint. Any other
		// value, such as 2, reports RESPONSE_PARAM_ERROR at once without touching the network.
		if (form.getAccountType() == 0) {
			cmd = "/user/findPasswordBySms";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/findPasswordByEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		FindPasswordRespBean respBean = new FindPasswordRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 验证找回密码获取的验证码
	 * 
	 * @param form
	 * @param listener
	 */
	public void validateFindPassword(ValidateFindPasswordFromBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// Same 0 = SMS, 1 = email rule as findPassword; other values fail synchronously with
		// RESPONSE_PARAM_ERROR.
		if (form.getAccountType() == 0) {
			cmd = "/user/validateFindPasswordSms";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/validateFindPasswordEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		ValidateFindPasswordRespBean respBean = new ValidateFindPasswordRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 获取用户详情
	 * 
	 * @param form
	 * @param listener
	 */
	public void getUserDetail(UserDetailFormBean form,
			final GenericListener<UserDetailRespBean.Data> listener) {
		UserDetailRespBean respBean = new UserDetailRespBean();
		postRequest("/user/userDetail", form, new ResponseHandler(
				respBean, new GenericListener<BaseEventInfo<EnumResponseCode>>() {

					@Override
					public void onEvent(
							BaseEventInfo<EnumResponseCode> objects) {
						// Same fallback as getCaptcha: a non-Data event is rewrapped into a new
						// UserDetailRespBean.Data that carries only the event code.
						try{
							listener.onEvent((UserDetailRespBean.Data) objects);
						}catch(Exception e){
							UserDetailRespBean.Data data = new UserDetailRespBean.Data();
							data.setEvent(objects.getEvent());
							listener.onEvent(data);
						}
					}
				}, getCurrentPageClass()));
	}

	/**
	 * 申请绑定一个手机号或者一个邮箱号
	 * 
	 * @param form
	 * @param listener
	 */
	public void applyBindAccount(ApplyBindAccountFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// 0 binds a mobile number and 1 binds an email address; any other type is rejected before
		// a request is built.
		if (form.getAccountType() == 0) {
			cmd = "/user/applyBindMobile";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/applyBindEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		ApplyBindAccountRespBean respBean = new ApplyBindAccountRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 申请修改绑定
	 * 
	 * @param form
	 * @param listener
	 */
	public void checkChangeBindAccount(CheckChangeBindAccountFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// 0 and 1 choose the mobile and email variants; other types produce RESPONSE_PARAM_ERROR
		// immediately.
		if (form.getAccountType() == 0) {
			cmd = "/user/checkChangeBindMobile";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/checkChangeBindEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		CheckChangeBindAccountRespBean respBean = new CheckChangeBindAccountRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 绑定一个手机号或一个邮箱号
	 * 
	 * @param form
	 * @param listener
	 */
	public void bindAccount(BindAccountFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// 0 and 1 choose the mobile and email variants; other types produce RESPONSE_PARAM_ERROR
		// immediately.
		if (form.getAccountType() == 0) {
			cmd = "/user/bindMobile";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/bindEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		BindAccountRespBean respBean = new BindAccountRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 重置密码
	 * 
	 * @param form
	 * @param listener
	 */
	public void resetPassword(ResetPasswordFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		ResetPasswordRespBean respBean = new ResetPasswordRespBean();
		postRequest("/user/resetPassword", form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 更新密码
	 * 
	 * @param form
	 * @param listener
	 */
	public void updatePassword(UpdatePasswordFromBean form,
			SimpleListener<EnumResponseCode> listener) {
		UpdatePasswordRespBean respBean = new UpdatePasswordRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// On success, the stored UserInfo is replaced with one that keeps the old account and
		// userId but takes the new token from the response, so later requests authenticate with
		// it. It goes straight to accountStore, so no LOGIN event is broadcast.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				// A non-OK status leaves the session untouched. The listener still receives the
				// status, because onResponse notifies the listener after this callback.
				if (respBean.getStatus() != EnumResponseCode.RESPONSE_OK) {
					return;
				}
				UpdatePasswordRespBean.Data data = ((UpdatePasswordRespBean) respBean)
						.getData();
				UserInfo2 oldUserInfo = accountStore.getUserInfo();
				UserInfo2 newUserInfo = new UserInfo2(oldUserInfo.getAccount(),
						data.getToken(), oldUserInfo.getUserId());
				accountStore.setUserInfo(newUserInfo);
			}
		});
		postRequest("/user/updatePassword", form,
				responseHandler);
	}

	/**
	 * 手机号注册
	 * 
	 * @param form
	 * @param listener
	 */
	public void registerMobile(final RegisterFromBean form,
			final SimpleListener<EnumResponseCode> listener) {
		RegisterMobileRespBean respBean = new RegisterMobileRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// On success the user is stored under the mobile number from the form, together with the
		// token and userId from the response, and LOGIN is broadcast.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				if (respBean.getStatus() != EnumResponseCode.RESPONSE_OK) {
					return;
				}
				RegisterMobileRespBean.Data data = ((RegisterMobileRespBean) respBean)
						.getData();
				UserInfo2 userInfo = new UserInfo2(form.getMobile(),
						data.getToken(), data.getUserId());
				setSession(userInfo, false);
			}
		});
		postRequest("/user/mobileRegister", form, responseHandler);
	}

	/**
	 * 验证邮箱
	 * 
	 * @param form
	 * @param listener
	 */
	public void verifyEmail(final VerifyEmailFormBean form,
			final SimpleListener<EnumResponseCode> listener) {
		VerifyEmailRespBean respBean = new VerifyEmailRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// On success the verified email from the form becomes the stored account name, and
		// setSession broadcasts LOGIN.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				if (respBean.getStatus() != EnumResponseCode.RESPONSE_OK) {
					return;
				}
				VerifyEmailRespBean.Data data = ((VerifyEmailRespBean) respBean)
						.getData();
				UserInfo2 userInfo = new UserInfo2(form.getEmail(),
						data.getToken(), data.getUserId());
				setSession(userInfo, false);
			}
		});
		postRequest("/user/vailEmail", form, responseHandler);
	}

	/**
	 * 手机号注册或登录
	 * 
	 * @param form
	 * @param listener
	 */
	public void quickLogin(final QuickLoginFormBean form,
			final SimpleListener<EnumResponseCode> listener) {
		QuickLoginRespBean respBean = new QuickLoginRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// A successful quick login stores the form's mobile number plus the returned token and
		// userId, exactly as registration does.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				if (respBean.getStatus() != EnumResponseCode.RESPONSE_OK) {
					return;
				}
				QuickLoginRespBean.Data data = ((QuickLoginRespBean) respBean)
						.getData();
				UserInfo2 userInfo = new UserInfo2(
						form.getMobile(), data.getToken(), data.getUserId());
				setSession(userInfo, false);
			}
		});
		postRequest("/user/quickLogin", form, responseHandler);
	}

	/**
	 * 退出
	 * 
	 * @param form
	 * @param listener
	 */
	public void logout(LogoutFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		LogoutRespBean respBean = new LogoutRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// The local session is cleared only when the server answers RESPONSE_OK. Any other status
		// leaves the user signed in locally.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				if (respBean.getStatus() == EnumResponseCode.RESPONSE_OK) {
					clearSession();
				}
			}
		});
		postRequest("/user/resetData", form, responseHandler);
	}

	/**
	 * 登录
	 * 
	 * @param form
	 * @param listener
	 */
	public void login(final LoginFormBean form,
			final SimpleListener<EnumResponseCode> listener) {
		// Captured before the request so that the callback stores the login name that was
		// submitted.
		final String loginName = form.getLoginName();
		LoginRespBean respBean = new LoginRespBean();
		ResponseHandler responseHandler = new ResponseHandler(
				respBean, listener, getCurrentPageClass());
		// Only RESPONSE_OK replaces the session. The listener is told the status afterwards, so by
		// then the new token is already stored.
		responseHandler.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResult(AbsRespBean respBean) {
				if (respBean.getStatus() != EnumResponseCode.RESPONSE_OK) {
					return;
				}
				LoginRespBean.Data data = ((LoginRespBean) respBean).getData();
				UserInfo2 userInfo = new UserInfo2(loginName,
						data.getToken(), data.getUserId());
				setSession(userInfo, false);
			}
		});
		postRequest("/user/login", form, responseHandler);
	}

	/**
	 * Always stores the user info. The LOGIN broadcast, debug log and push call run only when
	 * doNotifyListener is false, which is the value every caller in this class passes.
	 */
	public void setSession(UserInfo2 userInfo, boolean doNotifyListener) {
		accountStore.setUserInfo(userInfo);
		if (doNotifyListener == false) {
			loginListeners.conveyEvent(UserLoginStatic.LOGIN);
			if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
				Log.d(LogTag.USER_CENTER, " -->> 登陆成功，登陆信息为："
						+ accountStore.getUserInfo());
			}
			// Passes BAND_TYPE_1002 then BAND_TYPE_1001; clearSession passes the same two
			// constants in the reverse order.
			PushManager.getInstance().onPushMessage(
					GlobalUtil.getContext(),
					AppConstants.BAND_TYPE_1002,
					AppConstants.BAND_TYPE_1001);
		}

	}

	/**
	 * 发送验证码
	 * 
	 * @param form
	 * @param listener
	 */
	public void sendAuthCode(SendAuthCodeFormBean form,
			SimpleListener<EnumResponseCode> listener) {
		String cmd;
		// 0 sends an SMS code and 1 sends an email code; other types fail synchronously with
		// RESPONSE_PARAM_ERROR.
		if (form.getAccountType() == 0) {
			cmd = "/user/sendSms";
		} else if (form.getAccountType() == 1) {
			cmd = "/user/sendEmail";
		} else {
			listener.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			return;
		}
		SendAuthCodeRespBean respBean = new SendAuthCodeRespBean();
		postRequest(cmd, form,
				new ResponseHandler(respBean, listener, getCurrentPageClass()));
	}

	/**
	 * 清除用户信息，通知监听器
	 */
	public void clearSession() {
		// The store is cleared before the LOGOUT broadcast, so listeners already see the empty
		// session when they react.
		accountStore.clearUserInfo();
		loginListeners.conveyEvent(UserLoginStatic.LOGOUT);
		PushManager.getInstance().onPushMessage(
				GlobalUtil.getContext(),
				AppConstants.BAND_TYPE_1001,
				AppConstants.BAND_TYPE_1002);
	}

	/**
	 * 发送POST请求
	 * 
	 * @param cmd
	 * @param postForm
	 * @param handler
	 */
	private void postRequest(String cmd, AbsFormBean postForm,
			ResponseHandler handler) {
		// A null body means the form could not be serialized. The handler then reports
		// RESPONSE_PARAM_ERROR synchronously to whichever listener it holds, and nothing is sent.
		byte[] requestPostData = postForm.toByte();

		if (requestPostData == null) {
			handler.notifyParamError();
			return;
		}
		TokenMapTaskHandler request = createRequest(cmd, requestPostData,
				HttpHandler.HttpRequestType.POST);
		request.setHttpHandlerListener(handler);
		request.execute();
	}

	/**
	 * 发送GET请求
	 * 
	 * @param cmd
	 * @param urlParams
	 * @param handler
	 */
	private void getRequest(String cmd, String urlParams, ResponseHandler handler) {
		// The query string is glued onto the path, so createRequest's endpoint checks see the path
		// plus its parameters. GET requests carry no body.
		TokenMapTaskHandler request = createRequest(cmd + urlParams, null,
				HttpHandler.HttpRequestType.GET);
		request.setHttpHandlerListener(handler);
		request.execute();
	}

	/**
	 * 实例化TokenMapTaskHandler
	 * 
	 * @param cmd
	 * @param bytes
	 * @param type
	 * @return
	 */
	private TokenMapTaskHandler createRequest(String cmd, byte[] bytes,
			HttpHandler.HttpRequestType type) {
		// Every call builds a new task handler. Responses are not cached, and the body is not
		// gzip-compressed.
		TokenMapTaskHandler d = new TokenMapTaskHandler(
				GlobalUtil.getContext());
		d.setRequest("https://account-service.example/ssoapi" + cmd, type);
		d.setCache(HttpHandler.CacheType.NOCACHE);
		d.setGzip(false);
		// The token is read when the request is built. A session change after this point does not
		// affect requests that already exist.
		String token = accountStore.getUserInfo().getEncodedUserToken();
		d.setHeader("device-id", d.getGuid(GlobalUtil.getContext()));
		// The device-type header depends on AppPreferences.isMobile(): one client-type constant
		// for phones, another for everything else.
		if (AppPreferences.isMobile()) {
			d.setHeader("device-type", AppConstants.CLIENT_TYPE_ANDROID);
		} else {
			d.setHeader("device-type",
					AppConstants.CLIENT_TYPE_ANDROID_NOT_PHONE);
		}
		d.setHeader("app-version", d.getSoftVersion());
		d.setHeader("Content-Type", AppConstants.CONTENT_TYPE_JSON);
		// 如果为空，设置为""
		d.setHeader("X-Auth-Token", StringUtil.isNull(token) ? "" : token);

		// Uses contains rather than equals, so a path followed by a query string still matches.
		// Only these three endpoints get a retry count of 1 and a connect timeout of 30000.
		if (cmd.contains("/user/sendSms")
				|| cmd.contains("/user/findPasswordBySms")
				|| cmd.contains("/user/applyBindMobile")) {
			d.setRetryNumber(1);
			d.setConnectTimeOut(30000);
		}

		// Post data is attached only for POST. For GET the bytes are null and are ignored.
		if (HttpHandler.HttpRequestType.POST.equals(type)) {
			d.setPostData(bytes);
		}
		return d;
	}

	/**
	 * 返回处理
	 */
	private interface ResponseCallback {
		void onResult(AbsRespBean respBean);
	}

	/**
	 * Exactly one of simpleListener and genericListener is set, depending on the constructor used.
	 * Each handler wraps a single response bean and is meant for one request.
	 */
	private class ResponseHandler implements HttpHandler.HttpHandlerListener {
		private SimpleListener<EnumResponseCode> simpleListener;
		private GenericListener<BaseEventInfo<EnumResponseCode>> genericListener;
		private AbsRespBean respBean;
		private ResponseCallback responseCallback;
		/**
		 * Page on top of the back stack when the request was created; onAuthFailure compares it by
		 * class name.
		 */
		private Class pageClass;

		ResponseHandler(AbsRespBean respBean,
				SimpleListener<EnumResponseCode> listener,
				Class pageClass) {
			this.simpleListener = listener;
			this.respBean = respBean;
			this.pageClass = pageClass;
		}

		ResponseHandler(AbsRespBean respBean,
				GenericListener<BaseEventInfo<EnumResponseCode>> listener,
				Class pageClass) {
			this.genericListener = listener;
			this.respBean = respBean;
			this.pageClass = pageClass;
		}

		/**
		 * 参数错误处理
		 */
		void notifyParamError() {
			// Mirrors the delivery rule of onResponse: a simple listener gets the bare code, and a
			// generic listener gets a new BaseEventInfo carrying it.
			if (simpleListener != null) {
				simpleListener
						.onEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
			} else if (genericListener != null) {
				BaseEventInfo<EnumResponseCode> baseEventInfo = new BaseEventInfo<EnumResponseCode>();
				baseEventInfo.setEvent(EnumResponseCode.RESPONSE_PARAM_ERROR);
				genericListener.onEvent(baseEventInfo);
			}
		}

		void setResponseCallback(ResponseCallback responseCallback) {
			this.responseCallback = responseCallback;
		}

		@Override
		public void onResponse(int status, String head, byte[] body) {
			// Fixed order: parse, check auth codes, analytics, callback, then the caller. Running
			// the callback before the caller means the session is already updated when the caller
			// hears RESPONSE_OK.
			respBean.parse(status, head, body);
			// token过期处理
			if (isTokenInvalid()) {
				EnumResponseCode status2 = EnumResponseCode.RESPONSE_TOKEN_EXPIRED;
				if (simpleListener != null) {
					simpleListener.onEvent(status2);
				} else if (genericListener != null) {
					BaseEventInfo<EnumResponseCode> baseEventInfo = new BaseEventInfo<EnumResponseCode>();
					baseEventInfo.setEvent(status2);
					genericListener.onEvent(baseEventInfo);
				}
				return;
			}
			// 友盟统计
			if (respBean.needUMengAnalysis()) {
				// Sends a "user_login" analytics event named by the response bean, only when the
				// bean asks for it.
				UMengAnalysis.sendEvent("user_login", respBean.getUMengAnalysisName());
			}
			// 服务端返回处理
			if (responseCallback != null) {
				// Set only by the updatePassword, registerMobile, verifyEmail, quickLogin, logout
				// and login flows; it is null elsewhere.
				responseCallback.onResult(respBean);
			}
			// 通知调用者
			if (simpleListener != null) {
				// A simple listener always gets the parsed status, success or not.
				simpleListener.onEvent(respBean.getStatus());
			} else if (genericListener != null) {
				// A generic listener gets the parsed data object. When getData() is null it is not
				// called at all for this response.
				if (respBean.getData() != null) {
					genericListener.onEvent(respBean.getData());
				}
			}
		}

		/**
		 * 处理token失效
		 * 
		 */
		boolean isTokenInvalid() {
			// Codes 401, 403, 1015, 1018, 1019 and 1024 wipe the local session through
			// onAuthFailure. Any other code leaves the session alone, and the method returns false
			// in every case.
			int code = respBean.getCode();
			// 遇到这些错误码时清除登录信息
			switch (code) {
			case 401:
			case 403:
			case 1015:
			case 1018:
			case 1019:
			case 1024:
				onAuthFailure();
				break;
			}
			return false;
		}

		/**
		 * 销毁用户数据
		 * 
		 */
		void onAuthFailure() {
			// Clears the session and broadcasts LOGOUT regardless of which page is showing.
			clearSession();
			// Compares class names of the page at request time and the page now. The follow-up is
			// posted to the app's handler only when the user is still on the page that started the
			// request.
			if (getCurrentPageClass().getName().equals(pageClass.getName())) {
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						onLogoutHandled();
					}
				});
			}
		}

		private void onLogoutHandled() {
		}
	}
	
}
