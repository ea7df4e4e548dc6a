package com.welvivik.hybrid;

import static com.welvivik.mvvm.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.Screens;
import com.welvivik.mvvm.TruckerTesting;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web page's JS actions reach their handlers; the page gets its answer through its callback. */
@RunWith(RobolectricTestRunner.class)
public class NewWebviewActivityTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting("13900000004");

    @Test
    public void pageActionsReachTheApp() throws Exception {
        Intent open = new Intent().putExtra("url", "file:///android_asset/service.html").putExtra("title", "服务协议");
        NewWebviewActivity activity = Robolectric.buildActivity(NewWebviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowWebView page = shadowOf(webView(activity.getWindow().getDecorView()));
        assertEquals("file:///android_asset/service.html", page.getLastLoadedUrl());
        BaseInjectJsMobileAgent agent = (BaseInjectJsMobileAgent) page.getJavascriptInterface("mobileAgent");

        agent.postMessage("{\"action\":\"getUserInfo\",\"params\":{},\"callBack\":\"onUser\"}");
        idle();
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onUser("));
        JSONObject reply = new JSONObject(answer.substring("onUser(".length(), answer.length() - 1));
        assertEquals(0, reply.getInt("code"));
        assertEquals(UserDataSource.getInstance().getUserInfo().getToken(), reply.getJSONObject("data").getString("token"));

        agent.postMessage("{\"action\":\"customNavBar\",\"params\":{\"configuer\":\"{\\\"navigationBar\\\":{\\\"title\\\":\\\"证件办理\\\"}}\"}}");
        idle();
        assertTrue(Screens.texts(activity.getTitleBarView()).contains("证件办理"));

        agent.postMessage("{\"action\":\"showNavigationBar\"}");
        agent.postMessage("{\"action\":\"hideNavigationBar\"}");
        idle();
        assertEquals(View.GONE, activity.getTitleBarView().getVisibility());

        agent.postMessage("{\"action\":\"close\"}");
        idle();
        assertTrue(activity.isFinishing());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
