/*
 * Sets DebugPrefs.needInitLog to true so log setup is flagged as needed, then finishes straight
 * away without showing any screen.
 */
package com.ellaza.android;

import android.app.Activity;
import android.os.Bundle;

import com.ellaza.android.config.DebugPrefs;

public class LogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        DebugPrefs.needInitLog.set(true);
        finish();
    }
}
