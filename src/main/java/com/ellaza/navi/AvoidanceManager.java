package com.ellaza.navi;

public class AvoidanceManager {
}
