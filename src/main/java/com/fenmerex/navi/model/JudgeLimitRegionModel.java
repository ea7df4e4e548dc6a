package com.fenmerex.navi.model;

public class JudgeLimitRegionModel extends FDBaseModel {
}
