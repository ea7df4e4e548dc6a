/*
 * Three integer vehicle type constants, zero to two.
 */
package com.fenmerex.navi.util.device;

/**
 * 车辆类型常量类
 */
public class VehicleKind {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
}
