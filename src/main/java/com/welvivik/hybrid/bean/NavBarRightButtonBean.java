package com.welvivik.hybrid.bean;

import java.util.List;

/**
 * The page's title bar right buttons: hidden is 1 to show none.
 */
public class NavBarRightButtonBean {
    public int hidden;
    public List<ButtonItem> rightButtons;

    /**
     * A button with an icon url or a title; action is the page function it calls.
     */
    public static class ButtonItem {
        public String icon;
        public String title;
        public String action;
    }
}
