/*
 * Debug screen that only shows the activity_debug layout when created, with no further logic of
 * its own.
 */
package com.welvivik.nav.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvivik.nav.R;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
    }
}
