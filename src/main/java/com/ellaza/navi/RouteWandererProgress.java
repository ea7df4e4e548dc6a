package com.ellaza.navi;

public class RouteWandererProgress {
}
