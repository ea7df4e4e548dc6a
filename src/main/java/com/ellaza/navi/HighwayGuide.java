package com.ellaza.navi;

public class HighwayGuide {
}
