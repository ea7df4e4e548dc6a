package com.ellaza.mapdal;

public class BaseItem {
}
