package com.ellaza.mapdal;

public class DataUpdateTask {
}
