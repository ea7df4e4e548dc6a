/*
 * Static string helpers: null and blank checks, number parsing that falls back to 0, stripping of
 * HTML entities and tags, Chinese-character tests, a trim that also removes the full-width space,
 * percent escaping, phone-number and version checks, and trimming of Chinese duration text.
 * Several helpers call isNull, which also treats the literal text "null" and whitespace-only text
 * as empty. That rule carries into isEquals, trim, formatTime, cutStringByLast and isStartWith. No
 * fields are kept, so one call never affects another.
 */
package com.ellaza.android.mapbarmap.util;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
    /**
     * 判等
     */
	public static boolean isEquals(String s1, String s2) {
        // Two values that isNull treats as empty count as equal, so isEquals(null, "  ") and
        // isEquals("null", "") are true. When only s1 is empty-like, s2.equals(s1) decides, which
        // gives false.
        boolean isEqual = true;
        if (!StringUtil.isNull(s1)) {
            isEqual = s1.equals(s2);
        } else if (!StringUtil.isNull(s2)) {
            isEqual = s2.equals(s1);
        }
        return isEqual;
    }

    /**
     * 格式化时间
     */
    public static String format(String hexadecimal, Date date) {
        // The first argument is used as a SimpleDateFormat pattern such as "yyyy-MM-dd". A new
        // formatter is built per call because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(hexadecimal);
        return simpleDateFormat.format(date);
    }

    /**
     * String转double
     */
    public static double str2Double(String str) {
        // Returns 0.0 for null, "" and unparseable text. Double.parseDouble ignores surrounding
        // whitespace, so " 1.5 " gives 1.5.
        double result = 0.0;
        try {
            if (str != null) {
                if (!"".equals(str)) {
                    result = Double.parseDouble(str);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * String转int
     */
    public static int str2Int(String str) {
        // Integer.parseInt does not trim, so " 12", "12a" and out-of-range "3000000000" are all
        // caught and give 0.
        int result = 0;
        try {
            if (str != null) {
                if (!"".equals(str)) {
                    result = Integer.parseInt(str);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * javascript 脚本过滤中文转化支持一部份的标点 &nbsp; 引号 & 符号 < > 符号等
     * 该方法过滤js,html等代码转化为普通文本，一般的纯文本标签，不包括Script脚本
     */
    public static String splitAndFilterString(String str) {
        if (str == null || str.trim().equals("")) {
            return "";
        }
        // Order matters: entities of 1–10 letters go first, then whole tags, then any stray '('
        // ')' '/' '<' '>'. For example, "a&nbsp;<b>c</b>(d)" becomes "acd".
        String withoutEntities = str.replaceAll("\\&[a-zA-Z]{1,10};", "");// 去掉一部份中文裡的空格
        String withoutTags = withoutEntities.replaceAll("<[^>]*>", "");// 去掉单个的尖括号里面的内容
        return withoutTags.replaceAll("[(/>)<]", "");// 过滤尖括号
    }

    /**
     * 判断是否为中文
     */
    public static boolean isChinese(String str) {
        // The test counts bytes, not script: each char must encode to two or more bytes in the
        // platform default charset. Any ASCII char, including a space, makes the result false.
        if (str == null) {
            throw new NullPointerException("source");
        }
        // StringUtil.trim returns null, not "", for input that isNull treats as empty. This branch
        // therefore catches only text made of ' ' and U+3000 that isNull does not treat as empty,
        // such as a lone full-width space.
        if ("".equals(StringUtil.trim(str))) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (char ch : chars) {
            // 中文字符字节数大于2
            if (String.valueOf(ch).getBytes().length < 2) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Removes leading and trailing ' ' and char 12288 (U+3000, the full-width space); tabs are
	 * kept. Returns null for any input that isNull treats as empty. Each pass strips at most one
	 * char per end, and the loop runs up to len times, so "  a  " becomes "a".
	 */
	public static String trim(String value) {
		if (isNull(value))
			return null;
		int len = value.length();
		String result = value;
		boolean isCheckFist = true;
		boolean isCheckLast = true;
		for (int i = 1; i <= len; ++i) {
			if (isCheckFist && result.length() > 0) {
				char c = result.charAt(0);
				if (c == ' ' || c == 12288) {
                    result = result
                            .substring(1, result.length());
                } else {
					isCheckFist = false;
				}
			}
			// The length check keeps a single remaining char from being checked as both first and
			// last: for "a " the front stops at 'a' and only the space is removed.
			if (isCheckLast && result.length() > 1) {
				char c = result.charAt(result.length() - 1);
				if (c == ' ' || c == 12288) {
                    result = result.substring(0,
							result.length() - 1);
                } else {
					isCheckLast = false;
				}
			}

			// Once both ends start with a non-space char, no further pass can change result.
			if (!isCheckFist && !isCheckLast) {
				break;
			}
		}
		return result;
	}

    /**
     * 判空
     */
    public static boolean isNull(Object str) {
        // Takes any Object and compares its trimmed toString. String.trim removes only chars up to
        // U+0020, so a full-width space is not empty, and " null " is not empty because "null" is
        // matched only exactly.
        return str == null || "".equals(str) || "null".equals(str)
                || "".equals(str.toString().trim());
    }

    /**
     * 判空
     */
    public static boolean isEditTextEmpty(EditText edittext) {
        if (edittext == null) {
            return true;
        }
        // The text goes through isNull, so a user who types "null" is treated as leaving the field
        // empty.
        return StringUtil.isNull(edittext.getText().toString().trim());
    }

    /**
     * 检验输入的输入是否合法
     */
    public static boolean checkMatcher(String reg, String target) {
        // The pattern is compiled on every call, and matches() requires the whole target to match.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(target);
        return m.matches();
    }

    /**
     * String转UTF8
     */
    public static String encodeUTF8(String str) {
        // Encodes twice, so each '%' from the first pass becomes "%25". For example, "中" becomes
        // "%E4%B8%AD" and then "%25E4%25B8%25AD", and a space becomes "+" and then "%2B". Null
        // gives "".
        try {
            if (str == null) {
                str = "";
            } else {
                str = URLEncoder.encode(str, "UTF-8");
                str = URLEncoder.encode(str, "UTF-8");
            }
        } catch (Exception ex) {
        }
        return str;
    }

    /**
     * null转空字符串
     */
    public static String nullToEmptyString(String str) {
        if (str == null || "".equals(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * 判断字符串是否为空或空串
     *
     * @return 如果为空或空串，则返回true
     */
    public static boolean isNullOrEmptyOrSpace(String stri) {
        // Unlike isNull, this does not treat the text "null" as empty, and String.trim leaves
        // U+3000 in place.
        return stri == null || "".equals(stri.trim());
    }

    /**
     * 判断电话号码是否合法
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid;
        // Two alternatives, each of which must cover the whole number. The first is "1" followed
        // by exactly 10 digits, as in "13812345678". The second is an optional prefix (a "+" with
        // 2–4 digits, then an area code with optional parentheses and an optional '-') followed by
        // 7–8 digits, as in "+86(010)-12345678" or "010-1234567".
        String expression = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
        CharSequence inputStr = phoneNumber;

        // matches() requires the whole text to match. For example, "abc12345678xyz" is not valid
        // even though 7–8 digits appear in it.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        isValid = false;
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static String formatTime(String time) {
        if (isNull(time)) {
            return "";
        }
        // The lookbehind removes "0小时" or "0分" only when no digit comes before the 0, so "10分"
        // stays. Everything after the first "分" is then cut: "0小时25分30秒" becomes "25分", and
        // "1小时0分" becomes "1小时".
        time = time.replaceAll("(?<!\\d)0小时", "");
        time = time.replaceAll("(?<!\\d)0分", "");
        if (time.indexOf("分") != -1) {
            time = time.substring(0, time.indexOf("分") + 1);
        }
        return time;
    }

    public static String encodeUTF8ForRegister(String str) {
        if (str == null || str == "") {
            return "";
        }
        // Each input char yields at most 9 output chars: 3 UTF-8 bytes, each written as "%XX".
        StringBuffer sb = new StringBuffer(str.length() * 9);
        try {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                // Only chars above 255, space and '%' are escaped. Other chars, including Latin-1
                // letters, pass through unchanged, so "a b中" becomes "a%20b%E4%B8%AD".
                if (ch > 255 || ch == 32 || ch == '%') {
                    byte bb[] = String.valueOf(ch).getBytes("utf-8");
                    for (int j = 0; j < bb.length; j++) {
                        sb.append('%');
                        // The mask 255 turns the signed byte into 0–255 before hex conversion.
                        // Space gives "20", '%' gives "25", and multi-byte UTF-8 bytes (0x80 and
                        // up) each give two hex digits.
                        sb.append(Integer.toHexString(bb[j] & 255).toUpperCase());
                    }
                } else {
                    sb.append(ch);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断字符串中是否含有中文
     */
    public static boolean isContainCHZN(String str) {
        if (str == null) {
            throw new NullPointerException("str");
        }
        if ("".equals(StringUtil.trim(str))) {
            return false;
        }
        // The range U+4E00–U+9FA5 covers common CJK ideographs only, so full-width punctuation
        // such as "，" does not count. Each char is matched on its own.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        for (int i = 0, len = str.length(); i < len; i++) {
            if (pattern.matcher(String.valueOf(str.charAt(i))).matches()) {
                return true;
            }
        }
        return false;
    }

    public static String cutStringByLast(String str, String cutChar) {
        if (isNull(str)) {
            return "";
        }

        // Drops the last occurrence of cutChar and everything after it, so ("a.b.c", ".") gives
        // "a.b". If cutChar is absent, str is returned unchanged; an empty cutChar has its last
        // index at the end, so str is also unchanged.
        if ((str.lastIndexOf(cutChar)) >= 0) {
            str = str.substring(0, str.lastIndexOf(cutChar));
        }

        return str;
    }

    /**
     * 将分替换成分钟
     */
    public static String replaceMin(String str) {
        String strReplace = "";
        if (str == null || "".equals(str)) {
            return strReplace;
        }
        // Every "分" becomes "分钟", and "约" is added in front, so "25分" becomes "约25分钟".
        strReplace = str.replace("\u5206", "\u5206\u949f");
        strReplace = "约" + strReplace;
        return strReplace;
    }

    /**
     * 检索字符转换
     */
    public static String characterFilter(String queryStr) {
        // A null queryStr throws. '%' is replaced before '+', '/' and '?', so their escapes are
        // not escaped again. For example, "a+b" becomes "a%2Bb".
        if (queryStr.indexOf("%") != -1) {
            queryStr = queryStr.replaceAll("%", "%25");
        }
        if (queryStr.indexOf("+") != -1) {
            queryStr = queryStr.replaceAll("\\+", "%2B");
        }
        if (queryStr.indexOf("/") != -1) {
            queryStr = queryStr.replaceAll("/", "%2F");
        }
        if (queryStr.indexOf("?") != -1) {
            queryStr = queryStr.replaceAll("\\?", "%3F");
        }
        if (queryStr.indexOf("#") != -1) {
            queryStr = queryStr.replaceAll("#", "%23");
        }
        if (queryStr.indexOf("&") != -1) {
            queryStr = queryStr.replaceAll("&", "%26");
        }
        if (queryStr.indexOf("=") != -1) {
            queryStr = queryStr.replaceAll("=", "%3D");
        }
        if (queryStr.indexOf("*") != -1) {
            queryStr = queryStr.replaceAll("\\*", "%2a");
        }
        return queryStr;
    }

    /**
     * 移除所有非数字和字母
     */
    public static String replaceString(String str) {
        if (str == null || str.length() == 0) {
            return "";
        } else {
            // Only ASCII letters and digits are kept, so "京A-123" becomes "A123".
            return str.replaceAll("[^a-zA-Z0-9]", "");
        }
    }

    public static boolean isequals(String currentDest) {
        // True only for exactly "全国". Null gives false.
        return "全国".equals(currentDest);
    }

    public static String splitSpecialString(String str) {
        if (str == null || str.trim().equals("")) {
            return "";
        }
        // Same filter as replaceString, but whitespace-only input also returns "" here.
        return str.replaceAll("[^a-zA-Z0-9]", "");// 只保留英文、数字，屏蔽其它字符
    }

    /**
     * 从字符串中截取数字
     */
    public static String getNumFromDistance(String distace) {
        // Keeps digits and dots without checking the number's shape: "1.5公里" gives "1.5", and
        // "1.2.3km" gives "1.2.3". Null input throws.
        return distace.replaceAll("[^\\d\\.]", "");
    }

    /**
     * 从字符串中截取字符
     */
    public static String getUnitFromDistance(String distace) {
        // The complement of getNumFromDistance: "1.5公里" gives "公里".
        return distace.replaceAll("[\\d\\.]", "");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyWithTrim(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String getLineSeparator() {
        return System.getProperty("line.separator");
    }

    /**
     * 判断一个字符串是否从另一个的前面开始
     */
    public static boolean isStartWith(String str1, String str2) {
        boolean start;
        if (!isNull(str1) && !isNull(str2)) {
            // True when either string is a prefix of the other, so ("abc", "ab") and ("ab", "abc")
            // both give true. Empty-like input gives false.
            start = str1.equals(str2) || str1.startsWith(str2) || str2.startsWith(str1);
        } else {
            start = false;
        }
        return start;
    }

    /**
     * 判断本地versionName是否满足版本号规定
     */
    public static boolean complayStringVersionCode(int versionCode, String versionName) {
        // versionName must hold a plain integer after trimming. A value such as "2.1" throws
        // NumberFormatException. (5, "3") gives true.
        return versionCode >= Integer.parseInt(versionName.toString().trim());
    }
    
    /**
     * For an argument whose static type is String, the String overload below is chosen. Both
     * overloads return "" for null.
     */
    public static String valueOf(@Nullable Object obj) {
        return obj == null?"":obj.toString();
    }

    /**
     * 删除多余空行
     */
    public static String deleteBlankLine(String str) {
        if (!isEmpty(str)) {
            // The first regex collapses a run of the same line break, with only whitespace between
            // repeats, into one break. The second removes a single leading break. "a\n\n  \nb"
            // becomes "a\nb". Null or "" returns null.
            return str.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1").replaceAll("^((\r\n)|\n)", "");
        }
        return null;
    }

    /**
     * 判断字符串是否在字符串数组内
     */
    public static boolean isStringInArray(@NonNull String str, String[] strArray) {
        // Linear scan calling str.equals, so null entries in strArray simply do not match.
        for (String s : strArray) {
            if (str.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String str) {
        // Scans from the end. An empty string returns true. Character.isDigit also accepts
        // non-ASCII digits, while "-1" and "1.5" return false.
        for (int i = str.length(); --i >= 0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    @NonNull
    public static String valueOf(@Nullable String str) {
        return str == null?"":str;
    }
}
