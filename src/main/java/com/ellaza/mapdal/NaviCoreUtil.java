package com.ellaza.mapdal;

public class NaviCoreUtil {
}
