package com.ellaza.navi;

public class SpeedingReporter {
}
