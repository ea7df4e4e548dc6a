package com.ellaza.android.query.bean;

public class ProvinceDistribution {
}
