package com.ellaza.navi;

public class AvoidanceArea {
}
