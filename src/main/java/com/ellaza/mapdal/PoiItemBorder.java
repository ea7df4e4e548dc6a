package com.ellaza.mapdal;

public class PoiItemBorder {
}
