/*
 * Draws a speed badge with an optional limit panel, in a portrait or landscape layout chosen by
 * LayoutUtils.isLandscape. setSpeedData and updateSpeedLimit write static fields, so every
 * instance shares the same speed, limits, alert and panel state; the six bitmaps are decoded once
 * and shared too. onDraw derives the alert flag from those values and picks red or blue art.
 * onMeasure sizes the view from showLimit, which is why updateSpeedLimit requests layout when the
 * panel appears or disappears. recycleBitmaps frees the shared art, after which views draw nothing
 * until initBitmaps runs again.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.VehicleKind;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class MySpeedView extends View {
    /**
     * Shared by all instances and loaded lazily by initBitmaps; null after recycleBitmaps.
     */
    static Bitmap blueVerticalBitmap;  //蓝色竖
    static Bitmap redVerticalBitmap;  //红色竖
    static Bitmap blueHorizontalBitmap;  //蓝色横
    static Bitmap redHorizontalBitmap;  //红色横
    static Bitmap verticalBitmap;  //竖的背板
    static Bitmap horizontalBitmap;  //横的背板

    /**
     * Whether the limit panel is shown; onMeasure also reads it, so it changes the view's size.
     */
    protected static boolean showLimit;

    /**
     * Badge size in px, set at the start of each draw pass for the current orientation.
     */
    private int bodyHeight;
    private int bodyWidth;

    /**
     * The fields from speed through distanceToCamera are static: a call on one instance changes
     * what every instance draws.
     */
    private static int speed;
    private static int limitSpeed;
    private static String limitValue = "";
    private static String limitUnit = "";
    /**
     * onDraw uses normalLimit and otherLimit for the camera check and limitSpeed for the panel
     * check; 0 means no limit.
     */
    private static int normalLimit;
    private static int otherLimit;
    private static int distanceToCamera;

    private static boolean alert;

    /**
     * Panel state at the last layout request, used so that requestLayout is called only on a
     * change.
     */
    private static boolean lastShowLimit;

    /**
     * Panel size in px for the current orientation.
     */
    private int limitWidth;

    private int limitHeight;
    private int mode;

    public MySpeedView(Context context) {
        super(context);
        initBitmaps(context);
    }

    public MySpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps(context);
    }

    public MySpeedView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps(context);
    }

    /**
     * Each bitmap is decoded only while its field is null, so later constructions reuse the first
     * decode. Resources come from GlobalUtil, not from the context parameter.
     */
    public void initBitmaps(Context context) {
        if (MySpeedView.blueVerticalBitmap == null) {
            MySpeedView.blueVerticalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_vertical_bule);
        }
        if (MySpeedView.redVerticalBitmap == null) {
            MySpeedView.redVerticalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_vertical_red);
        }
        if (MySpeedView.blueHorizontalBitmap == null) {
            MySpeedView.blueHorizontalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_horizontal_bule);
        }
        if (MySpeedView.redHorizontalBitmap == null) {
            MySpeedView.redHorizontalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_horizontal_red);
        }
        if (MySpeedView.verticalBitmap == null) {
            MySpeedView.verticalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_vertical);
        }
        if (MySpeedView.horizontalBitmap == null) {
            MySpeedView.horizontalBitmap = BitmapFactory.decodeResource(GlobalUtil.getResources(),
                    R.drawable.fdnavi_pic_speed_horizontal);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All six bitmaps are loaded and recycled together, so this one null check stands for all
        // of them.
        if (MySpeedView.blueVerticalBitmap == null)
            return;
        // The alert is recomputed on every draw from the shared values; the setters do not store
        // it.
        mode = NaviStateManager.getInstance().getVehicleType();
        alert = false;
        // Camera check: for TYPE_ONE or TYPE_NONE the normal limit applies, otherwise the other
        // limit, and it fires only when the camera is more than 0 and at most 300 away. Example:
        // normalLimit 60, speed 65 and distanceToCamera 250 raise the alert; at distance 400 they
        // do not.
        if ((mode == VehicleKind.TYPE_ONE || mode == VehicleKind.TYPE_NONE)) {
            if (speed > normalLimit && normalLimit != 0 && distanceToCamera > 0 && distanceToCamera <= 300) {
                alert = true;
            }
        } else {
            if (speed > otherLimit && otherLimit != 0 && distanceToCamera > 0 && distanceToCamera <= 300) {
                alert = true;
            }
        }

        // Separately, exceeding a nonzero section limit raises the alert whatever the camera
        // distance.
        if (speed > limitSpeed && limitSpeed != 0) {
            alert = true;
        }

        if(LayoutUtils.isLandscape()){
            drawLandscape(canvas);
        }else{
            drawPortrait(canvas);
        }

    }

    /**
     * 竖屏绘制
     * @param canvas
     */
    protected void drawPortrait(Canvas canvas){
        //初始化宽高
        bodyHeight = LayoutUtils.dp2px(58);
        bodyWidth = LayoutUtils.dp2px(68); //图片宽
        limitHeight = LayoutUtils.dp2px(112); //图片高
        limitWidth = bodyWidth; //背板宽度

        // The panel is drawn first, so the badge painted next overlaps its top. It spans y from
        // half the 58 dp badge, 29 dp, down to 29 + 112 = 141 dp, the height onMeasure reserves
        // when the panel is shown.
        if(showLimit){
            //绘制背板
            Rect rect = new Rect(0, bodyHeight / 2, limitWidth, bodyHeight / 2 + limitHeight);
            canvas.drawBitmap(MySpeedView.verticalBitmap, null, rect, null);
        }
        RectF rectF = new RectF(0, 0, bodyWidth, bodyHeight);
        if (MySpeedView.alert) {
            canvas.drawBitmap(MySpeedView.redVerticalBitmap, null, rectF, null);
        } else {
            canvas.drawBitmap(MySpeedView.blueVerticalBitmap, null, rectF, null);
        }
        // A fresh Paint on each draw; text y values are baselines measured down from the badge
        // centre.
        Paint paint = new Paint();
        //处理速度显示
        paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_28));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        if (MySpeedView.alert) {
            paint.setColor(0xFFFF5050);
        } else {
            paint.setColor(0xFF2584FF);
        }
        // The speed number uses the alert colour; the unit below it keeps the same colour and
        // alignment.
        canvas.drawText(speed + "", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(7), paint);
        paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
        canvas.drawText("km/h", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(20), paint);
        if (showLimit) {
            //处理文字
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_10));
            paint.setColor(0xFF333333);
            canvas.drawText("区间限速", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(45), paint);
            paint.setColor(0xFF1681F9);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_12));
            paint.setTextAlign(Paint.Align.RIGHT);
            // The number is right-aligned 5 px left of centre and the unit left-aligned 5 px right
            // of it, so the pair meets at the centre line.
            canvas.drawText(limitSpeed + "", bodyWidth / 2 - 5, bodyHeight / 2 + LayoutUtils.dp2px(62), paint);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
            canvas.drawText("km/h", bodyWidth / 2 + 5, bodyHeight / 2 + LayoutUtils.dp2px(62), paint);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_10));
            paint.setColor(0xFF333333);
            canvas.drawText("还将限速", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(81), paint);
            paint.setColor(0xFF1681F9);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_12));
            paint.setTextAlign(Paint.Align.RIGHT);
            // limitValue and limitUnit come from formatDistance via updateSpeedLimit, for example
            // "1.5" and "km".
            canvas.drawText(limitValue, bodyWidth / 2 - 5, bodyHeight / 2 + LayoutUtils.dp2px(99), paint);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
            canvas.drawText(limitUnit, bodyWidth / 2 + 5, bodyHeight / 2 + LayoutUtils.dp2px(99), paint);
        }
    }

    /**
     * 横屏绘制
     * @param canvas
     */
    protected void drawLandscape(Canvas canvas){
        bodyHeight = LayoutUtils.dp2px(68); //图片高
        bodyWidth =  LayoutUtils.dp2px(58);//图片宽
        limitWidth = LayoutUtils.dp2px(92); //背板宽
        limitHeight = bodyHeight;//背板高

        // Here the panel extends right from the badge's horizontal centre, out to 29 + 92 = 121
        // dp, the width onMeasure reserves.
        if(showLimit){
            //绘制背板
            Rect rect = new Rect(bodyWidth / 2, 0, bodyWidth / 2 + limitWidth, limitHeight);
            canvas.drawBitmap(MySpeedView.horizontalBitmap, null, rect, null);
        }
        RectF rectF = new RectF(0, 0, bodyWidth, bodyHeight);
        if (MySpeedView.alert) {
            canvas.drawBitmap(MySpeedView.redHorizontalBitmap, null, rectF, null);
        } else {
            canvas.drawBitmap(MySpeedView.blueHorizontalBitmap, null, rectF, null);
        }

        Paint paint = new Paint();
        if (MySpeedView.alert) {
            paint.setColor(0xFFFF5050);
        } else {
            paint.setColor(0xFF2584FF);
        }
        paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_28));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        canvas.drawText(speed + "", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(7), paint);
        paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
        canvas.drawText("km/h", bodyWidth / 2, bodyHeight / 2 + LayoutUtils.dp2px(20), paint);
        if (showLimit) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_10));
            paint.setColor(0xFF333333);
            // Panel text is left-aligned 37 dp past the badge centre, at fixed y baselines because
            // the panel shares the badge height.
            canvas.drawText("区间限速", bodyWidth / 2 + LayoutUtils.dp2px(37), LayoutUtils.dp2px(20), paint);
            paint.setColor(0xFF1681F9);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_12));
            paint.setTextAlign(Paint.Align.RIGHT);
            // Number and unit meet 56 dp past the badge centre, 5 px on each side.
            canvas.drawText(limitSpeed + "", bodyWidth / 2 + LayoutUtils.dp2px(56) - 5, LayoutUtils.dp2px(32), paint);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
            canvas.drawText("km/h", bodyWidth / 2 + LayoutUtils.dp2px(56) + 5, LayoutUtils.dp2px(32), paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_10));
            paint.setColor(0xFF333333);
            canvas.drawText("还将限速", bodyWidth / 2 + LayoutUtils.dp2px(37), LayoutUtils.dp2px(46), paint);
            paint.setColor(0xFF1681F9);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_12));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(limitValue, bodyWidth / 2 + LayoutUtils.dp2px(56) - 5, LayoutUtils.dp2px(58), paint);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_8));
            canvas.drawText(limitUnit, bodyWidth / 2 + LayoutUtils.dp2px(56) + 5, LayoutUtils.dp2px(58), paint);
        }
    }

    /**
     * Stores the camera distance, both limits and the current speed without invalidating; the
     * change shows on the next draw of any instance.
     */
    public void setSpeedData(int distance, int normal, int limitOther, int speed) {
        MySpeedView.distanceToCamera = distance;
        MySpeedView.normalLimit = normal;
        MySpeedView.otherLimit = limitOther;
        MySpeedView.speed = speed;
    }

    /**
     * A distance of 0 or less hides the panel and leaves limitSpeed at 0. Otherwise the panel is
     * shown with a limit chosen by vehicle type and the remaining distance formatted by
     * formatDistance.
     */
    public void updateSpeedLimit(int limit, int distance,
                                 int normal, int other) {

        // Reset first, so the panel check in onDraw is off unless a limit is set below.
        limitSpeed = 0;
        if (distance <= 0) {
            showLimit = false;
            // Layout is requested only when the panel toggles, because onMeasure's size depends on
            // showLimit; invalidate alone covers value changes.
            if (lastShowLimit != showLimit) {
                lastShowLimit = showLimit;
                requestLayout();
            }
            invalidate();
            return;
        }
        showLimit = true;
        speed = limit;
        int vehicleType = NaviStateManager.getInstance().getVehicleType();

        // For TYPE_NONE or TYPE_ONE the other argument becomes the limit; for the remaining types,
        // the normal one does.
        if (vehicleType == VehicleKind.TYPE_NONE
                || vehicleType == VehicleKind.TYPE_ONE) {
            limitSpeed = other;
        } else {
            limitSpeed = normal;
        }

        SpeedText format = formatDistance(distance);

        limitValue = format.value;
        limitUnit = format.unit;

        if (lastShowLimit != showLimit) {
            lastShowLimit = showLimit;
            requestLayout();
        }
        invalidate();
    }

    /**
     * Distances of 10000 or more show whole km, truncated (12345 gives "12" km); 1000 to 9999 show
     * one decimal (1500 gives "1.5" km, with the default locale's separator); 0 to 999 show
     * metres; negative distances give empty strings.
     */
    public SpeedText formatDistance(int mDistance) {
        SpeedText text = new SpeedText();
        if (mDistance >= 1000) {
            if (mDistance >= 10000) {//显示成整要k
                text.value = (mDistance / 1000) + "";
                text.unit = "km";
            } else {
                text.value = String.format("%.1f", mDistance / 1000F);
                text.unit = "km";
            }
        } else if (mDistance >= 0) {
            text.value = mDistance + "";
            text.unit = "m";
        } else {
            text.value = "";
            text.unit = "";
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always takes a fixed size for its orientation
        // and panel state.
        int width,height;
        if(LayoutUtils.isLandscape()){
            if(!showLimit){
                height = LayoutUtils.dp2px(68);
                width = LayoutUtils.dp2px(58);
            }else{
                height =LayoutUtils.dp2px(68);
                // 121 dp is half of the 58 dp badge plus the 92 dp panel.
                width = LayoutUtils.dp2px(121);
            }
        }else{
            if(!showLimit){
                width = LayoutUtils.dp2px(68);
                height = LayoutUtils.dp2px(58);
            }else{
                width = LayoutUtils.dp2px(68);
                // 141 dp is half of the 58 dp badge plus the 112 dp panel.
                height = LayoutUtils.dp2px(141);
            }
        }
        setMeasuredDimension(width,height);
    }

    /**
     * Frees and nulls the shared bitmaps, skipping any that are already null or recycled. Live
     * views then draw nothing until initBitmaps is called again, for example by constructing a new
     * instance.
     */
    public static void recycleBitmaps() {
        if (blueVerticalBitmap != null && !blueVerticalBitmap.isRecycled()) {
            blueVerticalBitmap.recycle();
            blueVerticalBitmap = null;
        }
        if (redVerticalBitmap != null && !redVerticalBitmap.isRecycled()) {
            redVerticalBitmap.recycle();
            redVerticalBitmap = null;
        }
        if (blueHorizontalBitmap != null && !blueHorizontalBitmap.isRecycled()) {
            blueHorizontalBitmap.recycle();
            blueHorizontalBitmap = null;
        }
        if (redHorizontalBitmap != null && !redHorizontalBitmap.isRecycled()) {
            redHorizontalBitmap.recycle();
            redHorizontalBitmap = null;
        }
        if (verticalBitmap != null && !verticalBitmap.isRecycled()) {
            verticalBitmap.recycle();
            verticalBitmap = null;
        }
        if (horizontalBitmap != null && !horizontalBitmap.isRecycled()) {
            horizontalBitmap.recycle();
            horizontalBitmap = null;
        }
    }

    /**
     * Value-and-unit pair returned by formatDistance; as an inner class, each instance holds a
     * reference to the view that created it.
     */
    public class SpeedText {
        public String value;
        public String unit;
    }
}
