package com.ellaza.map;

public class ZoomView {
}
