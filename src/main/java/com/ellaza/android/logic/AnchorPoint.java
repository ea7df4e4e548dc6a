package com.ellaza.android.logic;

public class AnchorPoint {
}
