/*
 * Classifies a user-entered account string as a mobile number, an email or unknown, and maps each
 * of those integer types to the string keys used for account, verification and old-account fields.
 * Classification is delegated to AccountValidator. Every name lookup falls back to UNKNOWN_KEY for
 * any type other than TYPE_MOBILE or TYPE_EMAIL. The other integer constants are plain codes with
 * no logic attached here.
 */
package com.ellaza.android.util.account;

/**
 * 各种类型的账号、返回码。
 */
public class AccountType {
	// 账号类型
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_MOBILE = 0;
	public static final int TYPE_EMAIL = 1;
	public static final int TYPE_CODE_111 = 111;
	public static final int TYPE_CODE_112 = 112;
	public static final int TYPE_CODE_113 = 113;

	public static final int RESULT_150 = 150;
	public static final int RESULT_151 = 151;
	public static final int RESULT_152 = 152;
	public static final int RESULT_153 = 153;
	public static final int RESULT_154 = 154;

	public static final int RESULT_213 = 213;
	public static final int RESULT_214 = 214;
	public static final int RESULT_215 = 215;
	public static final int RESULT_216 = 216;

	// 账号类型 key
	public static final String UNKNOWN_KEY = "unkonwn";
	public static final String MOBILE_KEY = "mobile";
	public static final String EMAIL_KEY = "email";

	// 验证类型 key
	public static final String UNKNOWN_VERIFY_KEY = "unkonwn";
	public static final String SMS_CODE_KEY = "smsCode";
	public static final String VERIFY_CODE_KEY = "verifyCode";

	// 旧账号类型 key
	public static final String OLD_MOBILE_KEY = "oldMobile";
	public static final String OLD_EMAIL_KEY = "oldEmail";
	// 旧验证类型 key
	public static final String OLD_SMS_CODE_KEY = "oldSmsCode";
	public static final String OLD_VERIFY_CODE_KEY = "oldVerifyCode";

	/**
	 * 根据用户账号判断账号类型。手机号（优先判断），邮箱。
	 * 
	 * @param account
	 *            用户填写的账号
	 * @return 包括{@link #TYPE_MOBILE},{@link #TYPE_EMAIL},{@link #TYPE_UNKNOWN}
	 */
	public static int detectAccountType(String account) {
		// The phone test runs first and the email test runs only when it fails, so a string
		// passing both would count as mobile. An 11-digit string holds no '@', so in practice the
		// two results never overlap. Input rejected by both validators yields TYPE_UNKNOWN.
		boolean mobileType = AccountValidator.isPhoneNumber(account);
		boolean emailType = mobileType ? false : AccountValidator.isEmailAddress(account);
		return mobileType ? TYPE_MOBILE : (emailType ? TYPE_EMAIL : TYPE_UNKNOWN);
	}

	/**
	 * 获取账号类型名称。
	 * 
	 * @param type
	 *            账号类型，包括{@link #TYPE_MOBILE},{@link #TYPE_EMAIL},{@link #TYPE_UNKNOWN}
	 * @return 账号类型名称。包括{@link #MOBILE_KEY},{@link #EMAIL_KEY},{@link #UNKNOWN_KEY}
	 */
	public static String getAccountTypeName(int type) {
		return type == TYPE_MOBILE ? MOBILE_KEY : (type == TYPE_EMAIL ? EMAIL_KEY : UNKNOWN_KEY);
	}

	/**
	 * 获取验证类型名称。
	 * 
	 * @param type
	 *            账号类型，包括{@link #TYPE_MOBILE},{@link #TYPE_EMAIL},{@link #TYPE_UNKNOWN}
	 * @return 验证类型名称。包括{@link #SMS_CODE_KEY},{@link #VERIFY_CODE_KEY},{@link #UNKNOWN_KEY}
	 */
	public static String getVerifyTypeName(int type) {
		// An unknown type returns UNKNOWN_KEY, whose text is the same as UNKNOWN_VERIFY_KEY, so
		// callers see one value for it.
		return type == TYPE_MOBILE ? SMS_CODE_KEY : (type == TYPE_EMAIL ? VERIFY_CODE_KEY : UNKNOWN_KEY);
	}

	/**
	 * 获取旧账号类型名。
	 */
	public static String getOldAccountTypeName(int type) {
		// This is the same mapping as getAccountTypeName but with the old-account keys. The old
		// verify lookup below follows the same pattern, and unknown types share UNKNOWN_KEY across
		// all four lookups.
		return type == TYPE_MOBILE ? OLD_MOBILE_KEY : (type == TYPE_EMAIL ? OLD_EMAIL_KEY : UNKNOWN_KEY);
	}

	public static String getOldVerifyTypeName(int type) {
		return type == TYPE_MOBILE ? OLD_SMS_CODE_KEY : (type == TYPE_EMAIL ? OLD_VERIFY_CODE_KEY : UNKNOWN_KEY);
	}
}
