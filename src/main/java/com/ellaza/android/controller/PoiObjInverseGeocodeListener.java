package com.ellaza.android.controller;

public interface PoiObjInverseGeocodeListener {
}
