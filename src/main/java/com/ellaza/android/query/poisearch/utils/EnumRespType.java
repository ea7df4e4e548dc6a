package com.ellaza.android.query.poisearch.utils;

public enum EnumRespType {
}
