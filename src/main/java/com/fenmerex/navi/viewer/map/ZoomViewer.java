/*
 * Shows zoom-in and zoom-out buttons over the map, hiding them in some navigation states and
 * disabling each button at its zoom limit. appear wires the buttons on first view creation, then
 * evaluates visibility. onRegulationChanged decides visibility from the current back-stack page,
 * track navigation, the annotation panel and route wandering, and setContentVisible4 applies the
 * result and refreshes button enablement. refreshButtons, also run on code 100023, reads the
 * shared map controller's zoom limits. setVisible(false) freezes the panel, because later
 * visibility updates then return early.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.MapController2;

import android.view.View;
import android.widget.Button;

import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.logic.routewander.RouteWanderLogic;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.FragmentPage;
import com.ellaza.android.mapbarmap.core.page.PageManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ZoomViewer extends MapOverlayViewer implements View.OnClickListener {

	private String widgetName;
	private Button zoomInButton;
	private Button zoomOutButton;
	/**
	 * When false, setContentVisible4 returns before changing visibility or buttons.
	 */
	private boolean visible;

	static {
		initStaticPart();
	};

	private static void initStaticPart() {
		Factory factory = new Factory("MapZoomViewer.java", ZoomViewer.class);
		initializationMapZoomViewer = factory
				.makeSJP(
						"initialization",
						factory.makeConstructorSig(
								"1",
								"com.fenmerex.navi.viewer.map.MapZoomViewer",
								"", "", ""), 33);
	}

	private static JoinPoint.StaticPart initializationMapZoomViewer;

	public ZoomViewer() {
		JoinPoint makeJP = Factory.makeJP(initializationMapZoomViewer, this,
				this);
		try {

			this.widgetName = "MapZoomViewerWidget";
			this.visible = true;
		} finally {
			// Called in finally so receivers for this viewer are registered even if field setup
			// throws.
			ZoomAspect.getInstance().onViewerCreated(makeJP);
		}
	}

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_zoom_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Buttons are found and listeners set only on first view creation; refreshButtons needs
		// these fields, so it must not run before the first appear.
		if (isInitView()) {
			View contentView = getContentView();
			zoomInButton = (Button) contentView.findViewById(R.id.btn_zoomin);
			zoomOutButton = (Button) contentView.findViewById(R.id.btn_zoomout);
			zoomInButton.setOnClickListener(this);
			zoomOutButton.setOnClickListener(this);
		}
		onRegulationChanged();
	}

	@Monitor(page = @PageMonitor(PageProcess.START), value = {
			100040, 100098 })
	public void onRegulationChanged() {
		FragmentPage current = (FragmentPage) BackStackManager.getInstance()
				.getCurrent();
		// No current page means visibility is left as it is.
		if (current == null) {
			return;
		}
		// Only map-based pages apply the navigation rules; any other page shows the buttons.
		if (current.getViewer() instanceof MapBaseViewer) {
			// 轨迹导航中且没有标注面板时隐藏
			boolean havePage = !NaviStatus.TRACK_NAVI.isActive()
					|| AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
			boolean haveRouteWandering = RouteWanderLogic.getInstance()
					.isEnable();
			// Shown only when havePage is true and wandering is off; with track navigation active
			// and the annotation panel hidden, havePage is false and the buttons hide.
			if (havePage) {
				if (haveRouteWandering) {
					setContentVisible4(false);
				} else {
					setContentVisible4(true);
				}
			} else {
				setContentVisible4(false);
			}

		} else {
			setContentVisible4(true);
		}
	}

	private void setContentVisible4(boolean visible) {
		if (!this.visible) {
			return;
		}

		BasePage topPage = PageManager.getTarget();

		// Also hidden in landscape while the top page is a GuideMapPage, even when visible is
		// true; INVISIBLE keeps the layout space, unlike GONE.
		if (!visible
				|| (isLandscape() && (topPage instanceof GuideMapPage))) {
			getContentView().setVisibility(View.INVISIBLE);
		} else {
			getContentView().setVisibility(View.VISIBLE);
		}
		// Enablement is refreshed whether the panel was shown or hidden.
		refreshButtons();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_zoomin) {
			// One controller call serves both buttons; the flag picks the direction.
			MapController2.InstanceHolder.INSTANCE.zoomIn(true);
		} else if (vId == R.id.btn_zoomout) {
			MapController2.InstanceHolder.INSTANCE.zoomIn(false);
		}
	}

	@Monitor(value = 100023)
	public void refreshButtons() {
		// Each button is enabled only when the map is not already at that limit, so at maximum
		// zoom only zoom-out stays enabled.
		boolean zoomInValid = !MapController2.InstanceHolder.INSTANCE
				.isAtMaxZoom();
		boolean zoomOutValid = !MapController2.InstanceHolder.INSTANCE
				.isAtMinZoom();

		setZoomInEnabled(zoomInValid);
		setZoomOutEnabled(zoomOutValid);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 是否能放大
	 * 
	 * @param enabled
	 */
	private void setZoomInEnabled(boolean enabled) {
		zoomInButton.setEnabled(enabled);
	}

	/**
	 * 是否能缩小
	 * 
	 * @param enabled
	 */
	private void setZoomOutEnabled(boolean enabled) {
		zoomOutButton.setEnabled(enabled);
	}
}
