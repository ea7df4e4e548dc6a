package com.welvivik.mvvm.module.mine.event;

/**
 * An account field was changed: key names the field ("update_name", "update_phone"), value is its
 * new value.
 */
public class AccountUpdateEvent {
    private final String key;
    private final String value;

    public AccountUpdateEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
