package com.ellaza.navi;

public class ArrowInfo {
}
