package com.ellaza.android.account;

public class MapReadyTask {
}
