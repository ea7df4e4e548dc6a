/*
 * An activity that inherits all its behavior from the Umeng WeChat callback activity and adds
 * nothing.
 */
package com.welvivik.mvvm.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {

}
