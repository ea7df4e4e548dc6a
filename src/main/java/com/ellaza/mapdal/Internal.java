package com.ellaza.mapdal;

public class Internal {
}
