/*
 * Bridges external navigation requests into the app: it reads start, via and destination points
 * plus truck dimensions and weights from intents or geo/fdnavi URIs, stores them in an
 * OutNaviBean, updates the default truck profile, and then either opens the route-method page or
 * asks RouteUtils to plan a route. The shared instance comes from InstanceHolder. handleTruckInfo
 * remembers the last intent so that goToNaviFromIntent or navigateIfNeeded can later navigate from
 * it, and goToNavi clears it after a completed run. The geo and fdnavi handlers reset the bean
 * first, fill it, and, when asked, defer route work until the current page's viewer reports
 * completion through onOutNavi. Separately, a light state stored by setLightState is applied once
 * to the night mode when the mode setting is 3.
 */
package com.ellaza.android.controller;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.VehicleUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.OutNaviBean;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

public class OutNaviController {

    private String logTag = "OutNaviController";
    /**
     * Filled by the geo and fdnavi handlers and read by showRoutePage and planRoute; resetNaviBean
     * swaps in a fresh object, so a reference obtained earlier from getNaviBean stops reflecting
     * later updates.
     */
    private OutNaviBean naviBean = new OutNaviBean();
    /**
     * Intent kept by handleTruckInfo for deferred navigation; goToNavi sets it back to null
     * through handleTruckInfo(null) when it runs to its end, so navigateIfNeeded replays a stored
     * intent at most once after a full run.
     */
    private Intent mLastIntent;
    /**
     * -1 means no pending light state; applyLightMode consumes any other value and sets it back to
     * -1.
     */
    private int lightState = -1;

    private OutNaviController() {
    }

    public OutNaviBean getNaviBean() {
        return naviBean;
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first touched, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    public static final class InstanceHolder {
        public static final OutNaviController INSTANCE = new OutNaviController();
    }

    /**
     * Stores the intent before validating it, so an intent whose licence fails the check is still
     * remembered for navigateIfNeeded; the result is only logged. Passing null clears the stored
     * intent.
     */
    public void handleTruckInfo(Intent intent) {
        mLastIntent = intent;
        boolean r = parseTruckLicence(intent);
        if (!r) {
            Log.e(logTag, "handleTruckInfo failed");
        }
    }

    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

    /**
     * Pushes the pending light state into NightModeManager only while its mode setting is 3;
     * lightState 0 maps to mode 1 and any other value except -1 maps to mode 2, e.g. 5 gives
     * onModeChanged(2). A value of -1 returns early without any reset.
     */
    public void applyLightMode() {
        if (lightState == -1) {
            Log.e(logTag, "setLightMsg lightState == -1");
            return;
        }

        // 3 is the auto mode
        if (NightModeManager.getInstance().getModeSetting() == 3) {
            if (lightState == 0) {
                NightModeManager.getInstance().onModeChanged(1);
            } else {
                NightModeManager.getInstance().onModeChanged(2);
            }
        } else {
            Log.i(logTag, "setLightMsg != AUTO_MODE");
        }
        // The reset runs in both branches, so a state stored while the setting is not 3 is dropped
        // and never applied later.
        setLightState(-1);
    }

    /**
     * Sends the request as a broadcast from the main activity; nothing here waits for a reply, and
     * applyLightMode acts only once setLightState has stored a value.
     */
    public void requestLightState() {
        Intent c2C = new Intent();
        c2C.setAction("HYNAVI_STANDARD_BROADCAST_SEND");
        c2C.putExtra(
                "KEY_TYPE",
                10016);
        GlobalUtil.getMainActivity().sendBroadcast(c2C);
        Log.i(logTag, "requestLightState");
    }

    public void goToNaviFromIntent() {
        goToNavi(mLastIntent);
    }

    /**
     * Replays the stored intent according to NaviStateManager's vehicle type: types 2 and 1
     * navigate at once, type 0 does nothing while MainActivity's dialog is showing, and any other
     * value does nothing. A null stored intent also does nothing.
     */
    public void navigateIfNeeded() {
        if (mLastIntent != null) {
            int state = NaviStateManager.getInstance().getVehicleType();
            if (state == 2) {
                goToNavi(mLastIntent);
            } else if (state == 1) {
                goToNavi(mLastIntent);
            } else if (state == 0) {
                if (MainActivity.getInstance().dialog != null
                        && MainActivity.getInstance().dialog.isShowing()) {
                    return;
                }
                goToNavi(mLastIntent);
            }
        }
    }

    /**
     * Requires a destination; builds the five-slot list start, via1, via2, via3, destination in
     * that fixed order, with each slot holding whatever the bean has, and hands it to a new
     * RouteMethodPage.
     */
    public void showRoutePage() {
        if (naviBean != null && naviBean.getDestPoint() != null) {
            ArrayList<Poi> list = new ArrayList<Poi>();
            list.add(naviBean.getStartPoint());
            list.add(naviBean.getVia1Point());
            list.add(naviBean.getVia2Point());
            list.add(naviBean.getVia3Point());
            list.add(naviBean.getDestPoint());
            RouteMethodPage routePage = new RouteMethodPage();
            routePage.getPageData().setPoiList(list);
            PageManager.go(routePage);
        }
    }

    /**
     * Uses the same five-slot list as showRoutePage but plans the route directly with the bean's
     * preference instead of opening the page.
     */
    public void planRoute() {

        if (naviBean != null && naviBean.getDestPoint() != null) {
            ArrayList<Poi> list = new ArrayList<Poi>();
            list.add(naviBean.getStartPoint());
            list.add(naviBean.getVia1Point());
            list.add(naviBean.getVia2Point());
            list.add(naviBean.getVia3Point());
            list.add(naviBean.getDestPoint());
            RouteUtils.getInstance().planRoute(list, naviBean.getOutNaviPreference());
        }
    }

    /**
     * Only checks the TRUCK_LICENCE extra with VehicleUtils.checkLicence; a null intent or a
     * failed check yields false, and nothing is stored.
     */
    private boolean parseTruckLicence(Intent intent) {
        if (intent == null) {
            return false;
        }
        String truckLicence = intent.getStringExtra("TRUCK_LICENCE");
        Log.e(logTag, "TruckInfo truckLicence = " + truckLicence);
        if (VehicleUtils.checkLicence(truckLicence, null, null)) {
            return true;
        }
        Log.e(logTag, "车牌号无效");
        return false;
    }

    /**
     * 解析卡车信息
     */
    public boolean parseTruckIntent(Intent viewTruckInfoIntent) {
        // Any missing or non-numeric query parameter makes Integer.parseInt or Float.parseFloat
        // throw, and the catch turns that into false, so a partial URI leaves the default truck
        // untouched; a null getData() ends the same way.
        if (viewTruckInfoIntent == null)
            return false;
        try {
            Uri uri = viewTruckInfoIntent.getData();
            // Only truck_valid equal to 1 continues; 0 or 2, for example, return false before
            // anything is changed.
            int truck_valid = Integer.parseInt(uri
                    .getQueryParameter("truck_valid"));
            if (truck_valid != 1)
                return false;

            // 车牌号
            String truckLicence = uri.getQueryParameter("truck_license");
            Log.e(logTag, "TruckInfo truckLicence = " + truckLicence);
            // Unlike parseTruckLicence, an invalid licence is only logged here and parsing goes
            // on.
            if (!VehicleUtils.checkLicence(truckLicence, null, null)) {
                Log.e(logTag, "车牌号无效");
            }

            // 车辆类型
            int truckType = Integer.parseInt(uri
                    .getQueryParameter("truck_type"));
            String truckTypeName = null;
            // Types 0 to 3 index Information.truck_weights; anything else, e.g. 7 or -1, falls
            // back to the default name below.
            if (truckType >= 0 && truckType < 4) {
                truckTypeName = Information.truck_weights[truckType];
            }
            if (truckTypeName == null) {
                Log.e(logTag, "车辆类型无效");
                truckTypeName = "轻型货车"; // 默认
            }
            // 车辆状态
            Integer.parseInt(uri
                    .getQueryParameter("truck_state"));
            // truck_state is parsed only so that a non-integer value aborts through the catch; the
            // result is discarded, and the status logged and later stored is the fixed
            // main-vehicle value.
            Log.e(logTag, "TruckInfo 车牌号 = " + truckLicence + " ,车辆类型 = "
                    + truckTypeName + " ,车辆状态 = 主车");

            // 车长
            String length = null;
            float changdu = Float.parseFloat(uri
                    .getQueryParameter("length"));
            // Out-of-range dimensions are replaced, not rejected: a length that isFloatInRange(…,
            // 0, 25) refuses becomes 10, a height outside 0 to 10 becomes 3, and a width outside 0
            // to 5 becomes 3, so length 30 is formatted as if it were 10.
            if (!VehicleUtils.isFloatInRange(changdu, 0, 25)) {
                Log.e(logTag, "length invalid = " + changdu);
                changdu = 10;
            }
            length = VehicleUtils.formatDimension(changdu);
            // 车高
            String height = null;
            float gaodu = Float.parseFloat(uri
                    .getQueryParameter("height"));
            if (!VehicleUtils.isFloatInRange(gaodu, 0, 10)) {
                Log.e(logTag, "height invalid = " + gaodu);
                gaodu = 3;
            }
            height = VehicleUtils.formatDimension(gaodu);
            // 车宽
            String width = null;
            float kuandu = Float.parseFloat(uri
                    .getQueryParameter("width"));
            if (!VehicleUtils.isFloatInRange(kuandu, 0, 5)) {
                Log.e(logTag, "width invalid = " + kuandu);
                kuandu = 3;
            }
            width = VehicleUtils.formatDimension(kuandu);

            Log.e(logTag, "TruckInfo 车长 = " + length);
            Log.e(logTag, "TruckInfo 车高 = " + height);
            Log.e(logTag, "TruckInfo 车宽 = " + width);

            // 空车重量
            String emptyWeight = null;
            // Weights are parsed as floats and truncated to int before the range check, so 12.9
            // becomes 12; values outside 0 to 100 take the defaults 10 empty, 15 load, 25 total
            // and 30 current.
            int kongcheZhongliang = (int) Float.parseFloat(uri
                    .getQueryParameter("empty_weight"));
            if (!VehicleUtils.isIntInRange(kongcheZhongliang, 0, 100)) {
                Log.e(logTag, "emptyWeight invalid = " + kongcheZhongliang);
                kongcheZhongliang = 10;
            }
            // 核载重量
            String loadWeight = null;
            int hezaiZhongliang = (int) Float.parseFloat(uri
                    .getQueryParameter("load_weight"));
            if (!VehicleUtils.isIntInRange(hezaiZhongliang, 0, 100)) {
                Log.e(logTag, "loadWeight invalid = " + hezaiZhongliang);
                hezaiZhongliang = 15;
            }
            // 总重量
            String weight = null;
            float zongZhongliang = Float.parseFloat(uri
                    .getQueryParameter("weight"));
            int zongzhongliang = (int) zongZhongliang;
            if (!VehicleUtils.isIntInRange(zongzhongliang, 0, 100)) {
                Log.e(logTag, "weight invalid = " + zongzhongliang);
                zongzhongliang = 25;
            }
            // 当前总重量(车+货)
            String currentWeight = null;
            int dangqianZongZhong = (int) Float.parseFloat(uri
                    .getQueryParameter("current_weight"));
            if (!VehicleUtils.isIntInRange(dangqianZongZhong, 0, 100)) {
                Log.e(logTag, "currentWeight invalid = " + dangqianZongZhong);
                dangqianZongZhong = 30;
            }
            // 轴数
            String axleNumber = null;
            // axle_count goes straight to formatAxleCount with no range fallback.
            int zhoushu = Integer.parseInt(uri
                    .getQueryParameter("axle_count"));
            axleNumber = VehicleUtils.formatAxleCount(zhoushu);
            // 轴重
            String axleWeight = null;
            // axle_weight goes through Integer.parseInt, so a fractional string such as 2.5 throws
            // and the whole parse returns false, unlike the float-based weights above; an
            // out-of-range integer becomes 3.
            float zhouzhong = Integer.parseInt(uri
                    .getQueryParameter("axle_weight"));
            int zhouZhong = (int) zhouzhong;
            if (!VehicleUtils.isIntInRange(zhouZhong, 0, 100)) {
                Log.e(logTag, "axleWeight invalid = " + zhouzhong);
                zhouZhong = 3;
            }

            // Cross-checks against the total weight: if the empty, load or axle weight exceeds it,
            // all five weights are reset together to 10, 15, 25, 3 and 30, so empty 40 with total
            // 30 resets everything. The checks run in sequence, so after one reset the later
            // checks compare the defaults and pass.
            if (kongcheZhongliang > zongzhongliang) {
                Log.e(logTag, "emptyWeight over weight  = " + 10 + ", " + 25);
                kongcheZhongliang = 10;
                hezaiZhongliang = 15;
                zongzhongliang = 25;
                zhouZhong = 3;
                dangqianZongZhong = 30;
            }
            if (hezaiZhongliang > zongzhongliang) {
                Log.e(logTag, "loadWeight over weight  = " + 15 + ", " + 25);
                hezaiZhongliang = 15;
                zongzhongliang = 25;
                zhouZhong = 3;
                dangqianZongZhong = 30;
                kongcheZhongliang = 10;
            }
            if (zhouZhong > zongzhongliang) {
                // Logs the raw axle and total weights, not the truncated values being compared.
                Log.e(logTag, "axleWeight over weight  = " + zhouzhong + ", "
                        + zongZhongliang);
                zhouZhong = 3;
                hezaiZhongliang = 15;
                dangqianZongZhong = 30;
                kongcheZhongliang = 10;
                zongzhongliang = 25;
            }

            emptyWeight = String.format("%d", kongcheZhongliang);
            loadWeight = String.format("%d", hezaiZhongliang);
            currentWeight = String.format("%d", dangqianZongZhong);
            weight = String.format("%d", zongzhongliang);
            axleWeight = String.format("%d", zhouZhong);

            Log.e(logTag, "TruckInfo 空车重量 = " + emptyWeight);
            Log.e(logTag, "TruckInfo 核载重量 = " + loadWeight);
            Log.e(logTag, "TruckInfo 总重量 = " + weight);
            Log.e(logTag, "TruckInfo 当前总重(车+货) = " + currentWeight);
            Log.e(logTag, "TruckInfo 轴数 = " + axleNumber);
            Log.e(logTag, "TruckInfo 轴重 = " + axleWeight);

            if (length == null || height == null || width == null
                    || emptyWeight == null || loadWeight == null
                    || weight == null || currentWeight == null
                    || axleNumber == null || axleWeight == null) {
                Log.e(logTag, "truck parameter failed");
                return false;
            }

            // Starts from the stored default truck; when its vechileType is 1, the profile from
            // getVehicle(0, 0) is used instead, and a new Information fills in when either lookup
            // returns null.
            Information info = null;
            info = TruckListController.getInstance().getDefaultInformation();
            if (info == null) {
                info = new Information();
            } else if (info.vechileType == 1) {
                info = TruckListController.getInstance().getVehicle(0, 0);
                if (info == null) {
                    info = new Information();
                }
            }
            info.city = "苏";
            info.licence = "D399EV";
            info.typeWeight = truckTypeName;
            info.vehicleStatus = "主车";
            info.length = length;
            info.height = height;
            info.width = width;
            // Trailer dimensions, trailer weights, trailer axles and the standard, tyre, oil and
            // brand fields are cleared, so the saved profile holds only what this URI supplied
            // plus the fixed location and licence fields.
            info.trainLength = null;
            info.trainHeight = null;
            info.trainWidth = null;
            info.emptyWeight = emptyWeight;
            info.loadWeight = loadWeight;
            info.weight = weight;
            info.currentWeight = currentWeight;
            info.trainEmptyWeight = null;
            info.trainLoadWeight = null;
            info.trainWeight = null;
            info.trainCurrentWeight = null;
            info.axleNumber = axleNumber;
            info.axleWeight = axleWeight;
            info.trainAxleNumber = null;
            info.trainAxleWeight = null;
            info.nationalStandard = null;
            info.commonTyre = null;
            info.commonOil = null;
            info.brandModelTxt = null;
            info.brandModelImg = 0;

            Log.e(logTag, "TruckInfo information = " + info.toString());
            // Saving the profile and then calling changeVehicleInfo applies it; this is the only
            // place where parsing changes shared state.
            TruckListController.getInstance().setDefaultTruck(info);
            TruckInformationSettingController.getInstance().changeVehicleInfo();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据 intent 中的起终点发起导航
     */
    public void goToNavi(Intent intent) {
        // Expects the extras destinationPostion and optional startPostion as "latitude,longitude";
        // a missing or empty destination, or a position that does not split into exactly two
        // parts, returns without navigating and without clearing the stored intent.
        if (intent == null) {
            Log.e(logTag, "goToNavi intent == null");
            return;
        }

        String destinationName = intent.getStringExtra("destinationName");
        String destinationPostion = intent.getStringExtra("destinationPostion");
        if (destinationPostion == null || "".equals(destinationPostion)) {
            Log.e(logTag, "destinationPosition == null");
            return;
        }

        // A non-numeric part makes Double.valueOf throw NumberFormatException, which is not caught
        // here and reaches the caller.
        String destinationString[] = destinationPostion.split(",");
        int length = destinationString.length;
        double destinationLatitude = 0;
        double destinationLongitude = 0;
        if (length != 2)
            return;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                destinationLatitude = Double.valueOf(destinationString[i]);
            } else if (i == 1) {
                destinationLongitude = Double.valueOf(destinationString[i]);
            }
        }
        // The two parts are read as latitude then longitude and scaled by 100000 into integers,
        // longitude as x, so "39.90923,116.39747" gives Point(11639747, 3990923); the cast
        // truncates toward zero.
        Point endPoint = new Point((int) (destinationLongitude * 100000),
                (int) (destinationLatitude * 100000));
        Log.e(logTag, "goToNavi destinationName = " + destinationName
                + ",endPoint = " + endPoint.toString());
        // With BD-09 input, the scaled point is discarded and recomputed by GISUtils.bd09togcj02
        // from the raw latitude and longitude.
        if (DeviceTypeHelper.isBd09Input()) {
            endPoint = GISUtils.bd09togcj02(destinationLatitude,
                    destinationLongitude);
            Log.e(logTag, "goToNavi isBluecrest destinationName = "
                    + destinationName + ",endPoint = " + endPoint.toString());
        }

        String startName = intent.getStringExtra("startName");
        String startPostion = intent.getStringExtra("startPostion");
        // A missing start name is only logged; whether the start point is used depends on the
        // start position alone.
        boolean hasStartPoint = false;
        if (startPostion != null && !"".equals(startPostion)) {
            hasStartPoint = true;
        }
        if (startName == null || "".equals(startName)) {
            Log.e(logTag, "startName == null");
        }
        Log.e(logTag, "goToNavi hasStartPoint = " + hasStartPoint);

        Point startPoint = new Point();
        if (hasStartPoint) {
            String startPostionString[] = startPostion.split(",");
            int startLength = startPostionString.length;
            double startLatitude = 0;
            double startLongitude = 0;
            // A start position that does not split into two parts ends the whole navigation, even
            // though the destination was valid.
            if (startLength != 2)
                return;
            for (int i = 0; i < startLength; i++) {
                if (i == 0) {
                    startLatitude = Double.valueOf(startPostionString[i]);
                } else if (i == 1) {
                    startLongitude = Double.valueOf(startPostionString[i]);
                }
            }
            startPoint.set((int) (startLongitude * 100000),
                    (int) (startLatitude * 100000));
            Log.e(logTag, "goToNavi startName = " + startName
                    + ",startPoint = " + startPoint.toString());
            if (DeviceTypeHelper.isBd09Input()) {
                startPoint = GISUtils
                        .bd09togcj02(startLatitude, startLongitude);
                Log.e(logTag, "goToNavi isBluecrest startName = " + startName
                        + ",startPoint = " + startPoint.toString());
            }
        }

        // 目的地在最后一个点
        if (hasStartPoint) {
            // With a start point, the three via slots are null placeholders so the destination
            // stays in the fifth slot, the same layout showRoutePage passes; without one,
            // planRouteTo receives only the destination.
            Poi sPoi;
            sPoi = new Poi();
            sPoi.setName(startName);
            sPoi.setPoint(startPoint);

            Poi dPoi = new Poi();
            dPoi.setName(destinationName);
            dPoi.setPoint(endPoint);
            ArrayList<Poi> list = new ArrayList<Poi>();
            list.add(sPoi);
            list.add(null);
            list.add(null);
            list.add(null);
            list.add(dPoi);
            RouteMethodPage routePage = new RouteMethodPage();
            routePage.getPageData().setPoiList(list);
            PageManager.go(routePage);
        } else {
            Poi poi = new Poi();
            poi.setName(destinationName);
            poi.setPoint(endPoint);
            RouteUtils.getInstance().planRouteTo(poi);
        }
        // Clears mLastIntent (parseTruckLicence(null) just returns false and logs), so
        // navigateIfNeeded will not replay this request.
        handleTruckInfo(null);

    }

    /**
     * 请求 geo解析
     */
    public void handleGeoIntent(Intent intent, boolean applyNet) {
        // Handles geo URIs of the form geo:coords?q=text: the scheme-specific part minus "?" and
        // the query gives the coordinate string, and the query minus its first "q=" gives the
        // text, e.g. geo:39.9,116.4?q=Park yields "39.9,116.4" and "Park". Both go to
        // setDestPoint2 on a freshly reset bean.
        if (intent != null && intent.getData() != null
                && intent.getData().getScheme() != null) {
            if (intent.getData().getScheme().equals("geo")) {
                try {
                    // The one-key flag is set before parsing, so it stays set even if parsing
                    // fails; a URI without a query makes replaceFirst throw before the reset, and
                    // the catch only prints the trace.
                    GlobalUtil.setIsOneKeyNavi(true);
                    String uri = intent.getData().getQuery();
                    String scheme = intent.getData().getSchemeSpecificPart()
                            .replace("?" + uri, "");
                    String postion = uri.replaceFirst("q=", "");
                    resetNaviBean();
                    naviBean.setDestPoint2(postion, scheme);
                    // 通知是否进行导航
                    if (applyNet) {
                        // With applyNet, the current page's viewer is notified through onOutNavi;
                        // only onComplete opens the route page, and onFail does nothing.
                        BackStackManager
                                .getInstance()
                                .getCurrent()
                                .getViewer()
                                .onOutNavi(
                                        new BaseViewer.CommonListener() {
                                            @Override
                                            public void onComplete(Object obj) {
                                                InstanceHolder.INSTANCE
                                                        .showRoutePage();
                                            }

                                            @Override
                                            public void onFail(Object obj) {
                                            }
                                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求 fdnavi 解析
     */
    public void handleFdnaviIntent(Intent intent, boolean applyNet) {
        if (intent != null && intent.getData() != null
                && intent.getData().getScheme() != null) {
            if (intent.getData().getScheme().equals("fdnavi")) {
                // Reads origin, up to three vias and destination as name and position pairs;
                // routeIndex and routePreferce fall back to 0 when they are missing or not
                // integers.
                GlobalUtil.setIsOneKeyNavi(true);
                try {
                    Uri uri = intent.getData();
                    int routePreferce;
                    int routeIndex;
                    String originName = uri.getQueryParameter("originName");
                    String originPosition = uri
                            .getQueryParameter("originPosition");
                    String destinationName = uri
                            .getQueryParameter("destinationName");
                    String destinationPosition = uri
                            .getQueryParameter("destinationPosition");
                    String via1Name = uri.getQueryParameter("via1Name");
                    String via1Position = uri.getQueryParameter("via1Position");
                    String via2Name = uri.getQueryParameter("via2Name");
                    String via2Position = uri.getQueryParameter("via2Position");
                    String via3Name = uri.getQueryParameter("via3Name");
                    String via3Position = uri.getQueryParameter("via3Position");
                    try {
                        routeIndex = Integer.parseInt(uri
                                .getQueryParameter("routeIndex"));
                    } catch (Exception e) {
                        routeIndex = 0;
                    }
                    try {
                        routePreferce = Integer.parseInt(uri
                                .getQueryParameter("routePreferce"));
                    } catch (Exception e) {
                        routePreferce = 0;
                    }
                    // parseTruckIntent's result is ignored, so a missing or bad truck section does
                    // not stop the route points from being stored.
                    resetNaviBean();

                    // 车辆信息
                    parseTruckIntent(intent);

                    // 路径偏好
                    naviBean.setOutNaviPreference(routePreferce);
                    // 起点
                    naviBean.setStartPoint(originName, originPosition);
                    // 经由-1
                    naviBean.setVia1Point(via1Name, via1Position);
                    // 经由-2
                    naviBean.setVia2Point(via2Name, via2Position);
                    // 经由-3
                    naviBean.setVia3Point(via3Name, via3Position);
                    // 终点
                    naviBean.setDestPoint(destinationName, destinationPosition);
                    // 路径
                    naviBean.setRouteIndex(routeIndex);

                    naviBean.setCLT(true);

                    // 通知是否进行导航
                    if (applyNet) {
                        // On completion the route is planned directly with the stored preference,
                        // whereas the geo handler shows the route page instead.
                        BackStackManager
                                .getInstance()
                                .getCurrent()
                                .getViewer()
                                .onOutNavi(
                                        new BaseViewer.CommonListener() {
                                            @Override
                                            public void onComplete(Object obj) {
                                                OutNaviController.this
                                                        .planRoute();
                                            }

                                            @Override
                                            public void onFail(Object obj) {
                                            }
                                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Later handlers fill the new bean; callers still holding the old one keep its earlier data.
     */
    public void resetNaviBean() {
        naviBean = new OutNaviBean();
    }

    public void clear() {

    }
}
