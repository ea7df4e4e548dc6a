package com.ellaza.navi;

public class CameraData {
}
