package com.ellaza.mapdal;

public class PoiItemRoadLine {
}
