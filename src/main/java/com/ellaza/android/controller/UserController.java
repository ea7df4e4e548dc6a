/*
 * Front end for account operations. Each async method passes its form to the UserManager singleton
 * along with a wrapping listener. When the result arrives, that wrapper may update the session or
 * the cached bound mobile or e-mail, and may send a numeric event through EventManager, before
 * handing the result to the caller's listener. Successful login, quick login, e-mail verification
 * and mobile registration send event 100001. A successful logout with a form sends 100000, and a
 * bind that replaces the login account sends 100002. Synchronous helpers check phone, e-mail,
 * account and password text, showing a toast on failure, and start or stop a countdown timer. The
 * static do* methods forward to the matching instance method.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import static com.ellaza.android.bean.user.ResponseBean.EnumResponseCode.RESPONSE_OK;

import androidx.annotation.NonNull;

import android.text.TextUtils;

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
import com.ellaza.android.bean.user.ResponseBean.EnumResponseCode;
import com.ellaza.android.bean.user.ResponseBean.GetCaptchaRespBean;
import com.ellaza.android.bean.user.ResponseBean.UserDetailRespBean;
import com.ellaza.android.bean.user.UserDetailBean;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.UserManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.listener.Listener.SimpleListener;
import com.ellaza.android.config.UserPreferences;
import com.ellaza.android.util.ToastUtil;
import com.ellaza.android.util.account.AccountValidator;
import com.ellaza.android.util.account.UserDetailHolder;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.android.util.account.UserSession;
import com.ellaza.android.viewer.user.UserAccountUtils;

import java.util.ArrayList;

@ControllerProxy
public class UserController {
	/**
	 * Filled lazily by getInstance from InstanceHolder.INSTANCE; it is an instance field, so each
	 * object caches its own copy of the shared reference.
	 */
	private UserController instance;
	private ArrayList<String> stringListOne;
	private ArrayList<String> stringListTwo;
	private ArrayList<String> stringListThree;
	private ArrayList<String> stringListFour;
	/**
	 * Session singleton captured at construction; bindAccount and getDisplayedAccount read the
	 * current account, token and user id from it.
	 */
	UserSession accountManager;
	/**
	 * Manager singleton that every async method here hands its form and wrapper listener to.
	 */
	UserManager userManager;

	/**
	 * Private, so in the shown code objects come only from InstanceHolder; both singletons are
	 * fetched once here and kept for the object's lifetime.
	 */
	private UserController() {
		accountManager = UserSession.getInstance();
		userManager = UserManager.getInstance();
	}

	/**
	 * Pure pass-through: the wrapper forwards the manager's detail data to the caller unchanged,
	 * with no session change and no event.
	 */
	public void getUserDetail(UserDetailFormBean form, final GenericListener<UserDetailRespBean.Data> listener) {
		userManager.getUserDetail(form, new GenericListener<UserDetailRespBean.Data>() {
			@Override
			public void onEvent(UserDetailRespBean.Data eventInfo) {
				dispatchUserDetail(eventInfo);
			}
			public void dispatchUserDetail(UserDetailRespBean.Data data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Same pass-through shape as getUserDetail; the result code reaches the caller untouched.
	 */
	public void applyBindAccount(ApplyBindAccountFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.applyBindAccount(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchApplyBindAccountResult(eventInfo);
			}
			public void dispatchApplyBindAccountResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through as well; nothing local changes on any result code.
	 */
	public void checkChangeBindAccount(CheckChangeBindAccountFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.checkChangeBindAccount(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchCheckChangeBindAccountResult(eventInfo);
			}
			public void dispatchCheckChangeBindAccountResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * The form is final because the callback reads its old account, new account and account type
	 * after the manager replies.
	 */
	public void bindAccount(final BindAccountFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.bindAccount(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchBindAccountResult(eventInfo);
			}
			public void dispatchBindAccountResult(EnumResponseCode data){
				// Only RESPONSE_OK touches local state; any other code skips straight to the
				// listener call at the end.
				if (data == RESPONSE_OK) {
					String oldAccount = form.getOldAccount();
					// The session account is read only when debug logging is on, so this block has
					// no effect on the result.
					if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
						String newAccount = accountManager.getUserInfo().getAccount();
						Log.d(LogTag.USER_CENTER, " -->> , " + "老账号oldAccount = " + oldAccount + ", 新账号newAccount = " + newAccount);
					}

					// With no old account, or one that differs from the session's login account,
					// only the cached bound details change. For example, old "x" with session
					// account "y" and type 1 keeps the cached mobile and stores form.getAccount()
					// as the e-mail. A type other than 0 or 1 changes nothing.
					if (TextUtils.isEmpty(oldAccount) || !oldAccount.equals(accountManager.getUserInfo().getAccount())) {
						// account type 0 is a mobile number, 1 is an e-mail address
						if (form.getAccountType() == 0) {
							// Builds a new detail from the new mobile and the e-mail already
							// cached, so the other binding survives; this assumes the holder
							// already has a detail.
							UserDetailBean userDetailBean = new UserDetailBean(form.getAccount(), UserDetailHolder.getInstance().getUserDetail().getBindEmail());
							UserDetailHolder.getInstance().setUserDetail(userDetailBean);
						} else if (form.getAccountType() == 1) {
							UserDetailBean userDetailBean = new UserDetailBean(UserDetailHolder.getInstance().getUserDetail().getBindMobile(), form.getAccount());
							UserDetailHolder.getInstance().setUserDetail(userDetailBean);
						}
					} else {
						// The bound account being replaced is the login account itself, so the
						// session is rebuilt with the new account name but the current token and
						// user id, and 100002 is then sent.
						UserInfo2 userInfo = new UserInfo2(form.getAccount(), accountManager.getUserInfo().getUserToken(), accountManager.getUserInfo().getUserId());
						userManager.setSession(userInfo, true);
						sendEvent(100002);
					}
				}
				// Reached for every result code, after any local update, so a listener told
				// RESPONSE_OK already sees the new session or detail.
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through; the password change alters no local state here.
	 */
	public void updatePassword(UpdatePasswordFromBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.updatePassword(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchUpdatePasswordResult(eventInfo);
			}
			public void dispatchUpdatePasswordResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Delegates to the manager's findPassword; the result code passes straight through.
	 */
	public void getAuthCodeForResetPassword(FindPasswordFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.findPassword(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchGetAuthCodeResult(eventInfo);
			}
			public void dispatchGetAuthCodeResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through of the manager's validation result.
	 */
	public void validateFindPassword(ValidateFindPasswordFromBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.validateFindPassword(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchValidateFindPasswordResult(eventInfo);
			}
			public void dispatchValidateFindPasswordResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through; a successful reset sends no event and leaves the session as it is.
	 */
	public void resetPassword(ResetPasswordFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.resetPassword(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchResetPasswordResult(eventInfo);
			}
			public void dispatchResetPasswordResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through of the mobile check result.
	 */
	public void checkMobile(CheckMobileFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.checkMobile(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchCheckMobileResult(eventInfo);
			}
			public void dispatchCheckMobileResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	public void registerMobile(RegisterFromBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.registerMobile(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchRegisterResult(eventInfo);
			}
			public void dispatchRegisterResult(EnumResponseCode data){
				// Event 100001 is submitted before the listener is called, and only on
				// RESPONSE_OK.
				if (data == RESPONSE_OK) {
					sendEvent(100001);
				} 
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Handled like login: success sends 100001, then the listener gets the code.
	 */
	public void emailVerifyLogin(VerifyEmailFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.verifyEmail(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchVerifyEmailResult(eventInfo);
			}
			public void dispatchVerifyEmailResult(EnumResponseCode data){
				if (data == RESPONSE_OK) {
					sendEvent(100001);
				}
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Same success handling as login, sending 100001 first.
	 */
	public void quickLogin(QuickLoginFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.quickLogin(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchQuickLoginResult(eventInfo);
			}
			public void dispatchQuickLoginResult(EnumResponseCode data){
				if (data == RESPONSE_OK) {
					sendEvent(100001);
				} 
				listener.onEvent(data);
			}
		});
	}

	public void login(LoginFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.login(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchLoginResult(eventInfo);
			}
			public void dispatchLoginResult(EnumResponseCode data){
				// Every other code reaches the listener without an event.
				if (data == RESPONSE_OK) {
					sendEvent(100001);
				} 
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through of the captcha data object, typed through GenericListener rather than a
	 * response code.
	 */
	public void requestCaptcha(GetCaptchaFormBean form, final GenericListener<GetCaptchaRespBean.Data> listener) {
		userManager.getCaptcha(form, new GenericListener<GetCaptchaRespBean.Data>() {
			@Override
			public void onEvent(GetCaptchaRespBean.Data eventInfo) {
				dispatchCaptchaResult(eventInfo);
			}
			public void dispatchCaptchaResult(GetCaptchaRespBean.Data data){
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Pass-through; starting the countdown is left to startRequestMessageCode.
	 */
	public void sendAuthCode(SendAuthCodeFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.sendAuthCode(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchSendAuthCodeResult(eventInfo);
			}
			public void dispatchSendAuthCodeResult(EnumResponseCode data){
				listener.onEvent(data);
			}
		});
	}

	public void logout(LogoutFormBean form, final SimpleListener<EnumResponseCode> listener) {
		userManager.logout(form, new SimpleListener<EnumResponseCode>() {
			@Override
			public void onEvent(EnumResponseCode eventInfo) {
				dispatchLogoutResult(eventInfo);
			}
			public void dispatchLogoutResult(EnumResponseCode data){
				// Only a successful logout sends 100000; a failed one leaves listeners of that
				// event unaware.
				if (data == RESPONSE_OK) {
					sendEvent(100000);
				}
				listener.onEvent(data);
			}
		});
	}

	/**
	 * Local logout with no form: it clears the session first, then sends 100000 straight to
	 * EventManager, skipping submitEvent and its log line. No listener is told of the result.
	 */
	public void logout() {
		userManager.clearSession();
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> " + "开始发送登出通知");
		}
		EventManager.getInstance().sendToCycle(100000);
	}

	/**
	 * True checks a phone number, false an e-mail address. On failure the matching toast is shown
	 * and false is returned, so callers need not show their own message.
	 */
	public boolean validatePhoneOrEmail(String loginValue, boolean phoneOrEmail) {
		if (phoneOrEmail == true) {
			if (!AccountValidator.isPhoneNumber(loginValue)) {
				ToastUtil.showToast(R.string.fdnavi_user_sms_phone_error);
				return false;
			}
		} else {
			if (!AccountValidator.isEmailAddress(loginValue)) {
				ToastUtil.showToast(R.string.fdnavi_user_sms_email_error);
				return false;
			}
		}
		return true;
	}

	/**
	 * Only code -11 from checkAccount counts as failure; every other code, including other
	 * negative ones, returns true.
	 */
	public boolean validateAccount(String account) {
		int localAccount = AccountValidator.checkAccount(account);
		if (localAccount == -11) {
			ToastUtil.showToast(R.string.fdnavi_user_input_phone_or_email_error);
			return false;
		}
		return true;
	}

	/**
	 * Code -21 shows the too-short toast and -23 the too-long toast; any other code returns true.
	 */
	public boolean validatePassword(String password) {
		int result = AccountValidator.checkPassword(password);
		if (result == -21) {
			ToastUtil.showToast(R.string.fdnavi_user_password_too_short);
			return false;
		} else if (result == -23) {
			ToastUtil.showToast(R.string.fdnavi_user_register_too_long);
			return false;
		}
		return true;
	}

	/**
	 * Same check and toast as the phone branch of validatePhoneOrEmail.
	 */
	public boolean validatePhone(String phone) {
		if (!AccountValidator.isPhoneNumber(phone)) {
			ToastUtil.showToast(R.string.fdnavi_user_sms_phone_error);
			return false;
		}
		return true;
	}
	
	/**
	 * Falls back to the account stored in UserPreferences when the session account counts as null
	 * for StringUtil.isNull, so the field can be refilled after logout.
	 */
	public String getDisplayedAccount() {
		String result = accountManager.getUserInfo().getAccount();
		if (StringUtil.isNull(result)) {
			result = UserPreferences.getOldAccount();
			}
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> , " + "回显的用户的账号result = " + result);
			}
		return result;
	}

	/**
	 * Sets finished to true before starting the timer. The timer must be non-null here, unlike in
	 * finishRequestMessageCode.
	 */
	public void startRequestMessageCode(@NonNull UserAccountUtils.UserCountDownTimer userCountDownTimer) {
		userCountDownTimer.setFinished(true);
		userCountDownTimer.start();
	}

	/**
	 * Null-safe: the timer is cancelled first and then its finished flag is cleared.
	 */
	public void finishRequestMessageCode(UserAccountUtils.UserCountDownTimer userCountDownTimer) {
		if (userCountDownTimer != null) {
			userCountDownTimer.cancel();
			userCountDownTimer.setFinished(false);
		}
	}

	/**
	 * Holder idiom: INSTANCE is built once, when InstanceHolder is first initialised, under the
	 * JVM's class-initialisation locking.
	 */
	public static final class InstanceHolder {
			public static final UserController INSTANCE = new UserController();
			}
	/**
	 * An instance method, so the caller already holds a controller. It stores the holder's
	 * INSTANCE in this object's field and returns it, so every call yields the same shared
	 * controller.
	 */
	public UserController getInstance() {
			if (instance == null) {
				instance = InstanceHolder.INSTANCE;
			}
			return instance;
				
		}
	/**
	 * Returns the session reference captured in the constructor, not a fresh lookup.
	 */
	public UserSession getAccountManager() {
		return accountManager;
	}

	/**
	 * Routes through getInstance().submitEvent, so the event is logged and dispatched by the
	 * shared controller.
	 */
	public void sendEvent(int event) {
		getInstance().submitEvent(event);
	}

	/**
	 * Logs the event id at debug level, then hands it to EventManager.sendToCycle.
	 */
	public void submitEvent(int event) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> " + "发送event:" + event);
		}
		EventManager.getInstance().sendToCycle(event);
	}

	/**
	 * Static forwarder: it calls the same-named instance method on the given controller with the
	 * form and listener. The join point is not passed on. The forwarders below follow the same
	 * pattern.
	 */
	static final void doBindAccount(UserController controller, BindAccountFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.bindAccount(form, listener);
	}

	static final void doEmailVerifyLogin(UserController controller, VerifyEmailFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.emailVerifyLogin(form, listener);
	}

	static final void doLogin(UserController controller, LoginFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.login(form, listener);
	}

	static final void doQuickLogin(UserController controller, QuickLoginFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.quickLogin(form, listener);
	}

	/**
	 * Goes through sendEvent, so the event still reaches submitEvent via the shared controller.
	 */
	static final void doSendEvent(UserController controller, int event, JoinPoint joinPoint) {
		controller.sendEvent(event);
	}

	static final void doStartRequestMessageCode(UserController controller, UserAccountUtils.UserCountDownTimer userCountDownTimer, JoinPoint joinPoint) {
		controller.startRequestMessageCode(userCountDownTimer);
	}

	/**
	 * Forwards to the no-form logout, which clears the session and sends 100000 directly.
	 */
	static final void doLogoutWithoutForm(UserController controller, JoinPoint joinPoint) {
		controller.logout();
	}

	static final void doGetUserDetail(UserController controller, UserDetailFormBean form,
			GenericListener<UserDetailRespBean.Data> listener, JoinPoint joinPoint) {
		controller.getUserDetail(form, listener);
	}

	static final void doSubmitEvent(UserController controller, int event, JoinPoint joinPoint) {
		controller.submitEvent(event);
	}

	static final void doFinishRequestMessageCode(UserController controller, UserAccountUtils.UserCountDownTimer timer, JoinPoint joinPoint) {
		controller.finishRequestMessageCode(timer);
	}

	static final void doUpdatePassword(UserController controller, UpdatePasswordFromBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.updatePassword(form, listener);
	}

	static final void doCheckMobile(UserController controller, CheckMobileFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.checkMobile(form, listener);
	}

	static final void doApplyBindAccount(UserController controller, ApplyBindAccountFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.applyBindAccount(form, listener);
	}

	static final void doRegisterMobile(UserController controller, RegisterFromBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.registerMobile(form, listener);
	}

	static final void doLogout(UserController controller, LogoutFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.logout(form, listener);
	}

	static final void doResetPassword(UserController controller, ResetPasswordFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.resetPassword(form, listener);
	}

	static final void doCheckChangeBindAccount(UserController controller, CheckChangeBindAccountFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.checkChangeBindAccount(form, listener);
	}

	static final void doValidateFindPassword(UserController controller, ValidateFindPasswordFromBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.validateFindPassword(form, listener);
	}

	/**
	 * The listener is a raw GenericListener; its type is not checked at this call.
	 */
	static final void doRequestCaptcha(UserController controller, GetCaptchaFormBean form, GenericListener listener, JoinPoint joinPoint) {
		controller.requestCaptcha(form, listener);
	}

	static final void doGetAuthCodeForResetPassword(UserController controller, FindPasswordFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.getAuthCodeForResetPassword(form, listener);
	}

	/**
	 * The last forwarder; like the rest, it adds no behaviour of its own.
	 */
	static final void doSendAuthCode(UserController controller, SendAuthCodeFormBean form, SimpleListener listener, JoinPoint joinPoint) {
		controller.sendAuthCode(form, listener);
	}
}
