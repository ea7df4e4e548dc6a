package com.ellaza.navi;

public class RouteStatus {
}
