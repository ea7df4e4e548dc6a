/*
 * Defines three public integer event codes as consecutive constants.
 */
package com.fenmerex.navi.viewer.widget;

public class EventCodes {
    public static final int CODE_ONE = 100001;
    public static final int CODE_TWO = 100002;
    public static final int CODE_THREE = 100003;
}
