package com.ellaza.mapdal;

public class RegionPoiItem {
}
