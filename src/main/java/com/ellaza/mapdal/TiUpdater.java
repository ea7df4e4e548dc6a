package com.ellaza.mapdal;

public class TiUpdater {
}
