package com.fenmerex.navi.utils;

import android.widget.TextView;

/**
 * 文字长度：汉字等非 ASCII 字符按 2 计，ASCII 字符按 1 计
 */
public class TextLengthUtil {

    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
