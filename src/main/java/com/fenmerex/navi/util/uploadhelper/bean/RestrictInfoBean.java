package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：限高限宽限重信息（类型 0）
 */
public class RestrictInfoBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;
    private String pic;
    private int limitWidth;
    private int limitHeight;
    private int limitHeavy;
    private String detail;

    public RestrictInfoBean() {
        setType(0);
    }

    public String getAddress() {
        return address;
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getLimitWidth() {
        return limitWidth;
    }

    public int getLimitHeight() {
        return limitHeight;
    }

    public int getLimitHeavy() {
        return limitHeavy;
    }

    public String getDetail() {
        return detail;
    }
}
