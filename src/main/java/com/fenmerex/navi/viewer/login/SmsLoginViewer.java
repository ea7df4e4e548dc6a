/*
 * Drives an SMS login screen. appear binds the views, and text watchers enable the login and code
 * buttons only when the needed fields are filled; an 11-character phone number triggers loading a
 * captcha image. Tapping the code button sends the phone and captcha through register, then
 * resendCode, and starts a 60-second countdown. Login calls loginBySmsWithToken, and on success
 * runs showConfirmOrRun, which leads to goBackPage; goBackPage picks the next page from flags in
 * the page bundle. A null countDownTimer means no countdown is running and gates the code button,
 * and the captcha bitmap is recycled whenever it is replaced or the page is destroyed.
 */
package com.fenmerex.navi.viewer.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.account.AccountApi;
import com.fenmerex.navi.account.SmsLogin;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.login.RegisterPage;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.report.ReportListPage;
import com.fenmerex.navi.page.schedule.ScheduleSettingPage;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.utils.DialogHelper;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.dialog.WechatAttentionDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.SyncNaviSettingTask;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * <p>
 * 功能描述:短信登录
 * </p>
 */
public class SmsLoginViewer extends MapBaseViewer implements View.OnClickListener {

	/**
	 * Created and bound in appear; its pending call is cancelled and it is unbound in onDestroy.
	 */
	private SmsLogin loginService;
	/**
	 * Serves the captcha image and both SMS code requests; its pending call is cancelled in
	 * onDestroy.
	 */
	private AccountApi captchaService;
	private RelativeLayout backButton;
	private EditText phoneInput;
	private EditText captchaInput;
	private ImageView captchaImage;
	private TextView codeButton;
	private EditText codeInput;
	private Button loginButton;
	private TextView registerButton, pwdLoginButton;
	private Button weixinButton;
	/**
	 * Bitmap decoded from the latest captcha response; recycled before each replacement and in
	 * onDestroy.
	 */
	private Bitmap captchaBitmap;
	private CheckBox wxCheckBox;

	/**
	 * Non-null only while a countdown runs; updateCodeButton reads null as "a code may be
	 * requested", so every place that cancels the timer also sets it back to null.
	 */
	private CodeCountDown countDownTimer;

	@Override
	protected void setMyViewerParam() {
		// Both branches use the same layout; the highlight-route state only decides whether a
		// landscape content view is registered and whether layoutCount is 2 or 1.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdlogin_sms_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdlogin_sms_pro;
			myViewerParam.layoutCount = 2;
		} else {
			/** 竖屏 */
			myViewerParam.value = R.layout.fdnavi_fdlogin_sms_pro;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views and services are set up only when isViewChange returns true; the handlers below
		// rely on the fields assigned here.
		if (isViewChange()) {
			// PV页面统计：进入短信登录页面
			UDSEventManager.getInstance().addPage("P4003");
			View contentView = getContentView();
			loginService = new SmsLogin();
			loginService.bind(this, null);
			captchaService = new AccountApi();
			backButton = (RelativeLayout) contentView.findViewById(R.id.btn_back);
			codeButton = (TextView) contentView.findViewById(R.id.tv_code);
			captchaImage = (ImageView) contentView.findViewById(R.id.img_captcha);
			registerButton = (TextView) contentView.findViewById(R.id.btn_register);
			pwdLoginButton = (TextView) contentView.findViewById(R.id.tv_pwd);
			phoneInput = (EditText) contentView.findViewById(R.id.edt_phone);
			captchaInput = (EditText) contentView.findViewById(R.id.edt_captcha);
			codeInput = (EditText) contentView.findViewById(R.id.edt_code);
			loginButton = (Button) contentView.findViewById(R.id.btn_login);
			weixinButton = (Button) contentView.findViewById(R.id.btn_weixin);
			wxCheckBox = (CheckBox) contentView.findViewById(R.id.cb_wx);

			backButton.setOnClickListener(this);
			codeButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			pwdLoginButton.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			weixinButton.setOnClickListener(this);
			captchaImage.setOnClickListener(this);
			// Both buttons start disabled, and the watchers below re-check them after every edit.
			loginButton.setEnabled(false);
			codeButton.setEnabled(false);

			phoneInput.addTextChangedListener(new TextWatcher() {
				// Holds the text from before each edit so that onTextChanged can tell when the
				// field went from non-empty to empty.
				private String previousText = "";

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					previousText = s.toString();
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int count, int after) {

					updateLoginButton();
					updateCodeButton();
					// Fires on every edit that leaves exactly 11 characters, so replacing one
					// digit of a full number fetches a fresh captcha.
					if (phoneInput.getText().toString().length() == 11) {
						loadCaptcha();
					}

					// Saved credentials are cleared only when an edit empties a field that held
					// text; an edit on an already empty field does nothing here.
					if (!TextUtils.isEmpty(previousText)) {
						if (s.toString().equals("")) {
							clearSavedLogin();
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			captchaInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int count, int after) {

					updateLoginButton();
					updateCodeButton();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
			codeInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int count, int after) {

					updateLoginButton();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});

			// setText fires the phone watcher, so a saved 11-character number loads a captcha at
			// once; "firstLogin" defaults to true when absent, so the checkbox starts checked.
			SharedPreferences prefs = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);

			String phone = prefs.getString("phone", "");
			boolean isShow = prefs.getBoolean("firstLogin", true);
			wxCheckBox.setChecked(isShow);
			phoneInput.setText(phone);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a session already present on resume, message 0 is posted so that the confirm-or-run
		// step runs from the handler rather than inside onResume.
		if (UserSession.getInstance().isLoggedIn()) {
			Message msg = autoLoginHandler.obtainMessage();
			msg.what = 0;
			autoLoginHandler.sendMessage(msg);
		}
	}

	/**
	 * Only message 0 is handled, and other values are ignored; it repeats the success step of
	 * submitLogin using the current checkbox state.
	 */
	private Handler autoLoginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				DialogHelper.getInstance().showConfirmOrRun(wxCheckBox.isChecked(),
						new WechatAttentionDialog.OnActionListener() {

					@Override
					public void onAction() {
						goBackPage();
					}
				});
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the outstanding calls and unbinds the login service, then recycles the captcha
		// bitmap once, guarded by the null and isRecycled checks.
		loginService.cancelCall();
		loginService.unbind();
		captchaService.cancelCall();

		if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
			this.captchaBitmap.recycle();
			this.captchaBitmap = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The countdown is cancelled only when the page is navigated away from or backed out of;
		// other stops leave it running.
		if (isGoing() || isBacking()) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			goBackPage();
		} else if (v.getId() == R.id.tv_code) {
			// The tap is logged before the phone is validated, so invalid attempts are counted
			// too.
			UDSEventManager.getInstance().addSmsCaptcha();
			requestSmsCode();
		} else if (v.getId() == R.id.btn_register) {
			PageManager.go(new RegisterPage());
		} else if (v.getId() == R.id.tv_pwd) {
			UDSEventManager.getInstance().addSmsPhone();
			// Forwards the four origin flags so the password login page can return to the same
			// target; absent keys are read as false.
			LoginPage loginPage = new LoginPage();
			// 传递团队登录标识或行程单
			loginPage.getPageData().getBundle().putBoolean("isTeam", getPageData().getBundle().getBoolean("isTeam"));
			loginPage.getPageData().getBundle().putBoolean("isReport", getPageData().getBundle().getBoolean("isReport"));
			loginPage.getPageData().getBundle().putBoolean("isScheduleSetting",
					getPageData().getBundle().getBoolean("isScheduleSetting"));
			loginPage.getPageData().getBundle().putBoolean("isCityRestriction",
					getPageData().getBundle().getBoolean("isCityRestriction"));
			PageManager.go(loginPage);

		} else if (v.getId() == R.id.btn_login) {
			submitLogin();
		} else if (v.getId() == R.id.btn_weixin) {
			// When the dialog helper is not busy, a toast is shown; otherwise the helper is
			// released.
			if (!DialogHelper.getInstance().isBusy()) {
				ToastHelper.show(R.string.fdnavi_fd_login_wechat_uninstall);
			} else {
				DialogHelper.getInstance().release();
			}
		} else if (v.getId() == R.id.img_captcha) {
			loadCaptcha();
		}
	}

	private void goBackPage() {
		// The order of checks decides the target: team, then report, schedule setting, city
		// restriction, then the settings page if it exists, else the map. For example, with isTeam
		// and isReport both true the team page wins.
		if (getPageData().getBundle().getBoolean("isTeam")) {
			PageManager.go(new TeamMainPage());
		} else {
			if (getPageData().getBundle().getBoolean("isReport")) {
				PageManager.go(new ReportListPage());

			} else if (getPageData().getBundle().getBoolean("isScheduleSetting")) {
				PageManager.go(new ScheduleSettingPage());

			} else if (getPageData().getBundle().getBoolean("isCityRestriction")) {
				PageManager.go(new CityRestrictionContentPage());

			} else {
				if (PageManager.isPageExist(new SettingMainPage())) {
					PageManager.go(new SettingMainPage());
				} else {
					PageManager.go(new BrowseMapPage());
				}
			}

		}
		// Runs after the navigation call; settings sync and the local data merge happen only when
		// a session exists, so backing out without logging in skips them.
		if (UserSession.getInstance().isLoggedIn()) {
			new SyncNaviSettingTask().execute();
			// 检查是否需要本地路线和路况收藏数据合并
			UserDataUtil.checkLocalDataMerge();
		}
	}

	private void loadCaptcha() {
		// The response body is treated as an image stream; a null body returns silently, decode or
		// close errors are only printed, and onFail is empty, so the image stays as it was.
		captchaService.requestCode("login", phoneInput.getText().toString(),
				new ResultCallback() {
					@Override
					public void onComplete(final Object param) {
						try {
							ResponseBody body = (ResponseBody) param;
							if (null == body) {
								return;
							}
							InputStream inputStream = body.byteStream();
							if (null != inputStream) {
								// The old bitmap is recycled before the new one is decoded, and
								// System.gc then requests a collection.
								if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
									captchaBitmap.recycle();
									captchaBitmap = null;
								}
								System.gc();
								captchaBitmap = BitmapFactory.decodeStream(inputStream);
								captchaImage.setImageBitmap(captchaBitmap);
								inputStream.close();
							}
							body.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Object param) {
					}
				});
	}

	private void requestSmsCode() {
		// An invalid phone shows a toast, and no request is sent.
		if (!UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
			ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
			return;
		}
		// A two-step request: register with the phone and captcha text, then on completion
		// resendCode. The null check keeps a repeated completion during a countdown from starting
		// a second timer or a second request.
		captchaService.register("login", phoneInput.getText().toString(),
				captchaInput.getText().toString(), new ResultCallback() {
					@Override
					public void onComplete(Object param) {
						if (countDownTimer == null) {
							// 60 000 ms with 1 000 ms ticks, so the label counts down about once
							// per second for a minute.
							countDownTimer = new CodeCountDown(60 * 1000, 1000);
							countDownTimer.start();
							captchaService.resendCode("quickLogin", phoneInput.getEditableText().toString(),
									captchaInput.getText().toString(), new ResultCallback() {

										@Override
										public void onFail(Object param) {
										}

										@Override
										public void onComplete(Object param) {
											try {
												MapBarBaseModel model = (MapBarBaseModel) param;
												// A null model, a code other than 200, or a
												// parameter of the wrong type, whose cast exception
												// is caught below, reloads the captcha and resets
												// the code button through onDismiss so the user can
												// retry at once.
												if (model == null || model.getCode() != 200) {
													loadCaptcha();
													onDismiss();
												}
											} catch (Exception e) {
												loadCaptcha();
												onDismiss();
											}
										}
									});
						}
					}

					@Override
					public void onFail(Object param) {
						// If the first step fails, only the captcha error toast is shown; no
						// countdown starts.
						ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_captcha_error));
					}
				});

	}

	private void submitLogin() {
		// The same phone check as requestSmsCode, with the rejection also recorded as a failed
		// login.
		if (!UserDataUtil.isValidPhone(phoneInput.getEditableText().toString())) {
			ToastHelper.show(R.string.fdnavi_fd_registre_moblie_error);
			// PV页面统计：登录结果
			UDSEventManager.getInstance().addSmsLogin(false);
			return;
		}
		// Cancelling the loading dialog cancels the login call; loadingId lets each callback
		// dismiss exactly this dialog.
		final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
			@Override
			public void onCancel() {
				loginService.cancelCall();
			}
		}, R.string.fdnavi_fd_login_loading);
		String phone = phoneInput.getEditableText().toString();
		// Only the phone number and the SMS code are passed to the login call, not the captcha
		// text.
		loginService.loginBySmsWithToken(phone, codeInput.getEditableText().toString(), false, new ResultCallback() {
			@Override
			public void onComplete(Object param) {
				// PV页面统计：登录结果
				UDSEventManager.getInstance().addSmsLogin(true);
				LoadingDialogs.dismissById(loadingId);
				DialogHelper.getInstance().showConfirmOrRun(wxCheckBox.isChecked(),
						new WechatAttentionDialog.OnActionListener() {

					@Override
					public void onAction() {
						goBackPage();
					}
				});
			}

			@Override
			public void onFail(Object errResult) {
				// On failure the loading dialog is dismissed and the result logged; the inputs
				// stay in place for a retry.
				LoadingDialogs.dismissById(loadingId);
				// PV页面统计：登录结果
				UDSEventManager.getInstance().addSmsLogin(false);
			}
		});
	}

	/**
	 * Called when the second SMS step fails, to restore the code button.
	 */
	public void onDismiss() {
		resetCodeButton();
	}

	/**
	 * The timer is cancelled and set to null before the label is restored, so that
	 * updateCodeButton sees no countdown and can enable the button again.
	 */
	public void resetCodeButton() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		codeButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code));
		updateCodeButton();
	}

	public void updateCodeButton() {
		// For example, an 11-character phone, captcha "ab" and no timer enable the button; during
		// a countdown it stays disabled whatever the inputs are.
		if (phoneInput.getText().toString().length() == 11 && countDownTimer == null
				&& !captchaInput.getText().toString().equals("")) {
			codeButton.setEnabled(true);
		} else {
			codeButton.setEnabled(false);
		}
	}

	public void updateLoginButton() {
		// Requires phone, SMS code and captcha to be non-empty; the phone length is not checked
		// here, because submitLogin validates it.
		if (!phoneInput.getText().toString().equals("") && !codeInput.getText().toString().equals("")
				&& !captchaInput.getText().toString().equals("")) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	private void clearSavedLogin() {
		// commit writes synchronously; only phone and password are cleared, and firstLogin is
		// kept.
		SharedPreferences prefs = MainActivity.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("phone", "");
		editor.putString("password", "");
		editor.commit();
	}

	/**
	 * An inner class, so the ticks can update codeButton and the finish can call resetCodeButton
	 * on the viewer.
	 */
	public class CodeCountDown extends CountDownTimer {

		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59 400 ms remaining shows as 59; each tick also keeps
			// the button disabled.
			codeButton.setText(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_code_time),
					millisUntilFinished / 1000));
			codeButton.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Finishing clears the timer field and restores the label, then re-checks whether the
			// button may be enabled.
			resetCodeButton();
		}
	}

}
