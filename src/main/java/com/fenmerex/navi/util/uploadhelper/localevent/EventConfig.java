/*
 * Size caps for the event lists: LocalEventManager evicts the oldest entry once a list holds
 * MAX_EVENTS.
 */
package com.fenmerex.navi.util.uploadhelper.localevent;

public class EventConfig {
    public final static int MAX_EVENTS = 256;
    public final static int BATCH_LIMIT = 10;

}
