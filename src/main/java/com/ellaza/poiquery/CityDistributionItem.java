package com.ellaza.poiquery;

public class CityDistributionItem {
}
