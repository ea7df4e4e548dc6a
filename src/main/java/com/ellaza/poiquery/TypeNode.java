package com.ellaza.poiquery;

public class TypeNode {
}
