package com.ellaza.mapdal;

public class DataCache {
}
