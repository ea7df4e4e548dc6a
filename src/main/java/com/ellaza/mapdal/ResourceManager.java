package com.ellaza.mapdal;

public class ResourceManager {
}
