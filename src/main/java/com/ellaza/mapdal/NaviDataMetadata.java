package com.ellaza.mapdal;

public class NaviDataMetadata {
}
