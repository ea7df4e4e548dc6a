package com.ellaza.android.logic;

public class Dynamic4SQueryResult {
}
