package com.welvivik.mvvm.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button for "get code": start() disables it and counts 60 seconds down in its text, then
 * gives back the original text and enables it again.
 */
public class CountdownView extends AppCompatTextView {
    private static final long TOTAL = 60 * 1000L;
    private CharSequence originalText;
    private CountDownTimer timer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (timer != null) {
            return;
        }
        originalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.format("重新获取(%ds)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(originalText);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
