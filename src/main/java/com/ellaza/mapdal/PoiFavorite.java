package com.ellaza.mapdal;

public class PoiFavorite {
}
