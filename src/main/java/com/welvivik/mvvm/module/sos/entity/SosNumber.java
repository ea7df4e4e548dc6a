package com.welvivik.mvvm.module.sos.entity;

/**
 * One SOS number of the list the server returns.
 */
public class SosNumber {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
