/*
 * Singleton that picks which map cursor marker to show at the map's world center and draws an
 * optional distance label over a host view. Building the eager instance registers a listener with
 * MapCursorHelper, and each cursor-point, my-point, operation or force event runs updateCursorUI:
 * first updateCursorForPage shows or hides the marker, then updateDistanceLine updates the
 * connecting line and label. A digits-only icon string is shown through annotationCursor as a
 * numeric annotation, and any other string through overlayCursor as an image-path icon overlay.
 * Label text is applied on the main handler to CursorDrawable, which setView installs as the
 * view's background.
 */
package com.ellaza.android.manager.overlay.cursor;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPage;
import com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer;
import com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewer;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.OverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.android.mapbarmap.util.reducer.ContinuousFrequencyReducer;
import com.ellaza.map.Annotation;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

public class CursorOverlay {
	
	/**  光标默认图标 */
	private final static String CURSOR_ICON_LANDSCAPE = "res/loc/cursor0.png";
	
	/** 选点页面的光标图标 */
	private static final String CURSOR_ICON_POI = "1506"; 
	
	private final static String ICON_ID_2016 = "2016";
	private final static String ICON_ID_2017 = "2017";
	
	private final static String EMPTY_TEXT_H = "";
	private final static String EMPTY_TEXT_G = "";

	private final static String ICON_ID_2009="2009";
	private final static String ICON_ID_2010 = "2010";
	/** 显示图片路径光标的Overlay */
	private AnnotationCursor overlayCursor;
	/**
	 * Kept as a field so the listener registered with MapCursorHelper stays reachable for as long
	 * as this singleton lives.
	 */
	private final CursorEventListener cursorEventListener;
	
	/**
	 * Created eagerly at class load, which also forces MapCursorHelper's singleton into existence
	 * through the constructor.
	 */
	private static CursorOverlay instance = new CursorOverlay();
	
	/**
	 * Only UNLOCK counts as unlocked; LOCK and both head-up modes all count as locked.
	 */
	private static boolean isUnlocked() {
		return MapLockManager.getInstance().getLockMode() == LockMapMode.UNLOCK;
	}
	
	/**
	 * Shared by setView, which installs it as the view background, and postCursorRedraw, which
	 * changes its text and invalidates it.
	 */
	private CursorDrawable cursorDrawable;
	private View view;
	
	/**
	 * Until this is called, setDistanceText drops every label and postCursorRedraw skips
	 * invalidation.
	 */
	public void setView(View v) {
		this.view = v;
		view.setBackgroundDrawable(cursorDrawable);
	}
	
	/** 光标事件监听器 */
	private final class CursorEventListener implements Listener.SimpleListener<MapCursorHelper.MapCursorEvent> {

	    @Override
	    public void onEvent(MapCursorHelper.MapCursorEvent eventType) {
	        handleCursorEvent(eventType);
	    }

	    /**
	     * UPDATE_ADDRESS is the one MapCursorEvent value that triggers no refresh; the other four
	     * each run a full updateCursorUI.
	     */
	    private void handleCursorEvent(MapCursorHelper.MapCursorEvent event) {
	        if (event == MapCursorHelper.MapCursorEvent.UPDATE_CURSOR_POINT
	                || event == MapCursorHelper.MapCursorEvent.UPDATE_MY_POINT
	                || event == MapCursorHelper.MapCursorEvent.UPDATE_OPERATION
	                || event == MapCursorHelper.MapCursorEvent.UPDATA_FORCE) {
	            updateCursorUI();
	        }
	    };
	};
	
	/** 光标相关监听器(为其他模块服务) */
	private WeakSuccinctListeners succinctListeners;

	/**
	 * setDistanceText reports each label change through highFrequency; the redraw itself is posted
	 * only from this reducer's lowFrequency callback.
	 */
	private final ContinuousFrequencyReducer frequencyReducer;

	private CursorOverlay() {
		succinctListeners = new WeakSuccinctListeners();
		cursorDrawable = new CursorDrawable();
		cursorEventListener = new CursorEventListener();
		// The listener is registered before frequencyReducer is assigned; an event arriving in
		// between cannot reach the reducer, because view is still null and setDistanceText returns
		// first.
		MapCursorHelper.InstanceHolder.instance.addListener(cursorEventListener);

	    frequencyReducer = new ContinuousFrequencyReducer(250) {
            @Override
            public void lowFrequency() {
                postCursorRedraw();
            }
        };
	}

	/**
	 * CursorOverlay does not implement Cloneable, so Object.clone throws
	 * CloneNotSupportedException here and the singleton cannot be copied this way.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
	public static CursorOverlay getInstance() {
		return instance;
	}
	 
	 
	/**
	 * Holder for the polyline vertices; showDistanceLine fills it with the cursor point first and
	 * the map center second.
	 */
	private class PointPair{
		private NdsPoint[] points;

		NdsPoint[] getPoints() {
			return points;
		}

		void setPoints(NdsPoint[] points) {
			this.points = points;
		}
	}
	
	/**
	 * A polyline mark from the cursor point to the map center; it is never moved, but
	 * showDistanceLine replaces it with a new instance each time.
	 */
	private class DistanceLine extends MarkWrapper<PointPair>{

		private DistanceLine(PointPair target) {
			super(target);
		}
		
		@Override
		public void createMark() {
			PolylineOverlay pl = new PolylineOverlay(getTarget().getPoints(), false);
			Resources res = GlobalUtil.getResources();
			String string = res.getString(R.string.fdnavi_line_cursor_style);
			pl.setStrokeStyle("163".equals(string) ? 5 : 2);
			pl.setColor(res.getColor(R.color.fdnavi_line_cursor_color));
			// The resource width is scaled by screen density, e.g. a width of 3 with density 2.0
			// gives 6.
			pl.setWidth(res.getInteger(R.integer.fdnavi_line_cursor_width) * MarkWrapper.density);
			pl.setLayer(1);
			bindPolylineOverlay(pl);
		}

		@Override
		public int getZLevel() {
			// Kept below AnnotationCursor's 27800 so the two marks have a fixed order relative to
			// each other.
			return 27700;
		}
	}
	
	/**
	 * Serves both cursor slots; createMark applies the same digits-only test as updateCursorIcon
	 * to choose between a numeric annotation and an image-path icon overlay.
	 */
	private class AnnotationCursor extends MarkWrapper<String>{
		static final int ANNOTATION_TYPE = 0;
		Annotation annotation2;
		IconOverlay iconOverlay2;
		
		AnnotationCursor(@NonNull String target) {
			super(target);
		}
		
		@Override
		public void createMark() {
			/** 借用中心点对象 */
			NdsPoint center = MapCursorHelper.InstanceHolder.instance.getCenterPoint();
			String target = getTarget();
			// A digits-only target is parsed as a numeric icon id; a run of digits too large for
			// an int would make parseInt throw.
			if (TextUtils.isDigitsOnly(target)) {
				int icon = Integer.parseInt(target);
				// The annotation is built once and reused, so later createMark calls only move it
				// to the current center and reset its icon.
				if (annotation2 == null) {
					annotation2 = new Annotation(ANNOTATION_TYPE, center, icon, MarkWrapper.BOTTOM_CENTER);
					/** 设置不可点击 */
					annotation2.setClickable(false);
				} else {
					annotation2.setPositionNds(center);
					annotation2.setIcon(icon, MarkWrapper.BOTTOM_CENTER);
				}
				bindAnnotation(annotation2);
			} else {
				// The icon overlay is configured only on first creation, with scale density times
				// 0.3 (0.6 at density 2.0); afterwards only its position is refreshed.
				if (iconOverlay2 == null) {
					iconOverlay2 = new IconOverlay(target, true);
					iconOverlay2.setScaleFactor(MarkWrapper.density * 0.3f);
					iconOverlay2.setHidden(false);
					iconOverlay2.setLayer(1);
					iconOverlay2.setClickable(true);
				}
				iconOverlay2.setPositionNds(center);
				bindIconOverlay(iconOverlay2);
			}
		}
		
		/**
		 * Moves the mark to the center as it is when the mark becomes ready, not the center
		 * captured earlier in createMark.
		 */
		@Override
		public void onReady() {
			super.onReady();
			setPositionNds(MapCursorHelper.InstanceHolder.instance.getCenterPoint());
		}
		
		@Override
		public int getZLevel() {
			return 27800;
		}
	}
	
	/**
	 * Created on the first digits-only icon and then reused; distanceLine is null whenever no line
	 * is on the map.
	 */
	private AnnotationCursor annotationCursor;
	private DistanceLine distanceLine;
	
	/**
	 * These listeners are conveyed an event only when a cursor mark reports a CLICK, through
	 * notifyLocationListeners.
	 */
	public void addListener(Listener.SuccinctListener listener) {
		succinctListeners.add(listener);
	}
	
	/** 通知位置监听 */
	private void notifyLocationListeners() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyLocationEvent:");
		}
		// Re-posts the current distanceText before telling listeners.
		postCursorRedraw();
		succinctListeners.conveyEvent();
	}
	
	/** 实时更新光标ICON */
	private void updateCursorIcon() {
		/**ICON图片 */
		String target = getCursorIconPath();
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR, "\u8981\u663e\u793a\u7684\u6e38\u6807 ICON \u4e3a:" + target);
		}
		// Hiding the other wrapper first leaves at most one of the two cursors visible after this
		// call.
		if (TextUtils.isDigitsOnly(target)) {
			hideOverlay(overlayCursor);
			showAnnotationCursor(target);
		} else {
			hideOverlay(annotationCursor);
			showOverlayCursor(target);
		}
	}

	private void showAnnotationCursor(@NonNull String target) {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR, "showCursorAnnotation \u8981\u663e\u793a\u7684\u6e38\u6807 ICON \u4e3a:" + target);
		}
		// The first call registers the wrapper with OverlayManager; later calls only swap its
		// numeric icon.
		if (annotationCursor == null) {
			annotationCursor = new AnnotationCursor(target);
			annotationCursor.setListener(cursorClickListener);
			OverlayManager.getInstance().addOverlay(annotationCursor);
		} else {
			annotationCursor.setIcon(Integer.parseInt(target), MarkWrapper.BOTTOM_CENTER);
		}
		// Unhidden and moved on every call, since updateCursorForPage may have hidden it and the
		// center may have moved since it was last shown.
		annotationCursor.setHidden(false);
		annotationCursor.setPositionNds(MapCursorHelper.InstanceHolder.instance.getCenterPoint());
	}

	private void showOverlayCursor(@NonNull String target) {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR, "showCursorOverlay \u8981\u663e\u793a\u7684\u6e38\u6807 ICON \u4e3a:" + target);
		}
		// Same pattern as showAnnotationCursor, but later calls swap the image path instead of a
		// numeric icon.
		if (overlayCursor == null) {
			overlayCursor = new AnnotationCursor(target);
			overlayCursor.setListener(cursorClickListener);
			OverlayManager.getInstance().addOverlay(overlayCursor);
		} else {
			overlayCursor.setIconPath(target);
		}
		overlayCursor.setHidden(false);
		overlayCursor.setPositionNds(MapCursorHelper.InstanceHolder.instance.getCenterPoint());
	}

	/** 隐藏所有游标 */
	private void hideCursors() {
		hideOverlay(annotationCursor);
		hideOverlay(overlayCursor);
	}
	
	/**
	 * Tolerates null because either cursor wrapper may not have been created yet.
	 */
	private void hideOverlay(MarkWrapper wrapper) {
		if (wrapper != null) {
			wrapper.setHidden(true);
		}
	}
	
	/** 光标单击监听器 */
	private Listener.GenericListener<MapListenerEvent> cursorClickListener = new Listener.GenericListener<MapListenerEvent>() {
		@Override
		public void onEvent(MapListenerEvent eventInfo) {
			onCursorClick(eventInfo);
		}

		// Events other than CLICK are logged and otherwise ignored.
		private void onCursorClick(MapListenerEvent eventInfo) {
			if (Log.isLoggable(LogTag.CURSOR, Log.DEBUG)) {
				Log.d(LogTag.CURSOR, " -->> , this = " + this + ", eventInfo = " + eventInfo + ", cursorListenter = "
						+ cursorClickListener);
			}

			/** 如果是点击事件 */
			if (eventInfo.getEvent() == MarkEventType.CLICK) {
				notifyLocationListeners();
			}
		}
	};
	
	/** 判断是否显示了光标 */
	public boolean isCursorShown() {
		// True when at least one created wrapper is not hidden, e.g. overlayCursor hidden and
		// annotationCursor visible gives true.
		if (annotationCursor == null && overlayCursor == null) {
			return false;
		}
		if (overlayCursor != null) {
			if (annotationCursor == null) {
				return !overlayCursor.isHidden();
			}
			return !(overlayCursor.isHidden() && annotationCursor.isHidden());
		}
		
		return !annotationCursor.isHidden();
	}

	/**
	 * Removes any previous line before building a new one from the current cursor point to the
	 * current center; getCursorPoint may derive the first point from the device location.
	 */
	private void showDistanceLine() {
		hideDistanceLine();
		PointPair target = new PointPair();
		target.setPoints(new NdsPoint[] {
				MapCursorHelper.InstanceHolder.instance.getCursorPoint(), 
				MapCursorHelper.InstanceHolder.instance.getCenterPoint() });
		distanceLine = new DistanceLine(target);
		OverlayManager.getInstance().addOverlay(distanceLine);
	}

	/**
	 * Safe to call repeatedly; clearing the field is what lets showDistanceLine and later calls
	 * know no line is present.
	 */
	private void hideDistanceLine() {
		if (distanceLine != null) {
			OverlayManager.getInstance().removeOverlay(distanceLine);
			distanceLine = null;
		}
	}

	/**
	 * A distance of zero or less gives a null label, which CursorDrawable.draw treats as nothing
	 * to draw; the cursor sitting exactly on the center clears the label.
	 */
	private void updateDistanceText() {
		int dis = GISUtils.calculateDistance(MapCursorHelper.InstanceHolder.instance.getCenterPoint().toPoint(), 
				MapCursorHelper.InstanceHolder.instance.getCursorPoint().toPoint());
		String distant = dis > 0 ? GISUtils.formatDistance(dis, GISUtils.DistanceUnit.EN) : null;
		setDistanceText(distant);
	}
	
	/**
	 * Read by the Runnable from postCursorRedraw, so the drawable shows the value current when
	 * that Runnable runs, not when it was posted.
	 */
	private String distanceText;
	
	/**
	 * Without a view the text is discarded rather than stored, so a label set before setView is
	 * lost.
	 */
	private void setDistanceText(String text) {
	    if (view == null) {
	        return ;
	    }
	    distanceText = text;
	    frequencyReducer.highFrequency();
	}

	private void clearDistanceText() {
	    setDistanceText(null);
	}
	
	/** 在主线程刷新距离文字 */
	private void postCursorRedraw() {
	    // Drawable text and invalidation happen on GlobalUtil's handler; view is checked at run
	    // time because it may still be unset then.
	    GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cursorDrawable.setText(distanceText);
                if (view != null) {
                    // View.invalidateDrawable redraws only for a drawable the view owns, here the
                    // background installed by setView.
                    view.invalidateDrawable(cursorDrawable);
                }
            }
        });
	}
	
	/** 处理光标的刷新 */
	private void updateCursorForPage() {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR,"");
		}
		// A cursor is shown only while the map is unlocked on one of four point-selection pages;
		// on the favorite and electronic-eye pages the viewer must also be of the expected type
		// and its onDismiss must return true, otherwise both cursors are hidden.
		BasePage currentPage = BackStackManager.getInstance().getCurrent();
		boolean unlocked = isUnlocked();
		if (currentPage instanceof MapPoiSelectedPage && unlocked) {
			updateCursorIcon();
		} else if (currentPage instanceof ReportChoosePointPage && unlocked) {
			updateCursorIcon();
		} else if (currentPage instanceof MapPoiSelectedFavoritePage && unlocked) {
			final BaseViewer viewer = BackStackManager.getInstance().getCurrent().getViewer();
			if (viewer != null && viewer instanceof MapPoiSelectedFavoritePorViewer) {	
				boolean dismessTwo = ((MapPoiSelectedFavoritePorViewer) viewer).onDismiss();
				if (dismessTwo) {
					updateCursorIcon();
					return;
				}
			}
			hideCursors();
		} else if (currentPage instanceof SettingElectronicEyePoiSelectedPage && unlocked) {
			final BaseViewer viewer = BackStackManager.getInstance().getCurrent().getViewer();
			if (viewer != null && viewer instanceof SettingElectronicEyePoiSelectedViewer) {
				boolean dismessTwo = ((SettingElectronicEyePoiSelectedViewer) viewer).onDismiss();
				if (dismessTwo) {
					updateCursorIcon();
					return;
				}
			}
			hideCursors();
		} else {
			hideCursors();
		}
	}

	/**
	 * 去获取当前的准确的图标id
	 */
	private @NonNull String getCursorIconPath() {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR, "\u8c03\u7528 askForCursorIcon \u65b9\u6cd5");
		}
		// Landscape always gets the image-path icon; in portrait the four point-selection pages
		// get the digits-only CURSOR_ICON_POI, which routes updateCursorIcon to annotationCursor,
		// and every other page gets the path icon.
		if (LayoutUtils.isLandscape()) {
			return CURSOR_ICON_LANDSCAPE;
		}
		BasePage currentPage = BackStackManager.getInstance().getCurrent();
		if (currentPage instanceof MapPoiSelectedPage) {
			return CURSOR_ICON_POI;
		} else if (currentPage instanceof ReportChoosePointPage) {
			return CURSOR_ICON_POI;
		} else if (currentPage instanceof MapPoiSelectedFavoritePage) { // 收藏页面
			return CURSOR_ICON_POI;
		} else if (currentPage instanceof SettingElectronicEyePoiSelectedPage) {
			return CURSOR_ICON_POI;
		} else {
			if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
				Log.i(LogTag.CURSOR, "");
			}
			return CURSOR_ICON_LANDSCAPE;
		}
	}
	
	/** 处理两点之间的连线 */
	private void updateDistanceLine() {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
			Log.i(LogTag.CURSOR, "\u8c03\u7528 updateDistanceLine \u65b9\u6cd5");
		}
		// Line and label are shown or cleared together, both under isLandscapeAndUnlocked.
		if (isLandscapeAndUnlocked()) {
			updateDistanceText();
			showDistanceLine();
			if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
				Log.i(LogTag.CURSOR, "\u5c5e\u4e8e \u6a2a\u5c4f&&\u89e3\u9501 \u7684\u60c5\u51b5,\u6545\u800c\u663e\u793a\u8ddd\u79bb\u7ebf");
			}
		} else {
			clearDistanceText();
			hideDistanceLine();
			if (Log.isLoggable(LogTag.CURSOR, Log.INFO)) {
				Log.i(LogTag.CURSOR, "\u4e0d\u5c5e\u4e8e \u6a2a\u5c4f&&\u89e3\u9501 \u7684\u60c5\u51b5,\u6545\u800c\u4e0d\u663e\u793a\u8ddd\u79bb\u7ebf ");
			}
		}
	}
	
	/**  更新游标的实现 (回掉)*/
	private void updateCursorUI() {
		if (Log.isLoggable(LogTag.CURSOR, Log.INFO)){
			Log.is(LogTag.CURSOR, "updateCursorUI");
		}
		/**  更新游标的图标 */
		updateCursorForPage();
		/** 更新两点的距离线 */
		updateDistanceLine();
	}
	
	private boolean isLandscapeAndUnlocked() {
		return false;
	}
	
	/**
	 * Draws only the distance label, placed from the map's viewport and view shift instead of the
	 * drawable's bounds.
	 */
	private static final class CursorDrawable extends Drawable {
		
		/**
		 * Sizes are converted from dp once, when the drawable is built.
		 */
		private final int textSize =  LayoutUtils.dp2px(20f);
		private final int outlineWidth = LayoutUtils.dp2px(1f);
		private final int textOffsetX = LayoutUtils.dp2px(26f);
		
		@Nullable
		private String text = null;
		private TextPaint textPaint;
		
		private CursorDrawable() {
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(textSize);
			// A horizontal text scale of 1.2 makes each glyph 20% wider than normal.
			textPaint.setTextScaleX(1.2f);
		}
		
		@Override
		public void draw(Canvas canvas) {
		    if (getText() == null) {
		        /** 无文字时不执行 */
		        return;
		    }

		    /** 计算文字绘制的起止点 */
		    Rect box = MapController2.getInstance().getViewport();
		    Vector2DF shift = MapController2.getInstance().getViewShift();

		    // View shift runs from -1 to 1 across the viewport, e.g. left 0, width 800 and shift 0
		    // give x 400, while shift -1 gives 0 and shift 1 gives 800; the label then starts
		    // textOffsetX to the right.
		    int x = box.left + (int) (box.width() * (shift.getX() + 1f) / 2);
		    int y = box.top + (int) (box.height() * (shift.getY() + 1f) / 2);
		    x += textOffsetX;
		    // Corrects y by the paint's baseline offset, since drawText positions text by its
		    // baseline.
		    y += LayoutUtils.distanceOfBaselineAndCenterY(textPaint);
		    
		    textPaint.setColor(Color.parseColor(""));
		    // The first pass fills and strokes 2dp wide to form an outline; the second pass fills
		    // the same text at the same position on top of it.
		    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		    textPaint.setStrokeWidth(LayoutUtils.dp2px(2f)); 
		    canvas.drawText(getText(), x, y, textPaint);
		    
		    textPaint.setColor(Color.parseColor(""));
		    textPaint.setStyle(Paint.Style.FILL);
		    canvas.drawText(getText(), x, y, textPaint);
		}
		
		@Override
		public void setAlpha(int alpha) {
		}
		
		@Override
		public void setColorFilter(ColorFilter cf) {
		}
		
		@Override
		public int getOpacity() {
			// Zero is the value of PixelFormat.UNKNOWN.
			return 0;
		}
		
		public String getText() {
            return text;
        }

        public void setText(@Nullable String text) {
            this.text = text;
        }
	}
	
}
