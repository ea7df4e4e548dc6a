/*
 * Holds the fields shared by the report beans (id, type code, timestamps, modify type and type
 * name) and routes picture access to the subclass chosen by the type code. setPic and getPic
 * compare getType() with the codes 0 to 5 and act only when the object's runtime class is the one
 * that code selects, so a subclass must set its type through the protected setType before these
 * calls do anything. AccidentMapper relies on the same code-to-class mapping when it casts beans
 * and builds upload records.
 */
package com.fenmerex.navi.util.uploadhelper.bean;

import java.io.Serializable;

/**
 * 类概述：ServiceBean RestrictAreaBean RestrictInfoBean 等的基类
 */
public class BaseBean implements Serializable {

    /**
     * 唯一标识
     */
    private int id = -1;

    /**
     * 类型=
     * 0:限行提醒
     * 1:限行区域
     * 5:交通违章
     * 3:汽车服务
     * 2:信息查询
     * 4:收费站
     */
    private int type;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 改变类型
     */
    private int modifyType;
    /**
     * 类型名称
     * 0:限行提醒
     * 1:限行区域
     * 5:交通违章
     * 3:汽车服务
     * 2:信息查询
     * 4:收费站
     */
    private String typeName = "";

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }




    public int getType() {
        return type;
    }

    /**
     * Protected, so only subclasses and classes in this package can fix the type code; the value
     * decides which branch setPic, getPic and AccidentMapper take.
     */
    protected void setType(int type) {
        this.type = type;
    }


    /**
     * Returns -1 until setId is called, since that is the field's initial value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 创建时间
     *
     * @return long类型
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime 设置创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取更新时间
     *
     * @return long
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置更新时间
     *
     * @param updateTime the update time
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 获取改变类型
     *
     * @return int modifyType
     */
    public int getModifyType() {
        return modifyType;
    }

    /**
     * 设置改变类型
     *
     * @param modifyType 改变类型
     */
    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public boolean equal(BaseBean basebean) {
        return false;
    }

    /**
     * Passes the path to the subclass setter that matches the type code: 0 RestrictInfoBean, 1
     * RestrictAreaBean, 2 CheckPointBean, 3 ServiceBean, 4 TollBean, 5 PeccancyBean. A code
     * outside 0 to 5, or a class other than the one the code names, leaves the object unchanged
     * without throwing.
     */
    public void setPic(String pic) {
        if (getType() == 0) {
            RestrictInfoBean bean = null;
            // The instanceof check guards the cast, so a type-0 bean of another class returns here
            // instead of throwing ClassCastException.
            if (this instanceof RestrictInfoBean)
                bean = (RestrictInfoBean) this;
            else
                return;
            bean.setPic(pic);
        } else if (getType() == 1) {
            RestrictAreaBean bean = null;
            if (this instanceof RestrictAreaBean)
                bean = (RestrictAreaBean) this;
            else
                return;
            bean.setPic(pic);
        } else if (getType() == 2) {
            CheckPointBean bean = null;
            if (this instanceof CheckPointBean)
                bean = (CheckPointBean) this;
            else
                return;
            bean.setPic(pic);
        } else if (getType() == 3) {
            ServiceBean bean = null;
            if (this instanceof ServiceBean)
                bean = (ServiceBean) this;
            else
                return;
            bean.setPic(pic);
        } else if (getType() == 4) {
            TollBean bean = null;
            if (this instanceof TollBean)
                bean = (TollBean) this;
            else
                return;
            bean.setPic(pic);
        } else if (getType() == 5) {
            PeccancyBean bean = null;
            if (this instanceof PeccancyBean)
                bean = (PeccancyBean) this;
            else
                return;
            bean.setPic(pic);
        }

    }

    /**
     * Uses the same code-to-class table as setPic and returns "" for an unknown code or a
     * mismatched class, so callers get an empty string rather than null in those cases.
     */
    public String getPic() {
        if (getType() == 0) {
            RestrictInfoBean bean = null;
            if (this instanceof RestrictInfoBean)
                bean = (RestrictInfoBean) this;
            else
                return "";
            return bean.getPic();
        } else if (getType() == 1) {
            RestrictAreaBean bean = null;
            if (this instanceof RestrictAreaBean)
                bean = (RestrictAreaBean) this;
            else
                return "";
            return bean.getPic();
        } else if (getType() == 2) {
            CheckPointBean bean = null;
            if (this instanceof CheckPointBean)
                bean = (CheckPointBean) this;
            else
                return "";
            return bean.getPic();
        } else if (getType() == 3) {
            ServiceBean bean = null;
            if (this instanceof ServiceBean)
                bean = (ServiceBean) this;
            else
                return "";
            return bean.getPic();
        } else if (getType() == 4) {
            TollBean bean = null;
            if (this instanceof TollBean)
                bean = (TollBean) this;
            else
                return "";
            return bean.getPic();
        } else if (getType() == 5) {
            PeccancyBean bean = null;
            if (this instanceof PeccancyBean)
                bean = (PeccancyBean) this;
            else
                return "";
            return bean.getPic();
        }
        // Reached for any code outside 0 to 5, such as 6.
        return "";
    }
}
