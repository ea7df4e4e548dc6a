/*
 * Validates account, phone and password input, returning SUCCESS (0) or a negative code grouped by
 * field: -1x for the account and -2x for the password. The boolean helpers isPhoneNumber and
 * isEmailAddress apply the same patterns as checkAccount. They are used by AccountType and by
 * maskAccount, which hides most of a phone number or email name for display. All methods are
 * static and keep no state.
 */
package com.ellaza.android.util.account;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

/**
 * 登录账号校验类，包括登录、注册、修改密码。
 */
public class AccountValidator {

	public static final int SUCCESS = 0;

	public static final int ERROR_ACCOUNT_EMPTY = -10;
	public static final int ERROR_ACCOUNT_FORMAT = -11;

	public static final int ERROR_PASSWORD_EMPTY = -20;
	public static final int ERROR_PASSWORD_SHORT = -21;
	public static final int ERROR_PASSWORD_MISMATCH = -22;
	public static final int ERROR_PASSWORD_LONG = -23;

	/**
	 * Checks run in order (empty, too short, then format), so the first failure decides the code;
	 * for example, "a" gives ERROR_ACCOUNT_FORMAT before any pattern is tried.
	 */
	public static int checkAccount(String account) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> 检查账号合法性");
		}
		if (StringUtil.isNull(account)) {
			return ERROR_ACCOUNT_EMPTY;
		}
		if (account.length() <= 1) {
			return ERROR_ACCOUNT_FORMAT;
		}

		// 邮件格式正确
		boolean emailFormat = account.matches("^.*@.*$");
		// 手机号格式正确
		boolean phoneFormat = account.matches("^[0-9]{11}$");
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "emailFormat -->> " + emailFormat);

		}
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "phoneFormat -->> " + phoneFormat);
		}
		// Passing either pattern is enough. The email pattern only needs an '@' anywhere, and the
		// phone pattern needs exactly 11 digits, so "x@y" succeeds while a 10-digit string fails.
		return emailFormat || phoneFormat ? SUCCESS : ERROR_ACCOUNT_FORMAT;
	}

	public static boolean isPhoneNumber(String account) {
		if (StringUtil.isNull(account)) {
			return false;
		}
		if (account.length() <= 1) {
			return false;
		}
		return account.matches("^[0-9]{11}$");
	}

	public static boolean isEmailAddress(String account) {
		if (StringUtil.isNull(account)) {
			return false;
		}
		// An email needs more than 3 characters, which is stricter than checkAccount's more-than-1
		// rule, so "a@b" passes checkAccount but is not treated as an email address here.
		if (account.length() <= 3) {
			return false;
		}
		return account.matches("^.*@.*$");
	}

	/**
	 * Unlike checkAccount, this has no length pre-check; anything that is not exactly 11 digits
	 * gives ERROR_ACCOUNT_FORMAT.
	 */
	public static int checkPhoneNumber(String account) {
		if (StringUtil.isNull(account)) {
			return ERROR_ACCOUNT_EMPTY;
		}
		// 手机号格式正确
		boolean phoneFormat = account.matches("^[0-9]{11}$");
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "phoneFormat -->> " + phoneFormat);
		}
		return phoneFormat ? SUCCESS : ERROR_ACCOUNT_FORMAT;
	}

	public static int checkPassword(String password) {
		if (StringUtil.isNull(password)) {
			return ERROR_PASSWORD_EMPTY;
		}
		// The accepted length is 6 to 20 characters inclusive: "12345" gives ERROR_PASSWORD_SHORT,
		// and a 21-character string gives ERROR_PASSWORD_LONG.
		if (password.length() < 6) {
			return ERROR_PASSWORD_SHORT;
		}
		if (password.length() > 20) {
			return ERROR_PASSWORD_LONG;
		}
		return SUCCESS;
	}

	public static int checkPasswordMatch(String password, String verifyPassword) {
		// An empty value on either side gives ERROR_PASSWORD_EMPTY before any comparison. The
		// comparison is exact and case-sensitive.
		if (StringUtil.isNull(password) || StringUtil.isNull(verifyPassword)) {
			return ERROR_PASSWORD_EMPTY;
		}
		if (!password.equals(verifyPassword)) {
			return ERROR_PASSWORD_MISMATCH;
		}
		return SUCCESS;
	}

	/**
	 * 对账号进行掩码处理。手机号保留前3位和后2位，中间替换为7个星号。
	 * 
	 * @param account
	 *            账号
	 * @return 进行掩码处理后的字符串，既非手机号也非邮箱时返回空字符串。
	 */
	@NonNull
	public static String maskAccount(@NonNull String account) {
		StringBuffer userKey = new StringBuffer(account);
		final StringBuffer maskAccount = new StringBuffer();

		// 若是手机号
		if (AccountValidator.isPhoneNumber(account)) {
			// Characters from index 3 up to the last two are replaced, so "13812345678" becomes
			// "138*******78", with six digits swapped for seven asterisks.
			userKey.replace(3, account.length() - 2, "*******");
			maskAccount.append(userKey);
		} else if (AccountValidator.isEmailAddress(account)) {
			int atSignIndex = account.indexOf("@");
			String name = account.substring(0, atSignIndex);
			String host = account.substring(atSignIndex + 1, account.length());
			int nameLength = name.length();
			// 邮箱掩码
			if (nameLength <= 2) {
				// 掩码包括name的1位，6个*和@
				maskAccount.append(name.charAt(0));
				maskAccount.append("******");
				maskAccount.append("@");
				maskAccount.append(host);
			} else if (nameLength == 3) {
				// 掩码包括name的2位，6个*和@
				maskAccount.append(name.charAt(0));
				maskAccount.append("******");
				maskAccount.append(name.charAt(2));
				maskAccount.append("@");
				maskAccount.append(host);
			} else if (nameLength >= 4) {
				// 掩码包括name的3位，6个*和@
				maskAccount.append(name.charAt(0));
				maskAccount.append(name.charAt(1));
				maskAccount.append("******");
				maskAccount.append(name.charAt(atSignIndex-1));
				maskAccount.append("@");
				maskAccount.append(host);
			}
		}
		return maskAccount.toString();
	}
}
