package com.fenmerex.navi.model;

public class JourneyHistoryDeleteModel extends FDBaseModel {
}
