package com.ellaza.poiquery;

public class PoiDetailRequest {
}
