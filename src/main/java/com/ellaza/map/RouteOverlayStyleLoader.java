package com.ellaza.map;

public class RouteOverlayStyleLoader {
}
