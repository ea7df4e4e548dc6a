package com.ellaza.mapdal;

public class NcPoiFavoriteItem {
}
