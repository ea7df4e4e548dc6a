package com.ellaza.navi;

public class RestrictionInfo {
}
