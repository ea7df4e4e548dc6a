package com.ellaza.navi;

public class CityRegulation {
}
