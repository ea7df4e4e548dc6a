package com.ellaza.map;

public class ColorSpecifyParam {
}
