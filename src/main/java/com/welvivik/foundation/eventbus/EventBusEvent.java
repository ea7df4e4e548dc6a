package com.welvivik.foundation.eventbus;

/**
 * Base of the events posted through EventBusManager.
 */
public class EventBusEvent {
}
