/*
 * Collects the fields of a phone registration (mobile, password, SMS code and product) and encodes
 * them as a JSON body with toByte. It has no validity gate: toByte always writes all four keys
 * from the current field values. checkAccount and checkPassword are the separate validation calls.
 */
package com.ellaza.android.bean.user.FormBean;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.util.account.AccountValidator;

import org.json.JSONException;
import org.json.JSONStringer;

public class RegisterMobileFormBean {
    private String mobile = null;

    private String password = null;

    private String smsCode;

    /**
     * Holds its own product value, set through the constructor or setProduct; there is no default.
     */
    private String product;

    public RegisterMobileFormBean() {

    }

    public RegisterMobileFormBean(String mobile, String password, String smsCode, String product) {
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
        this.product = product;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(mobile);
    }

    public int checkPassword() {
        return AccountValidator.checkPassword(password);
    }


    @Override
    public String toString() {
        return "RegisterFromBean{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", product='" + product + '\'' +
                '}';
    }

    /**
     * The four keys are written in a fixed order. Nothing is validated here, so checkAccount and
     * checkPassword are run separately.
     */
    public byte[] toByte() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("mobile");
            jsonStringer.value(mobile);
            jsonStringer.key("password");
            jsonStringer.value(password);
            jsonStringer.key("smsCode");
            jsonStringer.value(smsCode);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            // The JSON error is printed and execution continues to encoding.
            e.printStackTrace();
        }
        if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
            String has = jsonStringer.toString();
            // the JSON holds the password, so only its length is logged
            Log.d(LogTag.USER_CENTER, " -->> , jsonStringer.toString().length() = " + has.length());
        }
        // getBytes with no argument encodes with the platform default charset.
        return jsonStringer.toString().getBytes();
    }
}
