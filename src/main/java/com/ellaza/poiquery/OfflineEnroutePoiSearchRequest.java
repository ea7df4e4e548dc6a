package com.ellaza.poiquery;

public class OfflineEnroutePoiSearchRequest {
}
