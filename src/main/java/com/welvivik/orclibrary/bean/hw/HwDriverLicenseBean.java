package com.welvivik.orclibrary.bean.hw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every value is held as a plain string. Field names follow the keys listed below.
 */
public class HwDriverLicenseBean  implements Serializable {


    /**
     * 驾驶证号 (number)
     * 姓名 (name)
     * 性别 (sex)
     * 国籍 (nationality)
     * 住址 (address)
     * 出生日期 (birth)
     * 初次领证日期 (issue_date)
     * 准驾类型 (class)
     * 有效起始日期 (valid_from)
     * 有效结束日期 (valid_to)
     * 档案编号 (file_number)
     * 记录 (record)
     */

    public String number;
    public String name;
    public String sex;
    public String nationality;
    public String address;
    public String birth;
    public String issue_date;
    /**
     * "class" is a Java keyword, so the JSON key is mapped onto mClass.
     */
    @SerializedName("class")
    public String mClass;
    public String valid_from;
    public String valid_to;
    public String file_number;
    public String record;

    /**
     * Every item, including the first, starts with \r\n. Unset fields print as "null".
     */
    @Override
    public String toString() {
        return "\r\n驾驶证号=" + number +
        "\r\n姓名=" + name +
        "\r\n性别=" + sex +
        "\r\n国籍=" + nationality +
        "\r\n住址=" + address +
        "\r\n出生日期=" + birth +
        "\r\n初次领证日期=" + issue_date +
        "\r\n准驾类型=" + mClass +
        "\r\n有效起始日期=" + valid_from +
        "\r\n有效结束日期=" + valid_to +
        "\r\n档案编号=" + file_number +
        "\r\n记录=" + record;
    }
}
