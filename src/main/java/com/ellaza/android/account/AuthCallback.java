package com.ellaza.android.account;

public interface AuthCallback {
}
