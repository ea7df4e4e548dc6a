/*
 * Holds accident-report hooks whose two listener setters are empty and attach nothing;
 * ReportCallback is the type for delivering a report response.
 */
package com.fenmerex.navi.accident;

import android.view.View;

import com.fenmerex.navi.model.ReportAccidentModel;
import com.fenmerex.navi.utils.ViewerRequestHolder;

import retrofit2.Response;

public class AccidentReportApi extends ViewerRequestHolder {

    public AccidentReportApi() {
    }

    /**
     * 空实现
     */
    public void setReportClickListener(final int accidentType, final View.OnClickListener listener) {
    }

    /**
     * 空实现
     */
    public void setNaviReportClickListener(final int accidentType, final int accidentSubType, final View.OnClickListener listener) {
    }

    // 上报事故信息回调
    public interface ReportCallback {
        /**
         * Receives the whole Retrofit Response, so callers check the body and status themselves.
         */
        void onResponse(Response<ReportAccidentModel> response);
    }


}
