/*
 * Event bus payload carrying a date range as two strings.
 */
package com.welvivik.library_base.widget.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class CalendarEvent extends EventBusEvent {
    public String startDate;
    public String endDate;
}
