package com.ellaza.android.location;

public class LocationClientOption {
}
