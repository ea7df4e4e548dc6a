package com.fenmerex.navi.model;

public class AddTrackModel extends FDBaseModel {
}
