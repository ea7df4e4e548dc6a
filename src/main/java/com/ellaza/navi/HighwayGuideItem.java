package com.ellaza.navi;

public class HighwayGuideItem {
}
