package com.fenmerex.navi.model;

public class TruckBrand {
}
