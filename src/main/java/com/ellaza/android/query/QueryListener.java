package com.ellaza.android.query;

public interface QueryListener {
}
