package com.welvivik.orclibrary.bean.hw;

import java.io.Serializable;

/**
 * Masses, passenger counts and dimensions are held as strings, so the text is kept as given and
 * has to be parsed before comparing or computing.
 */
public class HwVehicleLicenseBean  implements Serializable {
    /**
     * 号牌号码 (number)
     * 车辆类型 (vehicle_type)
     * 所有人 (name)
     * 住址 (address)
     * 使用性质 (use_character)
     * 品牌型号 (model)
     * 发动机号码 (engine_no)
     * 车辆识别代号 (vin)
     * 注册日期 (register_date)
     * 发证日期 (issue_date)
     * 档案编码 (file_no)
     * 核定载人数 (approved_passengers)
     * 总质量 (gross_mass)
     * 整备质量 (unladen_mass)
     * 核定载质量 (approved_load)
     * 外廓尺寸 (dimension)
     * 备注 (remarks)
     * 准牵引总质量 (traction_mass)
     * 检验记录 (inspection_record)
     * 条码号 (code_number)
     */
    public String number;
    public String vehicle_type;
    public String name;
    public String address;
    public String use_character;
    public String model;
    public String engine_no;
    public String vin;
    public String register_date;
    public String issue_date;
    public String file_no;
    public String approved_passengers;
    public String gross_mass;
    public String unladen_mass;
    public String approved_load;
    public String dimension;
    public String traction_mass;
    public String remarks;
    public String inspection_record;
    public String code_number;

    /**
     * Each item begins with \r\n, following field order, so traction_mass comes before remarks.
     * Unset fields print as "null".
     */
    @Override
    public String toString() {
        return "\r\n号牌号码=" + number +
                "\r\n车辆类型=" + vehicle_type +
                "\r\n所有人=" + name +
                "\r\n住址=" + address +
                "\r\n使用性质=" + use_character +
                "\r\n品牌型号=" + model +
                "\r\n发动机号码=" + engine_no +
                "\r\n车辆识别代号=" + vin +
                "\r\n注册日期=" + register_date +
                "\r\n发证日期=" + issue_date +
                "\r\n档案编码=" + file_no +
                "\r\n核定载人数=" + approved_passengers +
                "\r\n总质量=" + gross_mass +
                "\r\n整备质量=" + unladen_mass +
                "\r\n核定载质量=" + approved_load +
                "\r\n外廓尺寸=" + dimension +
                "\r\n准牵引总质量=" + traction_mass +
                "\r\n备注=" + remarks +
                "\r\n检验记录=" + inspection_record +
                "\r\n条码号=" + code_number;
    }
}
