package com.ellaza.map;

public class MapPoiDetail {
}
