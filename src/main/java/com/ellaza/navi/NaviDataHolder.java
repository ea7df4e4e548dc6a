package com.ellaza.navi;

public class NaviDataHolder {
}
