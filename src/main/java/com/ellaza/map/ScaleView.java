/*
 * Draws a map scale bar with its distance label and, optionally, a second imperial bar and label
 * under it. updateScale turns a zoom-like float into a table index, picks the label and ground
 * value, and converts that value into a pixel width using the renderer's traditional map scale and
 * the display dpi. onDraw then positions the bar by Pos and the label by Align. It paints either a
 * nine-patch or an outlined bar with end ticks. When WorldManager reports navi data generation 3,
 * all lookups use the 20-entry _N tables; otherwise they use the 18-entry tables.
 */
package com.ellaza.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.ellaza.mapdal.ResourceManager;
import com.ellaza.mapdal.WorldManager;

public class ScaleView extends View {
  /**
   * Used to turn dots per inch into dots per centimetre.
   */
  private static final float In2Cm = 2.54f;//1英寸=2.54Cm
  /**
   * Applied in updateScale for indexes below 8, and with an extra 0.8 factor at 8.
   */
  private static final float Miles2TwoKm = 0.805f;//1英里=0.805个2km
  private static final float TwoFt2Meter = 0.6096f;//TwoFt=0.6096m
  /**
   * Values for setDrawPos; any other value makes onDraw use a zero-width bar.
   */
  public static class Pos{
    public static final int leftTop = 0;
    public static final int leftBottom = 1;
    public static final int rightTop = 2;
    public static final int rightBottom = 3;
  }
  /**
   * Values for setTextAlign; anything other than center or left is drawn right-aligned.
   */
  public static class Align{
    static final int center = 0;
    static final int right = 1;
    static final int left = 2;
  }
  
  /**
   * Metric labels for data other than generation 3, parallel to SCALE_VALUE. Each value there is
   * twice the label in metres, for example 500km with 1000000 and 0.5m with 2.
   */
  private static final String[] SCALE_DESCS = { 
                                                "500km",
                                                "250km",
                                                "100km",
                                                "50km",
                                                "25km",
                                                "10km",
                                                "5km",
                                                "2.5km",
                                                "1km",
                                                "500m",
                                                "250m",
                                                "100m",
                                                "50m",
                                                "25m",
                                                "10m",
                                                "5m",
                                                "1m",
                                                "0.5m"};
  /**
   * Imperial labels for the second bar, parallel to SCALE_DESCS; for generation 3 data the metric
   * _N labels are used instead.
   */
  private static final String[] SCALE_DESCS_INCH = { 
      "250mi",
      "125mi",
      "50mi",
      "25mi",
      "12.5mi",
      "5mi",
      "2.5mi",
      "1mi",
      "0.5mi",
      "1000ft",
      "500ft",
      "200ft",
      "100ft",
      "50ft",
      "20ft",
      "10ft",
      "2ft",
      "1ft"};
  /**
   * Ground values looked up by getScale for data other than generation 3; these are divided by the
   * renderer's traditional map scale to size the bar.
   */
  private static final int[] SCALE_VALUE = { 1000000,
                                              500000,
                                              200000,
                                              100000,
                                              50000,
                                              20000,
                                              10000,
                                              5000,
                                              2000,
                                              1000,
                                              500,
                                              200,
                                              100,
                                              50,
                                              20,
                                              10,
                                              5,
                                              2};
  
  
  /**
   * Labels for generation 3 data, parallel to SCALE_VALUE_N, where each value equals the label in
   * metres, for example 1000km with 1000000.
   */
  private static final String[] SCALE_DESCS_N = { 
                                                  "1000km",
                                                  "500km",
                                                  "200km",
                                                  "100km",
                                                  "50km",
                                                  "25km",
                                                  "20km",
                                                  "10km",
                                                  "5km",
                                                  "2km",
                                                  "1km",
                                                  "500m",
                                                  "200m",
                                                  "100m",
                                                  "50m",
                                                  "20m",
                                                  "10m",
                                                  "5m",
                                                  "2m",
                                                  "1m"};

  private static final int[] SCALE_VALUE_N = {1000000,
                                               500000,
                                               200000,
                                               100000,
                                               50000,
                                               25000,
                                               20000,
                                               10000,
                                               5000,
                                               2000,
                                               1000,
                                               500,
                                               200,
                                               100,
                                               50,
                                               20,
                                               10,
                                               5,
                                               2,
                                               1};
  private MapView mMapView = null;
  private Paint mPaint = null;
  private android.graphics.NinePatch mNinePatch = null;

  private Context mContext = null;
  private int mDrawPos = Pos.leftTop;
  /**
   * Bar width in pixels, recomputed by updateScale; the initial 2 applies until then.
   */
  private int mScaleWidth = 2;
  private int mScaleHeight = 12;
  
  /**
   * Width of the imperial bar, derived from mScaleWidth in updateScale.
   */
  private int mScaleWidthInch = 2;
  private int mTextColor = Color.BLACK;

  private String mText = null;
  private String mTextInch = null;
  private int mTextSize = 22;
  private int mScaleSpace = 3;
  private int mScaleBorderColor = Color.BLACK;
  private int mScaleColor = Color.BLACK;
  private int mTextAlign = Align.center;
  private boolean mIsInchEnable = false;
  
  /**
   * Taken from mMapView on the first updateScale and reused afterwards.
   */
  private MapRenderer mMapRenderer = null;
  private Vector2DF mZoomLevelRange = null;
  private Rect mClipRect = new Rect();
  private Rect mScaleRect = new Rect();
  private Rect mScaleLineRect = new Rect();
  
  /**
   * Reused by drawScaleDef on every draw instead of allocating new points.
   */
  private PointF mPoint1 = new PointF();
  private PointF mPoint2 = new PointF();
  private PointF mPoint3 = new PointF();
  private PointF mPoint4 = new PointF();

  public ScaleView(Context context) {
    super(context);
    // Views skip onDraw by default unless this flag is cleared.
    this.setWillNotDraw(false);
    init(context);
    // The context must be an Activity, because updateScale casts it to read the display metrics.
    mContext = context;
  }

  public ScaleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setWillNotDraw(false);
    init(context);
    mContext = context;
  }

  private void init(Context context) {
    mPaint = new Paint();
  }

  public void setMapView(MapView mapView){
    this.mMapView = mapView;
  }
  
  public void setScaleBorderColor(int color){
    this.mScaleBorderColor = color;
  }
  
  public void setScaleColor(int color){
    this.mScaleColor = color;
  }
  
  public void setTextAlign(int align){
    this.mTextAlign = align;
  }
  
  public void enableInchScale(boolean enable){
    mIsInchEnable = enable;
  }
  
  /**
   * The resource is expected to carry a nine-patch chunk. Once set, onDraw stretches it over the
   * bar instead of drawing the outline.
   */
  public void setScaleResource(int resId) {
    Bitmap bitmap = BitmapFactory.decodeResource(
        ResourceManager.getResources(), resId);
    mNinePatch = new android.graphics.NinePatch(bitmap,
        bitmap.getNinePatchChunk(), null); 
    invalidate();
  }

  /**
   * Does nothing until setMapView has been called. For example, a scale of 7.3 gives index
   * ceil(7.3) = 8, which for non-generation-3 data is the label 1km and the value 2000.
   */
  public void updateScale(float scale) {
    if(null == mMapView){
      return;
    }
    
    // Clamps the scale to [0, 19], the last index of the 20-entry _N tables.
    if (scale < 0) {
      scale = 0;
    }
    if( scale >= SCALE_DESCS_N.length){
      scale = SCALE_DESCS_N.length - 1;
    }
    if(null == this.mMapRenderer){
      this.mMapRenderer = mMapView.getMapRenderer();
    }
    int index = (int) Math.ceil(scale);
    // The non-generation-3 tables have only 18 entries, so the index is capped at 17 there.
    if (WorldManager.getInstance().getNaviDataGeneration() != 3 && index >= SCALE_DESCS.length) {
      index = SCALE_DESCS.length - 1;
    }
    mText = getScaleDesc(index);
    mTextInch = getScaleDescInch(index);
    
    //当前屏幕dpi
    Display display = ((Activity) mContext).getWindowManager()
        .getDefaultDisplay(); 
    DisplayMetrics dm = new DisplayMetrics();  
    display.getMetrics(dm); 
    //先根据当前dpi计算图片矩形的真实宽度
    
    //获取比例尺
    float extraScale = getScale(index) / mMapRenderer.getTraditionalMapScale();
    float realCm = extraScale * 100;
    float scaleWidth = realCm * (dm.densityDpi / In2Cm);
    // A computed width of 400 or more leaves the previous width in place while the label still
    // changes.
    if(scaleWidth < 400){ //未超过最大宽度时才更新
      mScaleWidth = (int) scaleWidth;
    }
    
    // These branches use the truncated scale, not the ceiling used for the index. So 7.3 takes the
    // mile branch even though its index is 8.
    if (WorldManager.getInstance().getNaviDataGeneration() == 3) {
      mScaleWidthInch = mScaleWidth;
    }else if((int)scale < 8){ //英里刻度
      mScaleWidthInch  = (int) (mScaleWidth * Miles2TwoKm);
    }else if((int)scale == 8){//0.5英里刻度
      mScaleWidthInch  = (int) (mScaleWidth * Miles2TwoKm * 0.8 );
    }else{//英尺刻度
      mScaleWidthInch  = (int) (mScaleWidth * TwoFt2Meter);
    }
    
    // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
    postInvalidate();
  }

  public void updateScaleTextColor(int color) {
    this.mTextColor = color;
    invalidate();
  }

  /**
   * The table depends on the current data generation, so it is read again on every call.
   */
  private String getScaleDesc(int index){
    if(null == mZoomLevelRange){
      mZoomLevelRange = mMapRenderer.getZoomLevelRange();
    }
    // 第三代导航数据使用SCALE_DESCS_N
    if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
      return SCALE_DESCS[index];
    }else{
      return SCALE_DESCS_N[index];
    }
  }
  
  /**
   * For generation 3 data this returns the same metric label as getScaleDesc.
   */
  private String getScaleDescInch(int index){
    if(null == mZoomLevelRange){
      mZoomLevelRange = mMapRenderer.getZoomLevelRange();
    }
    // 第三代导航数据使用SCALE_DESCS_N
    if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
      return SCALE_DESCS_INCH[index];
    }else{
      return SCALE_DESCS_N[index];
    }
  }
  
  public void setDrawPos(int pos){
    mDrawPos = pos;
  }

  @Override
  public void setBackgroundResource(int resId) {
    setScaleResource(resId);
  }
  
  /**
   * Returns the ground value that updateScale divides by the renderer's traditional map scale.
   */
  private int getScale(int index){
    if(null == mZoomLevelRange){
      mZoomLevelRange = mMapRenderer.getZoomLevelRange();;
    }
    // 第三代导航数据使用SCALE_VALUE_N
    if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
      return SCALE_VALUE[index];
    }
    return SCALE_VALUE_N[index];
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Nothing is drawn until the first updateScale sets the label.
    if (mText == null) {
      return;
    }
    mPaint.setAntiAlias(true);
    mPaint.setColor(mTextColor);
    mPaint.setTextSize(mTextSize);
    
    canvas.getClipBounds(mClipRect);
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    
    
    // These defaults serve rightTop and rightBottom, keeping the bar 2 px inside the right edge.
    int left = width - 2 - mScaleWidth;
    int top = 0;
    int right = width - 2;
    int bottom = 0;
    // Example for leftTop with the default text size 22, spacing 3 and height 12: top is 27,
    // bottom is 39, and the centred label baseline is 24.
    switch(mDrawPos){
    case Pos.leftTop:
      top = 2 + mTextSize + mScaleSpace;
      bottom = 2 + mTextSize + mScaleSpace + mScaleHeight;
      right =  2 + mScaleWidth;
      left = 2;
      break;
    case Pos.leftBottom:
      bottom  = height;
      top = height - 2 - mScaleHeight;
      right =  2 + mScaleWidth;
      left = 2;
      break;
    case Pos.rightTop:
      top = 2 + mTextSize + mScaleSpace;
      bottom = 2 + mTextSize + mScaleSpace + mScaleHeight;
      break;
    case Pos.rightBottom:
      bottom  = height - 2;
      top = bottom - mScaleHeight;
      break;
    default:
      // Any unknown position gives a zero-width bar at x 0.
      left = 0;
      right = 0;
      break;
    }
    mScaleRect.set(left, top, right, bottom);
    
    int textStartX = (mScaleRect.left + mScaleRect.right) / 2;
    int textStartY = top - mScaleSpace;
    
    if(mTextAlign == Align.center){
      mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
      canvas.drawText(mText, textStartX, textStartY, mPaint);
      if(mIsInchEnable){
        // The x position shifts by half the width difference, so the label centres over the
        // imperial bar, which starts at the same left edge. The y position is one bar height below
        // the bottom plus 18; in the leftTop example that is 39 + 12 + 18 = 69.
        canvas.drawText(mTextInch, (mScaleRect.left + mScaleRect.right + mScaleWidthInch - mScaleWidth) / 2, mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
      }
    }else if(mTextAlign == Align.left){
      mPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
      // Left and right alignment put the main label at a fixed baseline of 2 + 6 + text size,
      // which is 30 at size 22, whatever the position, and 20 px in from the bar's end.
      canvas.drawText(mText, mScaleRect.left + 20, 2 + 6 + mTextSize, mPaint);
      if(mIsInchEnable){
        canvas.drawText(mTextInch, mScaleRect.left + 20, mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
      }
    }else{
      mPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
      canvas.drawText(mText, mScaleRect.right - 20, 2 + 6 + mTextSize, mPaint);
      if(mIsInchEnable){
        // Shifted by the width difference so the label ends 20 px inside the imperial bar's right
        // end.
        canvas.drawText(mTextInch, mScaleRect.right - 20 + mScaleWidthInch - mScaleWidth, mScaleRect.bottom * 2 - mScaleRect.top + 18 , mPaint);
      }
    }
    
    // With a nine-patch set, the imperial tick lines are not drawn, although the imperial label
    // still is.
    if (mNinePatch != null) {
      mNinePatch.draw(canvas, mScaleRect);
    } else {
      mPaint.setShadowLayer(0, 0, 0, Color.WHITE);
      mPaint.setColor(mScaleBorderColor);
      drawScale(canvas, mScaleRect, 5);
      if(mIsInchEnable){
        // The imperial area starts at the metric bar's bottom, is one bar height tall less 5 px,
        // and is mScaleWidthInch wide.
        mScaleLineRect.set(mScaleRect.left, mScaleRect.bottom, mScaleRect.right + mScaleWidthInch - mScaleWidth, mScaleRect.bottom * 2 - mScaleRect.top - 5);
        drawScaleDef(canvas, mScaleLineRect, 8, 5);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  /**
   * Draws a U-shaped bar whose top is open to the clip, in two colours. With a breadth of 5, the
   * left arm is border colour at x = l, scale colour from l+1 to l+3, and border colour at l+4.
   * The second clip extends the first, excluding a hole 1 px larger, while the second rect is 1 px
   * smaller, which leaves both 1 px edges in the border colour.
   */
  private void drawScale(Canvas canvas, Rect rect, float breadth){
    Rect clipRect = new Rect((int)(rect.left + breadth), rect.top, (int)(rect.right - breadth), (int)(rect.bottom - breadth));
    canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
    canvas.drawRect(rect, mPaint);
    clipRect = new Rect(clipRect.left - 1, clipRect.top, clipRect.right + 1, clipRect.bottom + 1);
    rect = new Rect(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1);
    canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
    mPaint.setColor(mScaleColor);
    canvas.drawRect(rect, mPaint);
  }
  
  
  /**
   * Draws two vertical ticks, breadth wide, at the rect's ends. The right tick is inset by half
   * its stroke so it stays inside the rect. With separateY 8 and breadth 5, each tick runs from
   * top to top + 10.5, because both are extended by half a stroke at the bottom.
   */
  private void drawScaleDef(Canvas canvas, Rect rect, int separateY, float breadth){
    mPoint1.set(rect.left, rect.top);
    mPoint2.set(rect.left, rect.top + separateY);
    mPoint3.set(rect.right - breadth / 2, rect.top + separateY);
    mPoint4.set(rect.right - breadth / 2, rect.top );
    mPaint.setStrokeWidth((int)breadth);
    canvas.drawLine(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y + breadth / 2, mPaint);
    canvas.drawLine(mPoint3.x, mPoint3.y + breadth / 2, mPoint4.x, mPoint4.y, mPaint);
  }


}
