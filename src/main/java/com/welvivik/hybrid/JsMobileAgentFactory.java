/*
 * Turns an action name sent by a web page into the handler for it. createActionHandler switches on
 * the exact, case-sensitive string and builds a new handler bound to the given NewWebviewFragment,
 * covering 22 names. Any other name returns null.
 */
package com.welvivik.hybrid;

import androidx.annotation.NonNull;

import com.welvivik.hybrid.actions.CloseWindowActionHandler;
import com.welvivik.hybrid.actions.CustomNavBarActionHandler;
import com.welvivik.hybrid.actions.EventNotificationActionHandler;
import com.welvivik.hybrid.actions.GetHostActionHandler;
import com.welvivik.hybrid.actions.GetUserInfoActionHandler;
import com.welvivik.hybrid.actions.GoPageActionHandler;
import com.welvivik.hybrid.actions.HideNavBarActionHandler;
import com.welvivik.hybrid.actions.HideProgressActionHandler;
import com.welvivik.hybrid.actions.ImgSwiperActionHandler;
import com.welvivik.hybrid.actions.JumpToHistoryActionHandler;
import com.welvivik.hybrid.actions.LocationActionHandler;
import com.welvivik.hybrid.actions.LogoutActionHandler;
import com.welvivik.hybrid.actions.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actions.ReloadRightButtonActionHandler;
import com.welvivik.hybrid.actions.SaveDataInAppActionHandler;
import com.welvivik.hybrid.actions.ScreenshotActionHandler;
import com.welvivik.hybrid.actions.ShowNavBarActionHandler;
import com.welvivik.hybrid.actions.ShowProgressActionHandler;
import com.welvivik.hybrid.actions.TimePickerActionHandler;
import com.welvivik.hybrid.actions.UmengEventActionHandler;
import com.welvivik.hybrid.actions.WeChatShareActionHandler;
import com.welvivik.hybrid.actions.ZhonghuanEventActionHandler;

/**
 * JsMobileAgent的工厂方法
 */

public class JsMobileAgentFactory {

    /**
     * The private constructor keeps the class static-only.
     */
    private JsMobileAgentFactory() {

    }

    /**
     * Nothing is cached, so each call creates a new handler. Any state a handler holds lasts only
     * as long as the caller keeps that instance.
     */
    @NonNull
    public static SimpleActionHandler createActionHandler(String action, NewWebviewFragment fragment) {
        // A String switch compares with equals, so "Close" matches nothing. A null action throws
        // NullPointerException here instead of reaching default.
        switch (action) {
            case "close":
                return new CloseWindowActionHandler(fragment);
            case "share":
                // The action names sent from JavaScript do not always match the class names.
                // "share" maps to WeChatShareActionHandler, "onStatisticsEvent" to
                // ZhonghuanEventActionHandler and "screenshot2PhotoAlbum" to
                // ScreenshotActionHandler.
                return new WeChatShareActionHandler(fragment);
            case "openNewWindow":
                return new OpenNewWindowActionHandler(fragment);
            case "goPage":
                return new GoPageActionHandler(fragment);
            case "umengEvent":
                return new UmengEventActionHandler(fragment);
            case "onStatisticsEvent":
                return new ZhonghuanEventActionHandler(fragment);
            case "logout":
                return new LogoutActionHandler(fragment);
            case "screenshot2PhotoAlbum":
                return new ScreenshotActionHandler(fragment);
            case "showTimePicker":
                return new TimePickerActionHandler(fragment);
            case "hideNavigationBar":
                return new HideNavBarActionHandler(fragment);
            case "showNavigationBar":
                return new ShowNavBarActionHandler(fragment);
            case "jumpToHistory":
                return new JumpToHistoryActionHandler(fragment);
            case "getUserInfo":
                return new GetUserInfoActionHandler(fragment);
            case "location":
                return new LocationActionHandler(fragment);
            case "getHost":
                return new GetHostActionHandler(fragment);
            case "showProgress":
                return new ShowProgressActionHandler(fragment);
            case "hideProgress":
                return new HideProgressActionHandler(fragment);
            case "eventNotification":
                return new EventNotificationActionHandler(fragment);
            case "imgSwiper":
                return new ImgSwiperActionHandler(fragment);
            case "customNavBar":
                return new CustomNavBarActionHandler(fragment);
            case "reloadNavBarRightButtons":
                return new ReloadRightButtonActionHandler(fragment);
            case "saveDataInApp":
                return new SaveDataInAppActionHandler(fragment);
            // Callers must check for null before using the result.
            default:
                return null;
        }
    }
}
