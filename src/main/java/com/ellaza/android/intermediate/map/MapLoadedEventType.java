package com.ellaza.android.intermediate.map;

public enum MapLoadedEventType {
}
