package com.ellaza.android.manager.overlay.poi;

public class PoiOverlay {
}
