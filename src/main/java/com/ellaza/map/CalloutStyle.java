package com.ellaza.map;

public class CalloutStyle {
}
