/*
 * Event bus payload carrying a chosen start and end time as strings.
 */
package com.welvivik.library_base.widget.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class ChooseTimeEvent extends EventBusEvent {
    public String startTime;//开始时间字符串
    public String endTime;//结束时间字符串
}
