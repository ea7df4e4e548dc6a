package com.ellaza.map;

public class Texture {
}
