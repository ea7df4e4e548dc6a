package com.ellaza.mapdal;

public class NaviCore {
}
