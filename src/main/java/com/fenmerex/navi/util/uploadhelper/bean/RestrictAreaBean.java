package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：限行区域（类型 1）
 */
public class RestrictAreaBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;
    private String pic;

    public RestrictAreaBean() {
        setType(1);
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
}
