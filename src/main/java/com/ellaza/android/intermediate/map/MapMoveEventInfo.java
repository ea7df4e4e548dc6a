package com.ellaza.android.intermediate.map;

public class MapMoveEventInfo {
}
