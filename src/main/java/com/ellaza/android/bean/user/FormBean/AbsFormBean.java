/*
 * Base for user-center request forms: each subclass decides whether its fields are complete and
 * renders them as JSON. toByte checks validity before encoding. The product name comes from
 * AppConstants and can be read statically, so every subclass writes the same value into its
 * payload without keeping its own copy.
 */
package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 用户中心需要向服务器发送数据，该类负责将要发送的数据包装成json格式的数据。
 * <p>
 * <code>AbsFormBean</code>是抽象类，其子类负责将数据转换为json字串：{@link AbsFormBean#toJsonString()}。
 * <p>
 * 子类通过{@link AbsFormBean#isFormValid()}判断自身事务信息是否详尽，即已可以发送到服务器。
 * <p>
 * 通过<code>AbsFormBean</code>类提供的{@link AbsFormBean#toByte()} 方法，可以获取待发送的byte数组，
 * 该方法只在表单有效时返回数据。
 * 
 */
public abstract class AbsFormBean {

    /**
     * Static and final, so every subclass and instance sees the same product value.
     */
    protected static final String  product   = AppConstants.PRODUCT_NAME;

    /**
     * 获得产品名称
     * @return 返回一个字符串
     */
    public static String getProduct() {
        return product;
    }

    protected abstract String toJsonString();

    /**
     * 是否是一个完整的包含所有用于信息的表单？
     * <p>
     * 子类应重写本方法进行判断
     * @return {@link #toByte()}会根据本方法的返回值，决定是将数据转为byte[]，还是返回null
     */
    public abstract boolean isFormValid();

    /**
     * 将本类信息转换为json格式的字串，并以byte[]形式返回。
     * <p>
     * 如果相关信息不齐全，会返回null。
     */
    public byte[] toByte() {
        // Validity is checked first, so toJsonString runs only on forms the subclass considers
        // complete.
        if (isFormValid()) {
            String jsonString = toJsonString();
            // A null or empty JSON result falls through to the null return, the same as an invalid
            // form.
            if (!TextUtils.isEmpty(jsonString)) {
                if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                    Log.d(LogTag.USER_CENTER, " -->> , jsonString.length() = " + jsonString.length());
                }
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch branch is
                    // not expected to run.
                    return jsonString.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
