package com.fenmerex.navi.model;

public class LoginSmsModel extends FDBaseModel {
}
