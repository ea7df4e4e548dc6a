package com.ellaza.mapdal;

public class MapbarGpsSatellite {
}
