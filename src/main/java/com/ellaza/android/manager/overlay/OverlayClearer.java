package com.ellaza.android.manager.overlay;

public class OverlayClearer {
}
