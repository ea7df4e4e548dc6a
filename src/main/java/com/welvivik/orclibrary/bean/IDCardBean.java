/*
 * Serializable holder for identity card fields, all kept as plain public strings.
 */
package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 身份证bean
 */

public class IDCardBean implements Serializable {
    //姓名
    public String name;
    //身份证号
    public String id;
    //性别
    public String sex;
    //民族
    public String nation;
    //生日
    public String birth;
    //地址
    public String address;

    @Override
    public String toString() {
        // Prints each field on its own CRLF-prefixed line; unset fields appear as the text null.
        return "\r\n姓名=" + name + "\r\n性别=" + sex + "\r\n民族=" + nation + "\r\n生日=" + birth + "\r\n地址=" + address + "\r\n身份证号=" + id;
    }
}
