package com.ellaza.android.account;

public class NetworkCheckTask {
}
