package com.ellaza.navi;

public class TollStation {
}
