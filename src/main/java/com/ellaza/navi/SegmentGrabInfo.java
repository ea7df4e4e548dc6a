package com.ellaza.navi;

public class SegmentGrabInfo {
}
