/*
 * An EditText that, when created with XML attributes, installs input filters: one removes
 * emoji-range characters from each edit and shows a toast, and an optional length cap is read from
 * the fdnavi_MyEditText styleable. Every constructor calls readAttributes after the superclass has
 * built the view. A second, private filter uses the same loop but drops characters by Unicode
 * category instead.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.ToastHelper;

public class MyEditText extends EditText {

    /**
     * Length cap from the maxLength attribute; 0 means no LengthFilter is added.
     */
    private int maxLength;

    public MyEditText(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Filters are set only when attrs is non-null, so a view built with the one-argument
     * constructor gets neither the emoji filter nor the length cap. setFilters replaces the whole
     * filter array, including any filter TextView set up from its own attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //TypedArray是一个数组容器
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fdnavi_MyEditText);
            try {
                //获取fdnavi_MyEditText里的属性
                maxLength = a.getInteger(R.styleable.fdnavi_MyEditText_maxLength, 0);
            } finally {
                //一定要调用recycle方法
                //因为TypedArray是一个共享资源，会被重复使用
                a.recycle();
            }

            // 设置过滤器
            if (0 != maxLength) {
                // The emoji filter runs first, so the length cap counts only the characters that
                // survive it.
                this.setFilters(new InputFilter[]{getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(maxLength)});
            } else {
                this.setFilters(new InputFilter[]{getInputFilterProhibitEmoji()});
            }

        }
    }


    /**
     * 输入过滤器 禁止表情
     */
    public InputFilter getInputFilterProhibitEmoji() {
        // Rebuilds the inserted range source[start, end) char by char, keeping only chars for
        // which isEmojiChar is false; the returned text replaces what was typed or pasted.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmojiChar(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        // A flagged char also skips the char after it: for a character stored as a
                        // UTF-16 surrogate pair, the high half is flagged and the low half is
                        // dropped with it. One toast is shown per flagged char.
                        i++;
                        ToastHelper.showToast("不支持表情，请重新输入");
                    }
                }
                // Spans are copied back only when nothing was removed, because the offsets would
                // no longer line up; if any char was dropped, the plain buffer is returned and the
                // styling of the inserted text is lost.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
        return inputFilter;
    }

    /**
     * Uses the same loop as the emoji filter but tests each char with isSpecialChar, and copies
     * spans whenever the source is Spanned.
     */
    private InputFilter getInputFilterProhibitSP() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!isSpecialChar(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        i++;
                        ToastHelper.showToast("不支持特殊字符，请重新输入");
                    }
                }
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
        return inputFilter;
    }


    /**
     * 判断是否是特殊字符
     *
     * @return 如果可以使用返回false，存在非法字符返回true
     */
    private boolean isSpecialChar(char c) {
        int type = Character.getType(c);
        // Character.getType values above 10 (LETTER_NUMBER) cover other numbers, separators,
        // controls, format chars, private use, surrogates, punctuation and symbols. Letters,
        // marks, decimal digits and unassigned chars (0) pass. For example, ' ' is SPACE_SEPARATOR
        // (12) and is rejected.
        if (type > 10) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是表情字符
     *
     * @return 如果可以使用返回false，存在非法字符返回true
     */
    private boolean isEmojiChar(char c) {
        // Returns true for any char outside the listed ranges, which are the allowed ones. Every
        // surrogate half (0xD800 to 0xDFFF) falls outside them, so any supplementary character is
        // flagged, as are controls other than tab, LF and CR. Example: 'A' (0x41) lies in 0x40 to
        // 0xA8, so it is kept.
        return c != 0x0 &&
                c != 0x9 &&
                c != 0xA &&
                c != 0xD &&
                (c < 0x20 || c > 0x29) &&
                (c < 0x2A || c > 0x3F) &&
                (c < 0x40 || c > 0xA8) &&
                (c < 0xAF || c > 0x203B) &&
                (c < 0x203D || c > 0x2048) &&
                (c < 0x2050 || c > 0x20E2) &&
                (c < 0x20E4 || c > 0x2100) &&
                (c < 0x21AF || c > 0x2300) &&
                (c < 0x23FF || c > 0x24C1) &&
                (c < 0x24C3 || c > 0x2500) &&
                (c < 0x2800 || c > 0x2933) &&
                (c < 0x2936 || c > 0x2AFF) &&
                (c < 0x2C00 || c > 0x3029) &&
                (c < 0x3031 || c > 0x303C) &&
                (c < 0x303E || c > 0x3296) &&
                (c < 0x32A0 || c > 0xD7FF) &&
                (c < 0xE000 || c > 0xFE0E) &&
                (c < 0xFE10 || c > 0xFFFD) &&
                (c < 0x10000 || c > 0x10FFFF);
    }

}
