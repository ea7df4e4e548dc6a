package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * The status part of a recognition reply: code 0 is success.
 */
public class OrcResultBean implements Serializable {
    public int code;
    public String message;
}
