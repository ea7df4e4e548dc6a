/*
 * Builds the trip details page URL from HTMLUrls.HOST_HTML5 with the carId and startTime arguments
 * as query parameters; an absent startTime gives 0.
 */
package com.welvivik.mvvm.module.analysis;

import android.os.Bundle;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.mvvm.framework.HTMLUrls;

public class TripDataFragment extends NewWebviewFragment {
    private String url;

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        String vehicleId = getArguments().getString("carId");
        long startTime = getArguments().getLong("startTime");
        url = HTMLUrls.HOST_HTML5 + "/travelDetails/details.html?carId=" + vehicleId + "&startTime=" + startTime;
        return url;
    }
}
