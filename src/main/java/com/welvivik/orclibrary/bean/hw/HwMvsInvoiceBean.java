/*
 * Serializable holder for the fields of a motor vehicle sales invoice. Each field is kept as a
 * string, including amounts, rates, counts and dates. Field names follow the keys listed in the
 * comment below. toString turns the object into one labelled line per field, in declaration order.
 */
package com.welvivik.orclibrary.bean.hw;

import java.io.Serializable;

public class HwMvsInvoiceBean  implements Serializable {
    /**
     * 发票代码 (code)
     * 发票号码 (number)
     * 机打代码 (machine_printed_code)
     * 机打号码 (machine_printed_number)
     * 开票日期 (issue_date)
     * 机器编号 (machine_number)
     * 购买方名称 (buyer_name)
     * 购买方身份证号码/组织机构代码 (buyer_organization_number)
     * 购买方纳税人识别号 (buyer_id)
     * 销货单位名称 (seller_name)
     * 销售方电话 (seller_phone)
     * 销售方纳税人识别号 (seller_id)
     * 销售方账号 (seller_account)
     * 销售方地址 (seller_address)
     * 销售方开户行 (seller_bank)
     * 车辆类型 (vehicle_type)
     * 厂牌型号 (brand_model)
     * 产地 (manufacturing_location)
     * 合格证号 (quality_certificate)
     * 进口证明书号 (import_certificate)
     * 商检单号 (inspection_number)
     * 发动机号码 (engine_number)
     * 车辆识别代号/车架号码 (vehicle_identification_number)
     * 吨位 (tonnage)
     * 限乘人数 (seating_capacity)
     * 主管税务机关 (tax_authority)
     * 主管税务机关代码 (tax_authority_code)
     * 完税凭证号码 (tax_payment_receipt)
     * 增值税税率或征收率 (tax_rate)
     * 增值税税额 (tax)
     * 不含税价 (tax_exclusive_price)
     * 价税合计 (total)
     * 价税合计大写 (total_chinese)
     * 税控码 (fiscal_code)
     */

    public  String code;
    public  String number;
    public  String machine_printed_code;
    public  String machine_printed_number;
    public  String issue_date;
    public  String machine_number;
    public  String buyer_name;
    /**
     * Holds either a personal ID number or an organization code, as the label 购买方身份证号码/组织机构代码
     * shows.
     */
    public  String buyer_organization_number;
    public  String buyer_id;
    public  String seller_name;
    public  String seller_phone;
    public  String seller_id;
    public  String seller_account;
    public  String seller_address;
    public  String seller_bank;
    public  String vehicle_type;
    public  String brand_model;
    public  String manufacturing_location;
    public  String quality_certificate;
    public  String import_certificate;
    public  String inspection_number;
    public  String engine_number;
    /**
     * May hold either the vehicle identification number or the frame number.
     */
    public  String vehicle_identification_number;
    public  String tonnage;
    public  String seating_capacity;
    public  String tax_authority;
    public  String tax_authority_code;
    public  String tax_payment_receipt;
    public  String tax_rate;
    /**
     * tax, tax_exclusive_price and total are strings, so any arithmetic on them needs parsing
     * first, and each may be null when not set.
     */
    public  String tax;
    public  String tax_exclusive_price;
    public  String total;
    /**
     * Holds the same total written out in Chinese capital numerals.
     */
    public  String total_chinese;
    public  String fiscal_code;

    @Override
    public String toString() {
        // The first label has no leading CRLF, unlike every later one, so the text starts directly
        // with the invoice code; unset fields print as null. Example: code 123 and number 456 give
        // 发票代码=123, then CRLF, then 发票号码=456.
        return "发票代码=" + code +
                "\r\n发票号码=" + number +
                "\r\n机打代码=" + machine_printed_code +
                "\r\n机打号码=" + machine_printed_number +
                "\r\n开票日期=" + issue_date +
                "\r\n机器编号=" + machine_number +
                "\r\n购买方名称=" + buyer_name +
                "\r\n购买方身份证号码/组织机构代码=" + buyer_organization_number +
                "\r\n购买方纳税人识别号=" + buyer_id +
                "\r\n销货单位名称=" + seller_name +
                "\r\n销售方电话=" + seller_phone +
                "\r\n销售方纳税人识别号=" + seller_id +
                "\r\n销售方账号=" + seller_account +
                "\r\n销售方地址=" + seller_address +
                "\r\n销售方开户行=" + seller_bank +
                "\r\n车辆类型=" + vehicle_type +
                "\r\n厂牌型号=" + brand_model +
                "\r\n产地=" + manufacturing_location +
                "\r\n合格证号=" + quality_certificate +
                "\r\n进口证明书号=" + import_certificate +
                "\r\n商检单号=" + inspection_number +
                "\r\n发动机号码=" + engine_number +
                "\r\n车辆识别代号/车架号码=" + vehicle_identification_number +
                "\r\n吨位=" + tonnage +
                "\r\n限乘人数=" + seating_capacity +
                "\r\n主管税务机关=" + tax_authority +
                "\r\n主管税务机关代码=" + tax_authority_code +
                "\r\n完税凭证号码=" + tax_payment_receipt +
                "\r\n增值税税率或征收率=" + tax_rate +
                "\r\n增值税税额=" + tax +
                "\r\n不含税价=" +tax_exclusive_price +
                "\r\n价税合计=" + total +
                "\r\n价税合计大写=" + total_chinese +
                "\r\n税控码=" + fiscal_code;
    }
}
