package com.ellaza.navi;

public class CameraSystem {
}
