/*
 * Serializable holder for identity card fields, as public strings named after the keys listed
 * below.
 */
package com.welvivik.orclibrary.bean.hw;

import java.io.Serializable;

public class HwIDCardBean  implements Serializable {

    /**
     * 姓名 (name)
     * 性别 (sex)
     * 民族 (ethnicity)
     * 生日 (birth)
     * 地址 (address)
     * 身份证号 (number)
     */
    public String name;
    public String sex;
    public String ethnicity;
    public String birth;
    public String address;
    public String number;

    @Override
    public String toString() {
         // Output starts with a line break and lists the fields in declared order; unset fields
         // print as null.
         return  "\r\n姓名=" + name +
                 "\r\n性别=" + sex +
                 "\r\n民族=" + ethnicity +
                 "\r\n生日=" + birth +
                 "\r\n地址=" + address +
                 "\r\n身份证号=" + number;
    }
}
