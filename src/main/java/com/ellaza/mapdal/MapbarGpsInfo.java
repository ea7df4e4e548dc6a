package com.ellaza.mapdal;

public class MapbarGpsInfo {
}
