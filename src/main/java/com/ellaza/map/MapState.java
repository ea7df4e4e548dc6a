package com.ellaza.map;

public class MapState {
}
