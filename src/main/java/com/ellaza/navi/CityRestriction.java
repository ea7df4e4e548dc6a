package com.ellaza.navi;

public class CityRestriction {
}
