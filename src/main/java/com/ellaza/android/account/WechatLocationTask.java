/*
 * Registers the WeChat push listener, then reads the stored WeChat message string and parses each
 * location entry in it. Once entries have been parsed, it passes null to
 * WechatPreferences.saveLocation. The task finishes whether or not any message was stored.
 */
package com.ellaza.android.account;

import android.graphics.Point;

import com.ellaza.android.bean.wechat.WechatReceiveBean;
import com.ellaza.android.controller.WechatController;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.config.WechatPreferences;

public class WechatLocationTask extends Task {
    @Override
    public void execute() {

        WechatController.getInstance().registerPushListener();
        String allMsg = WechatPreferences.getMessage();
        if (!StringUtil.isEmpty(allMsg)) {
            // Entries are split on ';' and fields on '_'. For example, "31.2_121.5_Home" gives lat
            // 31.2, lon 121.5 and name Home. A piece without exactly three fields is skipped,
            // including a name that itself contains '_'.
            String[] sourceStrArray = allMsg.split(";");
            int count = sourceStrArray.length;
            if (count > 0) {
                for (String s : sourceStrArray) {
                    String[] arrays = s.split("_");
                    int length = arrays.length;
                    if (length == 3) {
                        WechatReceiveBean.LocationBean locationBean = new WechatReceiveBean.LocationBean();
                        // An empty lat or lon field becomes 0. A non-numeric field makes
                        // parseDouble throw NumberFormatException, which nothing in this method
                        // catches.
                        locationBean.setLat(StringUtil.isEmpty(arrays[0]) ? 0 : Double.parseDouble(arrays[0]));
                        locationBean.setLon(StringUtil.isEmpty(arrays[1]) ? 0 : Double.parseDouble(arrays[1]));
                        locationBean.setName(arrays[2]);
                        convertToPoint(locationBean);
                    }
                }
            }
            WechatPreferences.saveLocation((WechatReceiveBean.LocationBean) null);
        }
        finish();
    }


    private void convertToPoint(WechatReceiveBean.LocationBean mLastLocationBean) {
        Point point = new Point();
        GISUtils.locationToPoint(mLastLocationBean.getLon(), mLastLocationBean.getLat(), point);
    }
}
