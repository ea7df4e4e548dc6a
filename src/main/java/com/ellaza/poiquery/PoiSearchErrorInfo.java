package com.ellaza.poiquery;

public class PoiSearchErrorInfo {
}
