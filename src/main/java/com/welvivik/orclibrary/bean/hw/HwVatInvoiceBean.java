package com.welvivik.orclibrary.bean.hw;

import java.io.Serializable;

/**
 * Amounts, quantities and rates are held as strings and have to be parsed before use. Field names
 * follow the keys listed below.
 */
public class HwVatInvoiceBean implements Serializable{

    /**
     * 增值税发票类型 (type)
     * 发票代码 (code)
     * 发票校验码 (check_code)
     * 发票号码 (number)
     * 开票日期 (issue_date)
     * 密码区 (encryption_block)
     * 货物或应税劳务、服务名称 (name)
     * 规格型号 (specification)
     * 单位 (unit)
     * 数量 (quantity)
     * 单价 (unit_price)
     * 金额 (amount)
     * 税率 (tax_rate)
     * 税额 (tax)
     * 合计金额 (subtotal_amount)
     * 合计税额 (subtotal_tax)
     * 价税合计 (total)
     * 购买方名称 (buyer_name)
     * 购买方纳税人识别号 (buyer_id)
     * 购买方地址、电话 (buyer_address)
     * 购买方开户行及帐号 (buyer_bank)
     * 销售方名称 (seller_name)
     * 销售方纳税人识别号 (seller_id)
     * 销售方地址、电话 (seller_address)
     * 销售方开户行及帐号 (seller_bank)
     */

    public String type;
    public String code;
    public String check_code;
    public String number;
    public String issue_date;
    public String encryption_block;
    public String name;
    public String specification;
    public String unit;
    public String quantity;
    public String unit_price;
    public String amount;
    public String tax_rate;
    public String tax;
    public String subtotal_amount;
    public String subtotal_tax;
    public String total;
    public String buyer_name;
    public String buyer_id;
    public String buyer_address;
    public String buyer_bank;
    public String seller_name;
    public String seller_id;
    public String seller_address;
    public String seller_bank;

    /**
     * Each item begins with \r\n. Line items such as name, unit and amount come after the buyer,
     * seller and totals blocks, not in declaration order.
     */
    @Override
    public String toString() {
        return "\r\n增值税发票类型="+type+
                "\r\n发票代码="+code+
                "\r\n发票校验码="+check_code+
                "\r\n发票号码="+number+
                "\r\n开票日期="+issue_date+
                "\r\n密码区="+encryption_block+
                "\r\n初次领证日期="+issue_date+
                "\r\n购买方名称="+buyer_name+
                "\r\n购买方纳税人识别号="+buyer_id+
                "\r\n购买方地址、电话="+buyer_address+
                "\r\n购买方开户行及帐号="+buyer_bank+
                "\r\n销售方名称="+seller_name+
                "\r\n销售方纳税人识别号="+seller_id+
                "\r\n销售方地址、电话="+seller_address+
                "\r\n销售方开户行及帐号="+seller_bank+
                "\r\n合计金额="+subtotal_amount+
                "\r\n合计税额="+subtotal_tax+
                "\r\n价税合计="+total+
                "\r\n价税合计="+total+
                "\r\n货物或应税劳务、服务名称="+name+
                "\r\n规格型号="+specification+
                "\r\n单位="+unit+
                "\r\n数量="+quantity+
                "\r\n单价="+unit_price+
                "\r\n金额="+amount+
                "\r\n税率="+tax_rate+
                "\r\n税额="+tax;
    }
}
