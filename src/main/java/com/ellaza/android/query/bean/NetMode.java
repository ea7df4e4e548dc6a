package com.ellaza.android.query.bean;

public enum NetMode {
}
