package com.ellaza.android.query.inverse.impl;

public class InverseGeocodeData {
}
