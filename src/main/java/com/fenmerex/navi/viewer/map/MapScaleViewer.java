/*
 * Shows the map scale bar as an overlay. The portrait layout is set first, then appear looks up
 * the scale widget and draws it, and onRegulationChanged works out the bar width and label from
 * the current zoom level. Each new instance builds a join point for its own construction and
 * passes it to MapScaleViewerAspect. The aspect then registers the viewer so the same refresh runs
 * when monitor events 100023 or 100024 are raised.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;

import com.fenmerex.navi.util.customview.MyScaleView;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 地图比例尺显示
 * 
 */
public class MapScaleViewer extends MapOverlayViewer {
	/**
	 * Static description of this class's constructor. It is filled once by prepareJoinPoints in
	 * the static block, before any constructor can use it.
	 */
	private static JoinPoint.StaticPart initJoinPoint = null;
	private MyScaleView scaleView;

	static {
		prepareJoinPoints();
	}

	private static void prepareJoinPoints() {
		Factory factory = new Factory("MapScaleViewer.java", MapScaleViewer.class);
		initJoinPoint = factory.makeSJP("initialization",
				factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapScaleViewer", "", "", ""), 14);
	}

	/**
	 * 构造完成后交给切面注册比例尺刷新事件
	 */
	public MapScaleViewer() {
		// Built after the object exists, so the aspect can read the new viewer back through
		// getThis.
		JoinPoint point = Factory.makeJP(initJoinPoint, this, this);
		MapScaleViewerAspect.getAspect().onViewerInit(point);
	}

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_scale_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// The widget is looked up only when isInitView reports true; later appearances reuse the
		// stored reference.
		if (isInitView()) {
			scaleView = (MyScaleView) this.getContentView().findViewById(
					R.id.custom_scale);
		}
		onRegulationChanged();
	}

	/**
	 * 设置 显示与隐藏
	 * 
	 */
	public void setVisible(boolean visibility) {
		this.getContentView().setVisibility(
				visibility == true ? View.VISIBLE : View.INVISIBLE);
	}

	@Monitor({100023, 100024})
	public void onRegulationChanged() {
		// The zoom level is cast to int, so a fractional level such as 14.7 counts as 14 for both
		// the bar width and the label. This method relies on appear having set scaleView first.
		int level = (int) MapController2.InstanceHolder.INSTANCE.getZoomLevel();
		scaleView.setmWidth(MapController2.InstanceHolder.INSTANCE.getScaleLength(
				MapController2.InstanceHolder.INSTANCE.getScaleValue(level)));
		String str = MapController2.InstanceHolder.INSTANCE
				.getScaleText(level);
		scaleView.setmScaleString(str);
		scaleView.invalidate();
	}

}
