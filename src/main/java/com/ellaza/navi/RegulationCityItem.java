package com.ellaza.navi;

public class RegulationCityItem {
}
