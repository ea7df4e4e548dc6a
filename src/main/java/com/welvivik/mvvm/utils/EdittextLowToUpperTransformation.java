package com.welvivik.mvvm.utils;

import android.text.method.ReplacementTransformationMethod;
import android.widget.EditText;

/**
 * Shows the lower-case letters typed into a field as upper case.
 */
public class EdittextLowToUpperTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static void setLowerToUpper(EditText editText) {
        editText.setTransformationMethod(new EdittextLowToUpperTransformation());
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
