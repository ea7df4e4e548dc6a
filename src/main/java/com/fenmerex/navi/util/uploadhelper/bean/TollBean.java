package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：收费站（类型 4）
 */
public class TollBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;
    private String pic;

    public TollBean() {
        setType(4);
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
