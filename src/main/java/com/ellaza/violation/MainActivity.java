/*
 * An Activity whose only work, when created, is to show the fdviolation_main layout as its
 * content.
 */
package com.ellaza.violation;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdviolation_main);
	}
	

}
