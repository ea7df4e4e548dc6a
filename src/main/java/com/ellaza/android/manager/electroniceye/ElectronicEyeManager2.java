/*
 * Keeps the map's camera-warning markers in step with navigation. refresh() takes the helper's
 * camera list, sorts it nearest first and rebuilds overlays, reusing an old marker at the same
 * point where its side allows, or else creating a new ElectronicEyeOverlay whose icon alternates
 * left and right of its point. Markers left from the previous pass wait in cloneList until
 * clearPreviousOverlays removes them from the OverlayManager, and removeOverlaps then hides
 * markers whose screen boxes collide with a visible one. Map camera events drive both steps: a
 * fling re-runs the overlap pass, and a touch-down either hides everything below zoom level 11 or
 * refreshes.
 */
package com.ellaza.android.manager.electroniceye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.CameraFlingEvent;
import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.bean.CameraInfo;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.OverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 电子眼过滤器，过滤掉当前不显示的点
 */
public class ElectronicEyeManager2 extends ElectronicEyeHelper {

	private OnChangedListener listener;

	/**
	 * Shared icon bitmap: every checkIconOverlay call replaces it with a fresh mutable copy, and
	 * applyIconPath and addElectronicEye recycle whatever it holds at that moment, so it belongs
	 * to whichever overlay drew last.
	 */
	private Bitmap bitmap;

	/** 适用于导航的设置 */
	private static class InstanceHolder {
		/**
		 * Set up with the allowed camera type codes and a max distance of 600, then passed to the
		 * ElectronicEyeHelper constructor.
		 */
		private static final CameraFilter config = new CameraFilter();
		static {
			config.setTypes(1, // 测速
					2, // 红灯
					6, // 固定非机动车道
					8, // 公交专用道
					12, // 卡口监控
					13, // 区间测速开始
					14, // 区间测速结束
					51, // 禁行电子眼
					52, // 收费电子眼
					53, 101, 102, 103, 147, 104, 105, 106, 107, 108, 109,
					110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120,
					121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131,
					132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142,
					143, 144, 145, 146);

			config.setMaxDistance(600);
		}

		/**
		 * Declared after config because static initialisers run in textual order and the
		 * constructor reads InstanceHolder.config; the holder idiom builds it on the first
		 * getFilter call.
		 */
		private static final ElectronicEyeManager2 instance = new ElectronicEyeManager2();
	}

	/**
	 * Data for one marker: world point, icon resource id, speed limit (0 means none), camera type
	 * (set only for 13 and 14) and the side its icon sits on.
	 */
	public class ElectronicEyeItem {

		public boolean isLeft() {
			return isLeft;
		}

		/**
		 * True for an icon drawn up and to the left of the point; addElectronicEye flips it
		 * between consecutive new items.
		 */
		private boolean isLeft;

		private int iconId;

		public int getSpeedLimit() {
			return speedLimit;
		}

		public void setSpeedLimit(int speedLimit) {
			this.speedLimit = speedLimit;
		}

		private int speedLimit;

		public int getCameraType() {
			return cameraType;
		}

		public void setCameraType(int cameraType) {
			this.cameraType = cameraType;
		}

		private int cameraType;

		public int getIconId() {
			return iconId;
		}

		private Point point;

		/**
		 * speedLimit and cameraType start at 0 and are set afterwards only when needed.
		 */
		public ElectronicEyeItem(Point point, int resId, boolean isLeft) {
			this.point = point;
			this.iconId = resId;
			this.isLeft = isLeft;
		}

		public Point getPoint() {
			return point;
		}

		@Override
		public String toString() {
			return "ElectronicEyeItem{ " + "point=" + this.point.toString()
					+ "isLeft=" + this.isLeft + ", iconId=" + this.iconId
					+ ", speedLimit=" + this.speedLimit + ", cameraType="
					+ this.cameraType + "}";
		}
	}

	public class ElectronicEyeOverlay extends MarkWrapper<ElectronicEyeItem> {

		public ElectronicEyeOverlay(ElectronicEyeItem item) {
			super(item);

		}

		@Override
		public void createMark() {
			// The anchor depends on side, BOTTOM_RIGHT for left items and BOTTOM_LEFT otherwise,
			// which is the layout getItemRect mirrors when testing overlaps.
			CustomAnnotation anno = null;
			anno = new CustomAnnotation(0, getTarget().getPoint(), 0,
					getTarget().isLeft ? MarkWrapper.BOTTOM_RIGHT
							: MarkWrapper.BOTTOM_LEFT, checkIconOverlay());
			// checkIconOverlay runs a second time here, so a second bitmap is decoded and the
			// shared bitmap field ends up holding this one.
			anno.setCustomIcon(
					getTarget().isLeft ? MarkWrapper.BOTTOM_RIGHT
							: MarkWrapper.BOTTOM_LEFT, checkIconOverlay());
			anno.setClickable(false);
			bindAnnotation(anno);
		}

		/**
		 * Pixel width of the last bitmap checkIconOverlay built for this overlay; 0 until it has
		 * run.
		 */
		private int pictureWidth;

		@Override
		public int getZLevel() {
			return 27600;
		}

		/**
		 * Feeds getItemRect, which scales the collision box from this width.
		 */
		public int applyIcon() {
			return pictureWidth;
		}

		/**
		 * Exact integer equality on both coordinates; refresh uses it to find an old marker at the
		 * same point.
		 */
		public boolean matchesPoint(Point point) {
			Point targetPoint = getTarget().getPoint();
			return point.x == targetPoint.x && point.y == targetPoint.y;
		}

		/**
		 * Recycles the shared field, which may hold another overlay's bitmap since every overlay
		 * writes to it.
		 */
		public void applyIconPath() {
			bitmap.recycle();
		}

		/**
		 * 绘制电子眼图标（限速值或类型图标）
		 */
		public Bitmap checkIconOverlay() {
			// Decodes the side-specific background and copies it as mutable ARGB_8888, since a
			// Canvas can only draw into a mutable bitmap.
			bitmap = BitmapFactory.decodeResource(
					GlobalUtil.getResources(),
					getTarget().isLeft ? R.drawable.fdnavi_electroniceyeleft
							: R.drawable.fdnavi_electroniceyeright).copy(
					Bitmap.Config.ARGB_8888, true);
			pictureWidth = bitmap.getWidth();
			Canvas canvas = new Canvas(bitmap);
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC,
						" annotationspeed-->> " + getTarget().getSpeedLimit());
			}
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC,
						" cameraType-->> " + getTarget().getCameraType()
								+ " speed" + getTarget().getSpeedLimit());
			}
			// A non-zero speed limit is drawn as text; otherwise the icon id picks a label or a
			// drawable.
			if (getTarget().getSpeedLimit() != 0) {
				TextPaint textPaint = new TextPaint();
				TextPaint areaTextPaint = new TextPaint();
				if (DeviceTypeHelper.useSpaceDimens()) {
					// Three-digit limits get a smaller size so they fit: 120 uses the 18 or 15
					// dimension, 80 uses the 22 or 20 one.
					if (getTarget().getSpeedLimit() >= 100) {
						textPaint.setTextSize(GlobalUtil.getResources()
								.getDimension(R.dimen.fdnavi_space_18));
					} else {
						textPaint.setTextSize(GlobalUtil.getResources()
								.getDimension(R.dimen.fdnavi_space_22));
					}
				} else {
					if (getTarget().getSpeedLimit() >= 100) {
						textPaint.setTextSize(GlobalUtil.getResources()
								.getDimension(R.dimen.fdnavi_sp_15));
					} else {
						textPaint.setTextSize(GlobalUtil.getResources()
								.getDimension(R.dimen.fdnavi_sp_20));
					}
				}
				textPaint
						.setColor(GlobalUtil.getResources().getColor(
								R.color.fdnavi_FC16));
				textPaint.setAntiAlias(true);
				textPaint.setTextAlign(Paint.Align.CENTER);
				areaTextPaint
						.setTextSize(GlobalUtil.getResources().getDimension(
								R.dimen.fdnavi_sp_12));
				areaTextPaint
						.setColor(GlobalUtil.getResources().getColor(
								R.color.fdnavi_FC16));
				areaTextPaint.setAntiAlias(true);
				areaTextPaint.setTextAlign(Paint.Align.CENTER);
				if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
					Log.d(LogTag.ELECTRONIC, " -->> " + getTarget());
				}
				// Section-speed types draw their icon over the whole background first, then the
				// limit in the small paint, raised by spaceOffset.
				if (getTarget().getCameraType() == 13) {// 区间测速开始
					if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
						Log.d(LogTag.ELECTRONIC, " -->> areaSpeedBegin");
					}
					Drawable drawable = GlobalUtil.getResources().getDrawable(
							getTarget().getIconId());
					drawable.setBounds(0, 0, bitmap.getWidth(),
							bitmap.getHeight());
					drawable.draw(canvas);
					// Align.CENTER centres horizontally at width/2, and adding the
					// baseline-to-centre distance to height/2 puts the glyphs' vertical centre on
					// the middle of the bitmap.
					canvas.drawText("" + getTarget().getSpeedLimit(),
							canvas.getClipBounds().width() / 2, canvas
									.getClipBounds().height()
									/ 2
									+ LayoutUtils
											.distanceOfBaselineAndCenterY(areaTextPaint)
									- spaceOffset, areaTextPaint);
				} else if (getTarget().getCameraType() == 14) {// 区间测速结束
					if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
						Log.d(LogTag.ELECTRONIC, " -->> areaSpeedEnd");
					}
					Drawable drawable = GlobalUtil.getResources().getDrawable(
							getTarget().getIconId());
					drawable.setBounds(0, 0, bitmap.getWidth(),
							bitmap.getHeight());
					drawable.draw(canvas);
					canvas.drawText("" + getTarget().getSpeedLimit(),
							canvas.getClipBounds().width() / 2, canvas
									.getClipBounds().height()
									/ 2
									+ LayoutUtils
											.distanceOfBaselineAndCenterY(areaTextPaint)
									- spaceOffset, areaTextPaint);
				} else {
					// Other speed cameras show only the number on the plain background, in the
					// larger paint.
					canvas.drawText("" + getTarget().getSpeedLimit(), canvas
							.getClipBounds().width() / 2, canvas
							.getClipBounds().height()
							/ 2
							+ LayoutUtils
									.distanceOfBaselineAndCenterY(textPaint),
							textPaint);
				}
			} else {
				int iconId = getTarget().getIconId();
				// Icon id 1 comes from type 1000 in addElectronicEye and draws a fixed
				// one-character label in place of a drawable.
				if (iconId == 1) {// TODO 用1代表限速
					TextPaint textPaint = new TextPaint();
					textPaint.setTextSize(GlobalUtil.getResources().getDimension(
							R.dimen.fdnavi_sp_15));
					textPaint.setColor(GlobalUtil.getResources().getColor(
							R.color.fdnavi_FC16));
					textPaint.setAntiAlias(true);
					textPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText("\u9650", canvas.getClipBounds().width() / 2, canvas
							.getClipBounds().height()
							/ 2
							+ LayoutUtils
									.distanceOfBaselineAndCenterY(textPaint),
							textPaint);
				} else {
					// Any other id is a drawable resource stretched over the full bitmap.
					Drawable drawable = GlobalUtil.getResources().getDrawable(
							iconId);
					drawable.setBounds(0, 0, bitmap.getWidth(),
							bitmap.getHeight());
					drawable.draw(canvas);
				}
			}
			return bitmap;
		}

		@Override
		public String toString() {
			return "ElectronicEyeCustomAnnotation{ " + "pictureWidth="
					+ this.pictureWidth + ", item = " + getTarget() + "}";
		}
	}

	/** 地图通知的事件 。 */
	private final MapController2 mapStateManager = MapController2
			.getInstance();

	public static ElectronicEyeManager2 getFilter() {
		return InstanceHolder.instance;
	}

	/**
	 * Current markers in refresh order, nearest camera first; removeOverlaps depends on that
	 * order.
	 */
	public ArrayList<ElectronicEyeOverlay> overlays = new ArrayList<ElectronicEyeManager2.ElectronicEyeOverlay>();

	private ElectronicEyeManager2() {
		// Registers both map listeners and reads the pixel offset once, so all overlays share it.
		super(InstanceHolder.config);
		mapStateManager.addHeadingListener(mapStateListener);
		mapStateManager.addZoomListener(zoomLevelListener);
		spaceOffset = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_3);
	}

	public interface OnChangedListener {
		void onChanged();
	}

	public void setFilter(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Registered as the heading listener and handles camera flings: only the hidden flags are
	 * recomputed for the new screen positions, with no rebuild.
	 */
	private Listener.GenericListener<CameraFlingEvent> mapStateListener = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventArgs) {
			onCameraFling((CameraFlingEvent) eventArgs);
		}

		public void onCameraFling(CameraFlingEvent event) {
			removeOverlaps();
		}
	};

	/**
	 * Registered as the zoom listener and handles camera touch-downs.
	 */
	private Listener.GenericListener<CameraTouchDownEvent> zoomLevelListener = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventArgs) {
			onCameraTouchDown((CameraTouchDownEvent) eventArgs);
		}

		public void onCameraTouchDown(CameraTouchDownEvent event) {
			// Below level 11 markers are only hidden, not removed; at 11 or above refresh rebuilds
			// them and recomputes visibility.
			if (MapController2.getInstance().getZoomLevel() < 11) {// 不显示
				for (ElectronicEyeOverlay eyeAnnotation : overlays) {
					eyeAnnotation.setHidden(true);
				}
			} else {
				refresh();
			}
		}
	};

	/**
	 * 剔除不显示的覆盖物
	 */
	private void removeOverlaps() {

		// Below level 11 every hidden flag is left as it was.
		float level = MapController2.getInstance().getZoomLevel();
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " level-->> " + level);
		}
		if (level < 11) {// 不显示
			return;
		}

		// Index 0 is the nearest camera after sorting, so it is always shown. Each item is tested
		// only against a visible neighbour; a hidden item i makes item i+1 visible again.
		int size = overlays.size();
		if (size > 0)
			overlays.get(0).setHidden(false);
		// Example with A, B, C nearest first, where B overlaps A and C overlaps A but not B: A
		// shows, B hides, and C shows because B is hidden, so the second pass is needed.
		for (int i = 0; i < size - 1; i++) {
			if (!overlays.get(i).isHidden()) {
				if (!canCoexist(overlays.get(i), overlays.get(i + 1))) {
					overlays.get(i + 1).setHidden(true);
				} else {
					if (overlays.get(i + 1).isHidden()) {
						overlays.get(i + 1).setHidden(false);
					}
				}
			} else {
				overlays.get(i + 1).setHidden(false);
			}
		}
		// Second pass: each visible item i is tested against the items 2, 4, 6 ... places behind
		// it; in the example, i=0 and j=1 compare A with C and hide C.
		for (int i = 0; i < size - 2; i++) {
			// The bound keeps 2*j+i at most size-1; with size 5 and i 0, j runs 1 and 2 and
			// reaches indices 2 and 4, while odd gaps above 1 are never compared.
			for (int j = 1; j < (size - i + 1) / 2; j++) {
				if (!overlays.get(i).isHidden()) {
					if (!canCoexist(overlays.get(i), overlays.get(2 * j + i))) {
						overlays.get(2 * j + i).setHidden(true);
					} else {
						if (overlays.get(2 * j + i).isHidden()) {
							overlays.get(2 * j + i).setHidden(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Pixel amount that lifts the section-speed text above the bitmap centre.
	 */
	private int spaceOffset;

	@Override
	protected void refresh() {
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.ds(LogTag.ELECTRONIC, " onAfterUpdate-->> ");
		}
		// When the feature is off or navigation is not active, every marker is removed and nothing
		// is rebuilt.
		if (!ElectronEyeController.InstanceHolder.instance.isEnabled()
				|| !NaviStatus.NAVIGATING.isActive()) {
			this.clearAll();
			return;
		}
		float level = MapController2.getInstance().getZoomLevel();
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " level-->> " + level);
		}
		// Below level 11 the existing markers are kept as they are; the touch-down listener is
		// what hides them.
		if (level < 11) {// 不显示
			return;
		}
		List<CameraInfo> list = getEyes();
		if (list == null)
			return;

		// Shallow snapshot of the old markers so they can be matched by point and reused while
		// overlays is rebuilt from empty.
		cloneList = (ArrayList) overlays.clone();
		overlays.clear();

		for (int i = 0; i < list.size(); i++) {
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC, " listbefore-->> " + list.get(i));
			}
		}
		// Ascending distance puts the nearest camera at index 0, so side alternation and overlap
		// priority both follow distance.
		Collections.sort(list, new Comparator<CameraInfo>() {

			@Override
			public int compare(CameraInfo leftCamera, CameraInfo rightCamera) {
				return compareDistance(leftCamera, rightCamera);
			}

			public int compareDistance(CameraInfo leftCamera, CameraInfo rightCamera) {
				return leftCamera.getDistance() - rightCamera.getDistance();
			}

		});
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " listafter-->> " + list);
			Log.d(LogTag.ELECTRONIC,
					"ElectronicEyeItem list.size()= " + list.size()
							+ " cloneList.size=" + cloneList.size() + " ==>"
							+ cloneList);
		}
		for (CameraInfo e : list) {
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC, " e-->> " + e);
			}
			addElectronicEye(e);
		}
		// Old markers that were not reused are removed from the map only after every camera has
		// been added.
		clearPreviousOverlays();
		removeOverlaps();
	}

	private void addElectronicEye(CameraInfo e) {

		// Both start at 0; a camera that leaves both at 0 gets no marker.
		int resId = 0;
		int speed = 0; // 限速值，仅测速类电子眼设置
		if (e.getType() == 1) {// 测速
			resId = 0;// TODO 图标0代表限速
			// Null camera data gives speed 0, so a speed camera without data is skipped by the
			// check below.
			speed = e.getCameraData() == null ? 0 : e.getCameraData().speedLimit;
			if (e.getCameraData() != null && e.getCameraData().isUserCamera) {
				speed = e.getCameraData().speedLimit;
			}
		} else if (e.getType() == 2) {
			resId = R.drawable.fdnavi_ele_light;// COMMENT 红灯
		} else if (e.getType() == 6) {
			resId = R.drawable.fdnavi_ele_bicycle;// COMMENT 固定非机动车道
		} else if (e.getType() == 8) {
			resId = R.drawable.fdnavi_ele_bus;// COMMENT 公交专用道
		} else if (e.getType() == 12) {
			resId = R.drawable.fdnavi_ele_monitor;// COMMENT 卡口监控
		} else if (e.getType() == 13) {
			resId = R.drawable.fdnavi_ele_round_begin;// COMMENT 区间测速开始
			speed = e.getCameraData() == null ? 0 : e.getCameraData().speedLimit;
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC, " -->> areaSpeedBegin");
			}
		} else if (e.getType() == 14) {
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC, " -->> areaSpeedEnd");
			}
			resId = R.drawable.fdnavi_ele_round_end;// COMMENT 区间测速结束
			speed = e.getCameraData() == null ? 0 : e.getCameraData().speedLimit;
		} else if (e.getType() == 51) {
			// Both values stay 0 for this type, so it is always skipped; types matched by no
			// branch are skipped the same way.
			resId = 0;// COMMENT 禁行电子眼
		} else if (e.getType() == 52) {
			resId = R.drawable.fdnavi_ele_toll;// COMMENT 收费电子眼
		} else if (e.getType() == 53) {
			resId = R.drawable.fdnavi_ele_tunnel;// COMMENT 隧道

		} else if (e.getType() == 101) {
			resId = R.drawable.fdnavi_ele_sharpleftcurve;// COMMENT 急左弯
		} else if (e.getType() == 102) {
			resId = R.drawable.fdnavi_ele_sharprightcurve;// COMMENT 急右弯
		} else if (e.getType() == 103) {
			resId = R.drawable.fdnavi_ele_reversecurve;// COMMENT 反向急转左
		} else if (e.getType() == 147) {
			resId = R.drawable.fdnavi_ele_reversecurveright;// COMMENT 反向急转右
		} else if (e.getType() == 104) {
			resId = R.drawable.fdnavi_ele_windingroad;// COMMENT 连续弯路

		} else if (e.getType() == 105) {
			resId = R.drawable.fdnavi_ele_steepascent;// COMMENT陡坡(上坡)
		} else if (e.getType() == 106) {
			resId = R.drawable.fdnavi_ele_steepdecent;// COMMENT陡坡(下坡)
		} else if (e.getType() == 107) {
			resId = R.drawable.fdnavi_ele_roadnarrowsfrombothsides;// COMMENT 两侧变窄
		} else if (e.getType() == 108) {
			resId = R.drawable.fdnavi_ele_roadnarrowsfromtheright;// COMMENT 右侧变窄
		} else if (e.getType() == 109) {
			resId = R.drawable.fdnavi_ele_roadnarrowsfromtheleft;// COMMENT 左侧变窄
		} else if (e.getType() == 110) {
			resId = R.drawable.fdnavi_ele_narrowbridge;// COMMENT 窄桥

		} else if (e.getType() == 111) {
			resId = R.drawable.fdnavi_ele_twowaytraffic;// COMMENT 双向交通
		} else if (e.getType() == 112) {
			resId = R.drawable.fdnavi_ele_childrencrossing;// COMMENT 学校区域
		} else if (e.getType() == 113) {
			resId = R.drawable.fdnavi_ele_cattlecrossing;// COMMENT 牲畜出没

		} else if (e.getType() == 114) {
			resId = R.drawable.fdnavi_ele_fallingrocksontheleft;// COMMENT 左侧落石
		} else if (e.getType() == 115) {
			resId = R.drawable.fdnavi_ele_fallingrocksontheright;// COMMENT
			// 右侧落石
		} else if (e.getType() == 116) {
			resId = R.drawable.fdnavi_ele_crosswinds;// COMMENT 大风吹袭
		} else if (e.getType() == 117) {
			resId = R.drawable.fdnavi_ele_slipperyroad;// COMMENT 路面湿滑

		} else if (e.getType() == 118) {
			resId = R.drawable.fdnavi_ele_hillsontheleft;// COMMENT 左侧山区
		} else if (e.getType() == 119) {
			resId = R.drawable.fdnavi_ele_hillsontheright;// COMMENT 右侧山区
		} else if (e.getType() == 120) {
			resId = R.drawable.fdnavi_ele_embankmentontheright;// COMMENT
			// 右侧山坡
		} else if (e.getType() == 121) {
			resId = R.drawable.fdnavi_ele_embankmentontheleft;// COMMENT 左侧山坡
		} else if (e.getType() == 122) {
			resId = R.drawable.fdnavi_ele_village;// COMMENT 村庄
		} else if (e.getType() == 123) {
			resId = R.drawable.fdnavi_ele_humpbackbridge;// COMMENT 驼峰桥

		} else if (e.getType() == 124) {
			resId = R.drawable.fdnavi_ele_unevenroadsurface;// COMMENT
			// 路面不平坦
		} else if (e.getType() == 125) {
			resId = R.drawable.fdnavi_ele_roadfloods;// COMMENT 路面积水
		} else if (e.getType() == 126) {
			resId = R.drawable.fdnavi_ele_guardedrailroadcrossing;// COMMENT
			// 无人看守铁路道口
		} else if (e.getType() == 127) {
			resId = R.drawable.fdnavi_ele_unguardedrailroadcrossing;// COMMENT
			// 有人看守铁路道口
		} else if (e.getType() == 128) {
			resId = R.drawable.fdnavi_ele_highaccidentarea;// COMMENT 事故多发区域
		} else if (e.getType() == 129) {
			resId = R.drawable.fdnavi_ele_passleftorrightofobstacle;// COMMENT
			// 左或右绕行
		} else if (e.getType() == 130) {
			resId = R.drawable.fdnavi_ele_passleftofobstacle;// COMMENT 左绕行
		} else if (e.getType() == 131) {
			resId = R.drawable.fdnavi_ele_passrightofobstacle;// COMMENT 右绕行

		} else if (e.getType() == 132) {
			resId = R.drawable.fdnavi_ele_dangerahead;// COMMENT 前方危险
		} else if (e.getType() == 133) {
			resId = R.drawable.fdnavi_ele_noovertaking;// COMMENT 本路段禁止超车
		} else if (e.getType() == 134) {
			resId = R.drawable.fdnavi_ele_overtakingallowed;// COMMENT 允许本路段超车
		} else if (e.getType() == 135) {
			resId = R.drawable.fdnavi_ele_audiblewarning;// COMMENT 鸣笛
		} else if (e.getType() == 136) {
			resId = R.drawable.fdnavi_ele_continuousdecent;// COMMENT 连续下坡
		} else if (e.getType() == 137) {
			resId = R.drawable.fdnavi_ele_dangerahead;// COMMENT 最佳车速说明
		} else if (e.getType() == 138) {
			resId = R.drawable.fdnavi_ele_confluencefromleft;// COMMENT 左侧汇车
		} else if (e.getType() == 139) {
			resId = R.drawable.fdnavi_ele_confluencefromright;// COMMENT 右侧汇车
		} else if (e.getType() == 140) {
			resId = R.drawable.fdnavi_ele_stoptogiveway;// COMMENT 停车让行
		} else if (e.getType() == 141) {
			resId = R.drawable.fdnavi_ele_jointogiveway;// COMMENT 减速让行
		} else if (e.getType() == 142) {
			resId = R.drawable.fdnavi_ele_decelerationtogiveway;// COMMENT 会车让行
		} else if (e.getType() == 143) {
			resId = R.drawable.fdnavi_ele_tunneltolight;// COMMENT 隧道出口

		} else if (e.getType() == 144) {
			resId = R.drawable.fdnavi_ele_tideroad;// COMMENT 潮汐车道
		} else if (e.getType() == 145) {
			resId = R.drawable.fdnavi_ele_convexroad;// COMMENT 凸形路面
		} else if (e.getType() == 146) {
			resId = R.drawable.fdnavi_ele_hollowroad;// COMMENT 凹形路面
		} else if (e.getType() == 148) {
			resId = R.drawable.fdnavi_ele_note;// COMMENT备注
		} else if (e.getType() == 1000) {
			// Marks the icon id that checkIconOverlay turns into its one-character label.
			resId = 1; // TODO 用1代表自定义

		}
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " type-->> " + e.getType());
		}
		// Drops cameras with neither an icon nor a limit, such as type 1 with limit 0.
		if (resId == 0 && speed == 0)
			return;
		// TODO 加自定义 sppedText
		boolean findClone = false;
		// Looks for an old marker at this camera's point so it can be reused without decoding a
		// new bitmap.
		for (int j = 0; j < cloneList.size(); j++) {
			if (cloneList.get(j).matchesPoint(e.getPoint())) {// 避免频繁new，如果有原来的电子眼，拿出来复用
				// With nothing added yet, the match is always reused.
				if (overlays.size() <= 0) {
					findClone = true;
				} else if ((overlays.get(overlays.size() - 1).getTarget()
						.isLeft() == cloneList.get(j).getTarget().isLeft())) {
					// 与上一个同侧时不能复用，清除旧的覆盖物
					clearPreviousOverlays();
					break;
				} else {

					findClone = true;
				}
				// A reused marker keeps its old side, icon and speed and is not redrawn.
				overlays.add(cloneList.get(j));
				if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
					Log.d(LogTag.ELECTRONIC,
							" clone-->> " + String.valueOf(cloneList.get(j)));
				}
				cloneList.remove(j);
				break;
			}
		}

		if (!findClone) {

			ElectronicEyeItem item = null;
			// 与上一个电子眼左右交替显示
			boolean lastLeft = overlays.size() == 0 ? false : (overlays.get(
					overlays.size() - 1).getTarget().isLeft());
			if (e.getCameraData() != null) {
				// A user camera without a limit gets the custom icon whatever its type code.
				if (e.getCameraData().isUserCamera && speed == 0) {
					item = new ElectronicEyeItem(e.getCameraData().position,
							R.drawable.fdnavi_ele_custom, lastLeft ? false
									: true);
				} else {
					item = new ElectronicEyeItem(e.getCameraData().position,
							resId, lastLeft ? false : true);
					// Only section-speed types record cameraType, which selects the
					// icon-plus-small-text drawing.
					if (e.getCameraData().type == 13
							|| e.getCameraData().type == 14) {
						item.setCameraType(e.getCameraData().type);
					}
					if (speed != 0)
						item.setSpeedLimit(speed);
				}
			} else {
				// Without camera data the marker uses the camera's own point, which is also the
				// point matchesPoint compares.
				item = new ElectronicEyeItem(e.getPoint(), resId,
						lastLeft ? false : true);
			}
			ElectronicEyeOverlay anno = new ElectronicEyeOverlay(item);
			// Registered with the OverlayManager and appended to overlays, keeping overlays in the
			// same nearest-first order.
			overlayManager.addOverlay(anno);
			overlays.add(anno);

			if (Log.isLoggable(LogTag.ELECTRONIC, Log.INFO)) {
				StringBuilder builder = new StringBuilder();
				for (int k = 0; k < overlays.size(); k++) {
					builder.append("\n" + k + "\t\t "
							+ String.valueOf(overlays.get(k).getTarget()));
				}
				builder.append(" list.size()=" + "" + overlays.size() + "\n\n");
				Log.i(LogTag.ELECTRONIC, builder.toString());
			}
			// Recycles the shared bitmap once the overlay has been handed to the manager.
			bitmap.recycle();
		}
	}

	/**
	 * Removes every remaining clone from the map and empties the list; addElectronicEye calls it
	 * mid-pass, and refresh calls it once all cameras are added.
	 */
	public void clearPreviousOverlays() {
		for (ElectronicEyeOverlay annotation : cloneList) {
			overlayManager.removeOverlay(annotation);
		}
		cloneList.clear();
	}

	/**
	 * Old markers from the previous refresh still waiting to be reused or removed.
	 */
	public ArrayList<ElectronicEyeOverlay> cloneList = new ArrayList<ElectronicEyeOverlay>();

	/**
	 * Removes only the current markers; cloneList is left as it is.
	 */
	public void clearAll() {
		for (ElectronicEyeOverlay eyeAnnotation : overlays) {
			overlayManager.removeOverlay(eyeAnnotation);
		}
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " clearAll-->> ");
		}
		overlays.clear();
	}

	/**
	 * Draws the nearest marker's icon again, returning a new bitmap and resetting that overlay's
	 * pictureWidth and the shared bitmap field; null when there are no markers.
	 */
	public Bitmap getFirstBitmap() {
		if (overlays.size() > 0) {
			return overlays.get(0).checkIconOverlay();
		}
		return null;
	}

	private OverlayManager overlayManager = OverlayManager.getInstance();

	private boolean canCoexist(ElectronicEyeOverlay front,
			ElectronicEyeOverlay behind) {
		// Projects both world points to screen pixels, so the result depends on the current zoom
		// and heading.
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();
		PointF frontPoint = mapRenderer.world2screen(front.getTarget()
				.getPoint());
		PointF behindPoint = mapRenderer.world2screen(behind.getTarget()
				.getPoint());
		if (RectF.intersects(getItemRect(front, frontPoint),
				getItemRect(behind, behindPoint)))
			return false;
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " frontPoint-->> " + frontPoint);
		}
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " behindPoint-->> " + behindPoint);
		}
		return true;
	}

	private RectF getItemRect(ElectronicEyeOverlay item, PointF point) {
		// Integer tenth of the icon width: for 80 pixels w is 8, and a left item's box spans x-72
		// to x-8 and y-72 to y-8, while a right item's spans x+8 to x+72; a width below 10 gives w
		// 0 and empty boxes that never intersect.
		int width = (item.applyIcon() / 10);
		RectF rect = null;
		if (item.getTarget().isLeft()) {
			rect = new RectF(point.x - 9 * (width), point.y - 9 * (width),
					point.x - width, point.y - width);
		} else {
			rect = new RectF(point.x + width, point.y - 9 * (width), point.x
					+ 9 * (width), point.y - width);
		}
		return rect;
	}

}
