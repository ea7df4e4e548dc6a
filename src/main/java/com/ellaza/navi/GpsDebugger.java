package com.ellaza.navi;

public class GpsDebugger {
}
