package com.ellaza.mapdal;

public class DataInfo {
}
