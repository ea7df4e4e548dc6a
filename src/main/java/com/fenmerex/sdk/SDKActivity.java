package com.fenmerex.sdk;

import com.fenmerex.navi.util.theme.MyThemeActivity;

/**
 * SDK 基础 Activity
 */
public abstract class SDKActivity extends MyThemeActivity {
	
	}
