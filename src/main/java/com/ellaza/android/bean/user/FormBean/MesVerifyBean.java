/*
 * Packs a phone number, captcha, type and product into a JSON request body. Unlike the AbsFormBean
 * subclasses, it keeps its own product field and has no validity gate. toByte always builds the
 * JSON from whatever the fields hold and encodes it, and checkAccount is the only validation
 * offered.
 */
package com.ellaza.android.bean.user.FormBean;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.util.account.AccountValidator;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 
 * 该Bean 传输到服务器端的数据 Json格式
 * <p>
 * 包含 mobile、captcha、type、product
 */
public class MesVerifyBean {
    private String mobile = null;

    private String captcha = null;

    private String type = null;

    /**
     * Set only by the four-argument constructor or by setProduct; it is not filled from the shared
     * constant.
     */
    private String product = null;

    public MesVerifyBean() {

    }

    public MesVerifyBean(String mobile, String captcha, String type, String product) {
        this.mobile = mobile;
        this.captcha = captcha;
        this.type = type;
        this.product = product;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "MesCaptchBean{" +
                "mobile='" + mobile + '\'' +
                ", captcha='" + captcha + '\'' +
                ", type='" + type + '\'' +
                ", product='" + product + '\'' +
                '}';
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(mobile);
    }

    /**
     * No field is checked before encoding; validating the number is the separate checkAccount
     * call.
     */
    public byte[] toByte() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("mobile");
            jsonStringer.value(mobile);
            jsonStringer.key("captcha");
            jsonStringer.value(captcha);
            jsonStringer.key("type");
            jsonStringer.value(type);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and encoding continues with whatever the
            // stringer holds.
            e.printStackTrace();
        }
        if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
            // The string is built inside the guard, so it is produced for logging only when debug
            // logging is on.
            String has = jsonStringer.toString();
            Log.d(LogTag.USER_CENTER, " -->> , jsonStringer.toString() = " + has);
        }
        // getBytes with no argument uses the platform default charset, unlike AbsFormBean.toByte,
        // which names UTF-8.
        return jsonStringer.toString().getBytes();
    }
}
