package com.ellaza.map;

public class TrafficEventInfo {
}
