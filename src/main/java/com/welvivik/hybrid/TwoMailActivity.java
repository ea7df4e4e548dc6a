/*
 * Makes leaving the mail page, by the title bar back button or the back key, first ask the page to
 * run saveMailMessage() and then finish the activity.
 */
package com.welvivik.hybrid;

import android.view.KeyEvent;
import android.view.View;

public class TwoMailActivity extends NewWebviewActivity {
    @Override
    protected void onResume() {
        super.onResume();
        //点击返回时，先调用页面的saveMailMessage()保存消息
        getTitleBarView().setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is given, so finish() runs without waiting for the script.
                getWebView().evaluateJavascript("saveMailMessage()", null);
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时，先调用页面的saveMailMessage()保存消息
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getWebView().evaluateJavascript("saveMailMessage()", null);
            finish();
        }

        // The back key still goes on to the superclass handler after finish().
        return super.onKeyDown(keyCode, event);
    }

}
