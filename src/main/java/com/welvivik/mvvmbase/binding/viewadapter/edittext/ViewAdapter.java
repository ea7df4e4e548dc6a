/*
 * Data-binding adapters for text views, run when their layout attributes are bound. One moves
 * focus and the caret into an EditText and asks for the soft keyboard. One forwards every text
 * edit to a BindingCommand as a String. The others set text color from a resource id and switch
 * fake bold drawing on or off.
 */
package com.welvivik.mvvmbase.binding.viewadapter.edittext;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class ViewAdapter {

    @BindingAdapter(value = {"requestFocus"}, requireAll = false)
    public static void requestFocusCommand(EditText editText, Boolean needRequestFocus) {
        if (needRequestFocus) {
            // Moves the caret to the end of the current text before focusing, for example to index
            // 3 for "abc".
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Runs in both cases, so binding false also stops the field from taking focus by touch.
        editText.setFocusableInTouchMode(needRequestFocus);
    }

    @BindingAdapter(value = {"textChanged"}, requireAll = false)
    public static void addTextChangedListener(EditText editText, final BindingCommand<String> textChanged) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChanged != null) {
                    // Fires on every edit with the full current text, not just the changed part;
                    // typing "b" after "a" sends "ab".
                    textChanged.execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @BindingAdapter(value = {"setTvColor"}, requireAll = false)
    public static void setTvColor(TextView view, int colorId) {
        // 0 is skipped because it names no resource; any other value is resolved as a color
        // resource id.
        if (colorId != 0) {
            view.setTextColor(view.getResources().getColor(colorId));
        }
    }

    @BindingAdapter(value = {"setTextBold"}, requireAll = false)
    public static void setTextBold(TextView textView,  boolean isBold) {
        try {
            if (textView != null) {
                Paint paint = textView.getPaint();
                if (paint != null) {
                    // Fake bold is drawn by the Paint rather than by a bold typeface.
                    // postInvalidate then requests a redraw and may be called from outside the UI
                    // thread.
                    paint.setFakeBoldText(isBold);
                }
                textView.postInvalidate();
            }
        } catch (Throwable e) {
        }
    }
}
