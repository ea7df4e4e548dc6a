package com.ellaza.map;

public class SurfaceGLHelper {
}
