package com.ellaza.mapdal;

public class MapResFile {
}
