package com.fenmerex.navi.util.weight;

public class WeightConfig {
    public String version;//版本号
    public double height;//车辆限高
    public double length;//车辆限长
    public double width;//车辆限宽
    /**
     * Each row is {axle number, weight limit}. Stays null when no axle line was read.
     */
    public int[][] params;//[轴号，对应限重]
}
