/*
 * Serializable holder for a list of beans, which EventStorage writes and reads as one object per
 * key.
 */
package com.fenmerex.navi.util.uploadhelper.localevent;

import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EventInfo implements Serializable {
    public ArrayList<BaseBean> list;

    public EventInfo() {
        list= new ArrayList<BaseBean>();
    }
}
