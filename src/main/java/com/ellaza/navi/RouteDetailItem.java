package com.ellaza.navi;

public class RouteDetailItem {
}
