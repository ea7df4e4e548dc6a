/*
 * Integer helpers: one clamps an int to bounds and rounds it to a step, the other turns a decimal
 * string into an int scaled by 10^scale. floatingNumToInt copies the kept characters into a buffer
 * and pads missing decimals with zeros. It then reads the dropped digits to decide whether to add
 * one to the magnitude.
 */
package com.ellaza.android.mapbarmap.util;

public class NumberUtils {

    private static final char POSITIVE_CHAR = '+';
    private static final char ZERO_CHAR = '0';
    private static final char FOUR_CHAR = '4';
    private static final char NEGATIVE_CHAR = '-';
    private static final char DOT_CHAR = '.';

    /**
     * 按步幅取整，超出上下界时取边界值
     *
     * @param number 整数
     * @param lower  下界
     * @param upper  上界
     * @param step   步幅粒度
     * @return 取整后的值
     */
    public static int grade(int number, int lower, int upper, int step) {
        if (number < lower) {
            return lower;
        }
        if (number > upper) {
            return upper;
        }
        // Rounds half up to a multiple of step, e.g. 17 with step 5 gives (17+2)/5*5 = 15 and 18
        // gives 20; step must not be zero.
        return (number + step / 2) / step * step;
    }

    /**
     * <p>功能：</p> 浮点数字字符串转整型
     *
     * @param string 浮点数字字符串
     * @param scale 小数位数
     * @return 放大 10^scale 倍后的整数
     * @throws NumberFormatException
     */
    public static int floatingNumToInt(String string, int scale)
            throws NumberFormatException {
        int length = string.length();
        final char sign = string.charAt(0);
        int dotPosition = string.indexOf(DOT_CHAR);
        if (dotPosition == -1) {
            dotPosition = length;
        }
        // Kept characters are the integer part, sign included, plus scale decimals, e.g. "12.345"
        // with scale 2 keeps 4.
        int sumSize = dotPosition + scale;
        int validSize = sumSize;
        if (sign == POSITIVE_CHAR || sign == NEGATIVE_CHAR) {
            --validSize;// 正负号
        }
        // More than ten digits cannot fit an int, so the sign is left out of the count and longer
        // input is rejected before parsing.
        if (validSize > 10) {
            throw new NumberFormatException("Too many digits. string:" + string
                    + " decimal:" + scale);
        }
        char[] chars = new char[sumSize];
        // 保留部分的结束位置（含小数点）
        int arrayEnd = dotPosition == length ? sumSize : sumSize + 1;
        // Looping past arrayEnd up to the string's end lets the dropped digits be inspected.
        int loopEnd = Math.max(arrayEnd, length);
        int index = 0;
        boolean hasDot = false;
        int j = 0;
        boolean together = false;
        while (index < loopEnd) {
            if (index < arrayEnd) {
                if (index >= length) {
                    // Missing decimals are padded, e.g. "1.5" with scale 3 becomes "1500".
                    chars[j++] = ZERO_CHAR;
                } else {
                    final char ch = string.charAt(index);
                    if (ch == DOT_CHAR) {
                        if (hasDot) {
                            throw new NumberFormatException(
                                    "Multiple dot. string:" + string);
                        }
                        hasDot = true;
                    } else {
                        chars[j++] = ch;
                    }
                }
                ++index;
            } else {
                // 舍去部分：遇到 '4' 继续看下一位，大于 '4' 进位
                if (string.charAt(index) > FOUR_CHAR) {
                    // E.g. "12.345" with scale 2 keeps "1234" and drops '5', giving 1235; if every
                    // dropped digit is '4', together stays false.
                    together = true;
                    break;
                } else if (string.charAt(index) < FOUR_CHAR) {
                    together = false;
                    break;
                } else {
                    ++index;
                }
            }
        }
        String result = String.valueOf(chars);
        if (together) {
            // The sign is copied into result, so rounding moves away from zero for negatives.
            if (sign == NEGATIVE_CHAR) {
                return Integer.parseInt(result) - 1;
            } else {
                return Integer.parseInt(result) + 1;
            }
        } else {
            return Integer.parseInt(result);
        }
    }
}
