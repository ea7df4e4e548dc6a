package com.ellaza.navi;

public class SegmentAttributes {
}
