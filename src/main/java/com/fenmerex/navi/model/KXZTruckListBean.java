package com.fenmerex.navi.model;

public class KXZTruckListBean extends KXZBaseBean {
}
