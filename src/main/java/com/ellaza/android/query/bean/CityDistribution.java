package com.ellaza.android.query.bean;

public class CityDistribution {
}
