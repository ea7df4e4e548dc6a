/*
 * Lists the statuses the response beans can report, each pairing a numeric code with a fixed
 * Chinese message. The codes fall into three groups: values from 20000 up, HTTP-style values, and
 * values from 1001 up. AbsRespBean.parse feeds the body's "code" field, or one of its own
 * constants, into valueOf(int), which returns the matching constant or RESPONSE_ERROR for anything
 * unlisted.
 */
package com.ellaza.android.bean.user.ResponseBean;

public enum EnumResponseCode {

    // 自定义的http状态码；
    RESPONSE_OK(200, "请求成功"),
    /**
     * RESPONSE_ERROR is the catch-all: it is AbsRespBean's starting status and what valueOf(int)
     * returns for any code without a branch.
     */
    RESPONSE_ERROR(20000, "服务端返回了错误的信息"),
    /**
     * 20001 and 20002 are what AbsRespBean.parse sets for HTTP 202 and 503.
     */
    RESPONSE_TIMEOUT(20001, "网络超时，请稍后再试"),
    RESPONSE_DISCONNECT(20002, "请检查网络连接"),
    /**
     * No constant in AbsRespBean equals 20003, so in the code shown this value is reached only
     * when a response body's "code" field carries it.
     */
    RESPONSE_TOKEN_EXPIRED(20003, "当前登录信息已过期，需要重新登录"),

    // HTTP常规状态码;
    RESPONSE_NO_CONTENT(204, "无结果!"),
    /**
     * These values are matched against the body's "code" field, not the HTTP status: an HTTP 401
     * reply is parsed like 200, and RESPONSE_UNAUTHORIZED results only if its body says 401.
     */
    RESPONSE_MOVED_TEMP(302, "请求跳转!"),
    RESPONSE_BAD_REQUEST(400, "请求无效!"),
    RESPONSE_UNAUTHORIZED(401, "未授权!"),
    RESPONSE_FORBIDDEN(403, "拒绝访问!"),
    RESPONSE_INTERNAL_ERROR(500, "服务器内部错误!"),

    // 账号中心向上层提供的错误码;
    RESPONSE_PARAM_ERROR(1001, "参数有误!"),
    /**
     * Codes from 1001 to 1036 run without gaps over these three blocks; 1037 to 1040 have no
     * constant and map to RESPONSE_ERROR.
     */
    RESPONSE_LOGIN_FAILED(1002, "登录失败!"),
    RESPONSE_SMS_AUTH_ERROR(1003, "短信验证码错误!"),
    RESPONSE_REQUEST_THIRDPARTY_INFO_FAILED(1004, "获取第三方用户资料失败!"),
    RESPONSE_WRONG_PRDUCT_TYPE(1005, "product 错误!"),
    RESPONSE_PHONE_EXISTED(1006, "手机号已存在!"),
    /**
     * RegisterMobileRespBean counts this status, alongside success, as worth an analytics event.
     */
    RESPONSE_PHONE_NOT_FOUND(1007, "手机号不存在!"),
    RESPONSE_EMAIL_EXISTED(1008, "邮箱已经存在!"),
    RESPONSE_EMAIL_NOT_FOUND(1009, "邮箱不存在!"),
    RESPONSE_USER_NOT_FOUND(1010, "用户不存在!"),
    RESPONSE_ERROR_AUTH_CODE(1011, "验证码错误!"),
    RESPONSE_SEND_SMS_FAILED(1012, "短信发送失败， 请稍后重试!"),
    RESPONSE_SEND_EMAIL_FAILED(1013, "发送邮件失败!"),
    RESPONSE_OVERDUE_AUTH_CODE(1014, "验证码已过期!"),
    RESPONSE_USER_NO_LOGIN(1015, "用户未登录!"),
    RESPONSE_NO_CONDITION_FOR_UNBIND(1016, "不满足解绑条件!"),
    RESPONSE_NEED_CAPTCHA(1017, "多次登录失败， 需要输入验证码!"),

    RESPONSE_OVERDUE_TOKEN(1018, "token已过期!"),
    RESPONSE_UNVALID_TOKEN(1019, "token无效!"),
    RESPONSE_UNVALID_LINK(1020, "链接已失效!"),
    RESPONSE_WRONG_ACCOUNT_OR_PASSWORD(1021, "用户名或密码错误!"),
    RESPONSE_WRONG_PASSWORD(1022, "密码错误!"),
    RESPONSE_ACCOUNT_NOT_ACTIVATED(1023, "帐号未激活!"),
    RESPONSE_OVERDUE_ACCOUNT(1024, "帐号已过期!"),
    RESPONSE_FORBIDDEN_ACCOUNT(1025, "帐号已禁用!"),
    RESPONSE_LOCKED_ACCOUNT(1026, "帐号已锁定!"),
    RESPONSE_UNMATCHED_TOKEN(1027, "Token不匹配!"),
    RESPONSE_OVERMUCH_SMS(1028, "发送短信已超出限制!"),
    RESPONSE_OVERMUCH_EMAIL(1029, "发送邮件已超出限制!"),
    RESPONSE_SO_FREQUENT_SMS(1030, "发送短信过于频繁，稍后再试!"),
    RESPONSE_SO_FREQUENT_EMAIL(1031, "发送邮件过于频繁，稍后再试!"),

    RESPONSE_PHONE_BINDED(1032, "绑定失败，账号已绑定手机号!"),
    RESPONSE_ACCOUNT_ACTIVATED(1033, "帐号已经激活!"),
    RESPONSE_VEHICLE_EXISTED(1034, "车已经存在!"),
    RESPONSE_WRONG_BINDDING_THIRDPARTY(1035, "第三方绑定失败!"),
    RESPONSE_ACCOUNT_BINDDING_EXISTED(1036, "绑定已经存在!"),

    RESULT_ACCOUNT_AT_OLD_SYSTEM(1041, "账号存在于旧账号系统中"),
    ;

    /**
     * Every constant passes both values to the constructor, so these initial values are always
     * overwritten.
     */
    private int    code = 20000;
    private String msg  = "服务端返回了错误的信息";

    EnumResponseCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Overloads the built-in valueOf(String), which still looks up by constant name; this one
     * walks an if chain, e.g. 1007 returns RESPONSE_PHONE_NOT_FOUND and 0 falls through to
     * RESPONSE_ERROR. A new constant needs its own branch here, or its code will come back as
     * RESPONSE_ERROR.
     */
    public static EnumResponseCode valueOf(int code) {
        // 200 is the only code after which AbsRespBean.parse reads the "data" object.
        if(code == 200){
            return EnumResponseCode.RESPONSE_OK;
        }
        if(code == 20000){
            return EnumResponseCode.RESPONSE_ERROR;
        }
        if(code == 20001){
            return EnumResponseCode.RESPONSE_TIMEOUT;
        }
        if(code == 20002){
            return EnumResponseCode.RESPONSE_DISCONNECT;
        }
        if(code == 20003){
            return EnumResponseCode.RESPONSE_TOKEN_EXPIRED;
        }
        if(code == 204){
            return EnumResponseCode.RESPONSE_NO_CONTENT;
        }
        if(code == 302){
            return EnumResponseCode.RESPONSE_MOVED_TEMP;
        }
        if(code == 400){
            return EnumResponseCode.RESPONSE_BAD_REQUEST;
        }
        if(code == 401){
            return EnumResponseCode.RESPONSE_UNAUTHORIZED;
        }
        if(code == 403){
            return EnumResponseCode.RESPONSE_FORBIDDEN;
        }
        if(code == 500){
            return EnumResponseCode.RESPONSE_INTERNAL_ERROR;
        }
        if(code == 1001){
            return EnumResponseCode.RESPONSE_PARAM_ERROR;
        }
        if(code == 1002){
            return EnumResponseCode.RESPONSE_LOGIN_FAILED;
        }
        if(code == 1003){
            return EnumResponseCode.RESPONSE_SMS_AUTH_ERROR;
        }
        if(code == 1004){
            return EnumResponseCode.RESPONSE_REQUEST_THIRDPARTY_INFO_FAILED;
        }
        if(code == 1005){
            return EnumResponseCode.RESPONSE_WRONG_PRDUCT_TYPE;
        }
        if(code == 1006){
            return EnumResponseCode.RESPONSE_PHONE_EXISTED;
        }
        if(code == 1007){
            return EnumResponseCode.RESPONSE_PHONE_NOT_FOUND;
        }
        if(code == 1008){
            return EnumResponseCode.RESPONSE_EMAIL_EXISTED;
        }
        if(code == 1009){
            return EnumResponseCode.RESPONSE_EMAIL_NOT_FOUND;
        }
        if(code == 1010){
            return EnumResponseCode.RESPONSE_USER_NOT_FOUND;
        }
        if(code == 1011){
            return EnumResponseCode.RESPONSE_ERROR_AUTH_CODE;
        }
        if(code == 1012){
            return EnumResponseCode.RESPONSE_SEND_SMS_FAILED;
        }
        if(code == 1013){
            return EnumResponseCode.RESPONSE_SEND_EMAIL_FAILED;
        }
        if(code == 1014){
            return EnumResponseCode.RESPONSE_OVERDUE_AUTH_CODE;
        }
        if(code == 1015){
            return EnumResponseCode.RESPONSE_USER_NO_LOGIN;
        }
        if(code == 1016){
            return EnumResponseCode.RESPONSE_NO_CONDITION_FOR_UNBIND;
        }
        if(code == 1017){
            return EnumResponseCode.RESPONSE_NEED_CAPTCHA;
        }
        if(code == 1018){
            return EnumResponseCode.RESPONSE_OVERDUE_TOKEN;
        }
        if(code == 1019){
            return EnumResponseCode.RESPONSE_UNVALID_TOKEN;
        }
        if(code == 1020){
            return EnumResponseCode.RESPONSE_UNVALID_LINK;
        }
        if(code == 1021){
            return EnumResponseCode.RESPONSE_WRONG_ACCOUNT_OR_PASSWORD;
        }
        if(code == 1022){
            return EnumResponseCode.RESPONSE_WRONG_PASSWORD;
        }
        if(code == 1023){
            return EnumResponseCode.RESPONSE_ACCOUNT_NOT_ACTIVATED;
        }
        if(code == 1024){
            return EnumResponseCode.RESPONSE_OVERDUE_ACCOUNT;
        }
        if(code == 1025){
            return EnumResponseCode.RESPONSE_FORBIDDEN_ACCOUNT;
        }
        if(code == 1026){
            return EnumResponseCode.RESPONSE_LOCKED_ACCOUNT;
        }
        if(code == 1027){
            return EnumResponseCode.RESPONSE_UNMATCHED_TOKEN;
        }
        if(code == 1028){
            return EnumResponseCode.RESPONSE_OVERMUCH_SMS;
        }
        if(code == 1029){
            return EnumResponseCode.RESPONSE_OVERMUCH_EMAIL;
        }
        if(code == 1030){
            return EnumResponseCode.RESPONSE_SO_FREQUENT_SMS;
        }
        if(code == 1031){
            return EnumResponseCode.RESPONSE_SO_FREQUENT_EMAIL;
        }
        if(code == 1032){
            return EnumResponseCode.RESPONSE_PHONE_BINDED;
        }
        if(code == 1033){
            return EnumResponseCode.RESPONSE_ACCOUNT_ACTIVATED;
        }
        if(code == 1034){
            return EnumResponseCode.RESPONSE_VEHICLE_EXISTED;
        }
        if(code == 1035){
            return EnumResponseCode.RESPONSE_WRONG_BINDDING_THIRDPARTY;
        }
        if(code == 1036){
            return EnumResponseCode.RESPONSE_ACCOUNT_BINDDING_EXISTED;
        }
        if(code == 1041){
            return EnumResponseCode.RESULT_ACCOUNT_AT_OLD_SYSTEM;
        }
        // Unknown codes, including 0 from a body without a numeric "code" field, end here; the
        // result is never null.
        return EnumResponseCode.RESPONSE_ERROR;
    }

    /**
     * Subclasses compare this number, as UserDetailRespBean.parse does against RESPONSE_OK's 200.
     */
    public int getCode() {
        return code;
    }

    /**
     * The enum's fixed text, separate from AbsRespBean.getMsg, which holds the server's "message"
     * or a local fallback.
     */
    public String getMsg() {
        return msg;
    }

}
