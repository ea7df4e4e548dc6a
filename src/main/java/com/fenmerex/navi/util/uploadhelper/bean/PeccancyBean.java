package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：违章高发点（类型 5）
 */
public class PeccancyBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;
    private String pic;

    public PeccancyBean() {
        setType(5);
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
