/*
 * Event-bus event type with no fields; only its class distinguishes it.
 */
package com.welvivik.mvvm.module.mine.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class NavInitEvent extends EventBusEvent {
}
