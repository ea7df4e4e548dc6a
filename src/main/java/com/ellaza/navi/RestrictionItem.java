package com.ellaza.navi;

public class RestrictionItem {
}
