package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：维修点（类型 3）
 */
public class ServiceBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;
    private String pic;

    public ServiceBean() {
        setType(3);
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
