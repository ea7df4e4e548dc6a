/*
 * Converts between the typed report beans and the ReportAccidentModel.AccidentBean record that
 * AccidentReporter serializes for upload. toAccidentBean picks a branch by the numeric type code,
 * casts to the matching subclass and labels the record with a string resource. toBaseBean reverses
 * only that label, matching it against the same resources, to recreate an empty bean that carries
 * the id. getPic reads the picture path with the same code table and decides whether
 * AccidentReporter adds a file part.
 */
package com.fenmerex.navi.util.uploadhelper.report;

import com.fenmerex.navi.model.ReportAccidentModel;
import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;
import com.fenmerex.navi.util.uploadhelper.bean.CheckPointBean;
import com.fenmerex.navi.util.uploadhelper.bean.ErrorBean;
import com.fenmerex.navi.util.uploadhelper.bean.PeccancyBean;
import com.fenmerex.navi.util.uploadhelper.bean.RestrictAreaBean;
import com.fenmerex.navi.util.uploadhelper.bean.RestrictInfoBean;
import com.fenmerex.navi.util.uploadhelper.bean.ServiceBean;
import com.fenmerex.navi.util.uploadhelper.bean.TollBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class AccidentMapper {
    /**
     * Returns null only for a null bean; an unknown type code yields a record with no fields set.
     * Each cast assumes the type code and the class agree, and a mismatch throws
     * ClassCastException. The label comes from the current resources, so toBaseBean can map it
     * back only under the same resource configuration.
     */
    public static ReportAccidentModel.AccidentBean toAccidentBean(BaseBean bean) {
        ReportAccidentModel.AccidentBean accidentBean = new ReportAccidentModel.AccidentBean();
        if (bean == null) return null;
        if (bean.getType() == 0) {
            RestrictInfoBean resBean = (RestrictInfoBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_limit_info));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
            // Packs the three limits into one comma-joined string in getLimitWidth,
            // getLimitHeight, getLimitHeavy order; for example 2, 3 and 10 become "2,3,10". The
            // free-text detail goes to moredetailText instead.
            accidentBean.setDetail(resBean.getLimitWidth() + "," + resBean.getLimitHeight() + "," + resBean.getLimitHeavy());
            accidentBean.setMoredetailText(resBean.getDetail());
        } else if (bean.getType() == 1) {
            RestrictAreaBean resBean = (RestrictAreaBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_limit_area));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
        } else if (bean.getType() == 5) {
            PeccancyBean resBean = (PeccancyBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_violation_point));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
        } else if (bean.getType() == 3) {
            ServiceBean resBean = (ServiceBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_maintenance));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
        } else if (bean.getType() == 2) {
            CheckPointBean resBean = (CheckPointBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_query));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
        } else if (bean.getType() == 4) {
            TollBean resBean = (TollBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toll_station));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
            accidentBean.setPicture(resBean.getPic());
        } else if (bean.getType() == 6) {
            // Type 6 is mapped only in this method and copies no picture, so getPic returns "" for
            // it and the upload carries no file part.
            ErrorBean resBean = (ErrorBean) bean;
            accidentBean.setType(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_error));
            accidentBean.setPosition(resBean.getAddress());
            accidentBean.setLat(resBean.getLat());
            accidentBean.setLon(resBean.getLon());
        }
        return accidentBean;
    }

    /**
     * Rebuilds the subclass for a type name and copies the id, no other field. getType() must not be
     * null. The error type has no branch here, so it gives null, as does any unknown name.
     */
    public static BaseBean toBaseBean(ReportAccidentModel.AccidentBean accidentBean) {
        BaseBean baseBean = null;
        if (accidentBean == null) return null;
        // Each branch reloads the string resource and compares it with equals, so the label must
        // match exactly, including the language it was produced in.
        if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_limit_info))) {
            baseBean = new RestrictInfoBean();
        } else if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_limit_area))) {
            baseBean = new RestrictAreaBean();

        } else if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_violation_point))) {
            baseBean = new PeccancyBean();

        } else if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_maintenance))) {
            baseBean = new ServiceBean();

        } else if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_query))) {
            baseBean = new CheckPointBean();


        } else if (accidentBean.getType().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toll_station))) {
            baseBean = new TollBean();

        }
        if (baseBean != null) baseBean.setId(accidentBean.getId());


        return baseBean;
    }

    /**
     * Unlike BaseBean.getPic, this casts without an instanceof test, so a type code that disagrees
     * with the class throws ClassCastException. Codes outside 0 to 5, including 6, give "".
     */
    public static String getPic(BaseBean bean) {
        if (bean == null) return "";
        if (bean.getType() == 0) {
            RestrictInfoBean resBean = (RestrictInfoBean) bean;
            return resBean.getPic();

        } else if (bean.getType() == 1) {
            RestrictAreaBean resBean = (RestrictAreaBean) bean;
            return resBean.getPic();
        } else if (bean.getType() == 5) {
            PeccancyBean resBean = (PeccancyBean) bean;
            return resBean.getPic();
        } else if (bean.getType() == 3) {
            ServiceBean resBean = (ServiceBean) bean;
            return resBean.getPic();
        } else if (bean.getType() == 2) {
            CheckPointBean resBean = (CheckPointBean) bean;
            return resBean.getPic();
        } else if (bean.getType() == 4) {
            TollBean resBean = (TollBean) bean;
            return resBean.getPic();
        }
        return "";
    }
}
