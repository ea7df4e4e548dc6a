package com.ellaza.poiquery;

public class ReverseGeocoderDetail {
}
