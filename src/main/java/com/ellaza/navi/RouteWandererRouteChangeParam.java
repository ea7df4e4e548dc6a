package com.ellaza.navi;

public class RouteWandererRouteChangeParam {
}
