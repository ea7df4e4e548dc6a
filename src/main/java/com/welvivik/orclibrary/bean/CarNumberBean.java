package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 车牌号识别结果
 */
public class CarNumberBean implements Serializable {
    public String carNumber;
}
