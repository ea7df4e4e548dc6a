/*
 * Shows a panel of route installation counts, one tile per type listed in truckTypeTable, and lets
 * the user pick which type FDLogic draws on the map. refreshPanel runs on appear and, through a
 * posted Runnable, on code 100310. While the panel controller reports showing, it rebuilds
 * TruckItem entries from FDLogic counts, lays their tiles into the current orientation's
 * containers, and selects and draws the first. Clicks change selectedType and redraw; codes 100098
 * and 100090 redraw selectedType at most once per interval. The constructor hands its creation to
 * TruckOnRouteAspect, which registers those event receivers.
 */
package com.fenmerex.navi.viewer.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.TruckOnRoutePanelController;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.typedef.TruckInstallationType;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TruckOnRouteViewer extends MapOverlayViewer implements
		View.OnClickListener {

	private String viewerName;
	/**
	 * Time of the last throttled redraw in ms; starting at 0 lets the first
	 * refreshRouteInstallation pass the interval check.
	 */
	private long lastRefreshTime;
	/**
	 * Minimum gap for refreshRouteInstallation; with lastRefreshTime 10000, an event at 13000 is
	 * skipped and one at 15001 redraws.
	 */
	private static int refreshIntervalMs = 5000;
	/**
	 * Type currently drawn; starts as TRUCK_RESTRICTION and is replaced by the first built item or
	 * by a click.
	 */
	private int selectedType;

	private ItemList itemList;

	private LinearLayout landscapeContainer;
	private LinearLayout leftContainer;
	private LinearLayout rightContainer;

	static {
		// Builds ctorJoinPoint before any constructor can run, since each constructor passes it to
		// Factory.makeJP.
		ajc$preClinit();
	}

	/**
	 * 对应路线上的车导信息
	 * 
	 */
	public class TruckInfoView extends RelativeLayout {

		public TruckInfoView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			initViews();
		}

		public TruckInfoView(Context context) {
			super(context, null);
			this.context = context;
			initViews();
		}

		/**
		 * Used by rebuildTruckItems; initViews must run first because bindType and setText use the
		 * views it finds.
		 */
		public TruckInfoView(Context context, int count, int type) {
			super(context, null);
			this.context = context;
			this.type = type;
			initViews();
			bindType(type);
			countText.setText("" + count);
		}

		public void initViews() {
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(
					R.layout.fdnavi_fdcustom_map_truck_info,
					this, true);
			truckImage = (ImageView) findViewById(R.id.image_truck_limit_info);
			countText = (TextView) findViewById(R.id.txt_truck_limit_info_count);
			nameText = (TextView) findViewById(R.id.txt_truck_limit_info);
		}

		/**
		 * Linear search on column 0 of truckTypeTable; a type with no row leaves the inflated
		 * layout's image and text unchanged.
		 */
		private void bindType(int type) {
			for (int i = 0; i < truckTypeTable.length; i++) {
				if (type == truckTypeTable[i][0]) {
					truckImage.setImageResource(truckTypeTable[i][1]);
					nameText.setText(truckTypeTable[i][2]);
					break;
				}
			}
			return;
		}

		public int getM_type() {
			return this.type;
		}

		private Context context;

		private int type;

		private ImageView truckImage;

		private TextView countText;

		private TextView nameText;

	}

	/**
	 * Order of items is display order, and index 0 is the default selection.
	 */
	class ItemList {
		public ArrayList<TruckItem> items = new ArrayList<TruckItem>();

		public ItemList() {

		}

		public void clear() {
			items.clear();
		}

		public void addItem(TruckItem item) {
			items.add(item);
		}

	}

	/**
	 * Links a tile to its installation type so a click can mark the matching tiles selected.
	 */
	class TruckItem {
		public TruckInfoView view;
		public int type;
		public boolean selected;
	}

	/**
	 * Rows of {type, drawable, string}: bindType matches column 0 and uses columns 1 and 2.
	 */
	static int[][] truckTypeTable = {
			{
					TruckInstallationType.TRUCK_RESTRICTION,
					R.drawable.fdnavi_btn_limit_p_s_portrait,
					R.string.fdnavi_fd_map_truck_limit_info
			},
			{
					TruckInstallationType.TRUCK_CHECK,
					R.drawable.fdnavi_btn_truck_water_adding_n_portrait,
					R.string.fdnavi_fd_map_truck_check_station
			},
			{
					TruckInstallationType.TRUCK_BUFFER,
					R.drawable.fdnavi_btn_truck_buffer_n__portrait,
					R.string.fdnavi_fd_map_truck_brake_buffer_zone
			},
			{
					TruckInstallationType.TRUCK_COOL,
					R.drawable.fdnavi_btn_truck_brakecooling_n_portrait,
					R.string.fdnavi_fd_map_truck_brake_cooling_zone
			},
			{
					TruckInstallationType.TRUCK_PARKING,
					R.drawable.fdnavi_btn_truck_parking_zone_n_portrait,
					R.string.fdnavi_fd_map_truck_emergency_parking_zone
			},
			{
					TruckInstallationType.TRUCK_SERVICEAREA,
					R.drawable.fdnavi_btn_truck_detection_station_n_portrait,
					R.string.fdnavi_fd_map_tools_service
			} };

	/**
	 * Order tiles are built in for vehicle type 2; service areas come second here though they are
	 * last in truckTypeTable.
	 */
	static int[] displayOrder = { TruckInstallationType.TRUCK_RESTRICTION,
			TruckInstallationType.TRUCK_SERVICEAREA,
			TruckInstallationType.TRUCK_BUFFER,
			TruckInstallationType.TRUCK_COOL,
			TruckInstallationType.TRUCK_CHECK,
			TruckInstallationType.TRUCK_PARKING };

	public TruckOnRouteViewer() {
		// The join point is made before field setup and the aspect called in finally, so receivers
		// are registered even if setup throws.
		JoinPoint makeJP = Factory.makeJP(ctorJoinPoint, this, this);
		try {
			this.viewerName = "MapTruckOnRouteViewer";
			this.lastRefreshTime = 0;
			this.selectedType = TruckInstallationType.TRUCK_RESTRICTION;
			itemList = new ItemList();
		} finally {
			TruckOnRouteAspect.getInstance().onViewerCreated(makeJP);
		}
	}

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_navi_truck_on_route_portrait;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_navi_truck_on_route_land;
		// Two layouts, portrait and landscape, matching the two container sets looked up in
		// appear.
		myViewerParam.layoutCount = 2;
	}

	@Override
	public void appear() {
		// Containers are looked up again only when the content view changed, and only the set for
		// the current orientation.
		if (isViewChange()) {
			View contentView = getContentView();
			if (isLandscape()) {
				landscapeContainer = (LinearLayout) contentView
						.findViewById(R.id.ll_truck);
			} else if (!isLandscape()) {
				leftContainer = (LinearLayout) contentView
						.findViewById(R.id.rl_truck1);
				rightContainer = (LinearLayout) contentView
						.findViewById(R.id.rl_truck2);

			}
		}

		refreshPanel();

	}

	@Monitor(value = { 100310 })
	public void onRegulationChanged() {
		// Posts to GlobalUtil's handler instead of refreshing inline, so the rebuild runs on that
		// handler's thread after this call returns.
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				refreshPanel();
			}
		});

	}

	public void refreshPanel() {
		// Order matters: items must be rebuilt before selectDefaultItem reads index 0, and 100311
		// is sent after the default is drawn.
		if (TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing()) {
			setContentVisible(true);
			rebuildTruckItems();
			selectDefaultItem();
			EventManager.getInstance().sendToCycle(100311);
		} else {
			// GONE also stops refreshRouteInstallation, which redraws only while the content is
			// VISIBLE.
			getContentView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Only the tiles register this listener in this class; any other view is ignored.
		if (v instanceof TruckInfoView) {
			onTruckTypeClicked(v);
		}
	}

	private void onTruckTypeClicked(View v) {
		TruckInfoView tiv = (com.fenmerex.navi.viewer.map.TruckOnRouteViewer.TruckInfoView) v;
		selectedType = tiv.getM_type();
		FDLogic.getInstance().DrawRouteInstallation(tiv.getM_type());

		for (int i = 0; i < itemList.items.size(); i++) {
			TruckItem item = itemList.items.get(i);
			// Marks every tile of the clicked type selected and clears the rest.
			if (item.type == selectedType) {
				item.view.setSelected(true);
			} else {
				item.view.setSelected(false);
			}
		}

		// Popups are hidden because the drawn installations have changed.
		MapPopupController.getInstance().hideAll();
		EventManager.getInstance().sendToCycle(100311);
	}

	private void rebuildTruckItems() {

		itemList.clear();
		// Vehicle type 2 gets every type in displayOrder; any other value gets only the
		// service-area tile.
		if (NaviStateManager.getInstance().getVehicleType() == 2) {
			for (int i = 0; i < displayOrder.length; i++) {
				// The inner loop only matches j equal to displayOrder[i], so a type outside 0 to
				// TRUCK_ALL-1 is skipped; for displayOrder[i] 3, only j 3 queries
				// getRestrictionNum(3).
				for (int j = 0; j < TruckInstallationType.TRUCK_ALL; j++) {
					if (displayOrder[i] == j) {
						int num = FDLogic.getInstance().getRestrictionNum(j);
						// Types with a zero or negative count get no tile.
						if (num > 0) {
							TruckInfoView tiv = new TruckInfoView(
									GlobalUtil.getContext(), num, displayOrder[i]);
							tiv.setOnClickListener(this);
							TruckItem item = new TruckItem();
							item.selected = false;
							item.type = displayOrder[i];
							item.view = tiv;
							itemList.addItem(item);
						}
					}
				}
			}
		} else {
			int num = FDLogic.getInstance().getRestrictionNum(
					TruckInstallationType.TRUCK_SERVICEAREA);
			if (num > 0) {

				TruckInfoView tiv = new TruckInfoView(GlobalUtil.getContext(),
						num, TruckInstallationType.TRUCK_SERVICEAREA);
				tiv.setOnClickListener(this);
				TruckItem item = new TruckItem();
				item.selected = false;
				item.type = TruckInstallationType.TRUCK_SERVICEAREA;
				item.view = tiv;
				itemList.addItem(item);
			}
		}

		// With no items the containers keep their old tiles; selectDefaultItem then hides the
		// whole panel.
		if (itemList.items.size()<=0) return;
		
		if ((isLandscape())) {
			landscapeContainer.removeAllViews();
			// Weight sum 6 with weight 1 per tile gives each tile one sixth of the row, so fewer
			// than six tiles leave the remaining share empty.
			landscapeContainer.setWeightSum(6);
			for (int i = 0; i < itemList.items.size(); i++) {
				TruckInfoView tiv = itemList.items.get(i).view;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				landscapeContainer.addView(tiv, params);
			}
		} else {
			leftContainer.removeAllViews();
			rightContainer.removeAllViews();
			for (int i = 0; i < itemList.items.size(); i++) {
				TruckInfoView tiv = itemList.items.get(i).view;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				// Indices 0 to 2 go left and 3 upward go right; four tiles put three left and one
				// right.
				if (i > 2) {
					rightContainer.addView(tiv, params);
				} else {
					leftContainer.addView(tiv, params);
				}
			}
		}

	}

	private void selectDefaultItem() {
		// An empty list hides the panel and leaves selectedType and the map drawing unchanged.
		if (!(itemList.items.size() > 0)) {
			getContentView().setVisibility(View.GONE);
			return;
		}
		setContentVisible(true);
		// The first tile in display order is selected and drawn, so a clicked choice is not kept
		// across a refresh.
		itemList.items.get(0).view.setSelected(true);
		selectedType = itemList.items.get(0).type;
		FDLogic.getInstance().DrawRouteInstallation(selectedType);
	}

	@Monitor(value = { 100098, 100090 })
	public void refreshRouteInstallation() {
		
		// No redraws while the panel is hidden or gone.
		if(getContentView().getVisibility() != View.VISIBLE) return;
		
		long curTime = System.currentTimeMillis();
		// Strictly greater, so a gap of exactly refreshIntervalMs is skipped.
		if ((curTime - lastRefreshTime > refreshIntervalMs)) {
			lastRefreshTime = curTime;
			FDLogic.getInstance().DrawRouteInstallation(selectedType);
		}
	}

	private static void ajc$preClinit() {
		// Describes the constructor as an initialization join point; the result is stored in
		// ctorJoinPoint for the constructor.
		Factory factory = new Factory("MapTruckOnRouteViewer.java",
				TruckOnRouteViewer.class);
		ctorJoinPoint = factory
				.makeSJP(
						"initialization",
						factory.makeConstructorSig("1",
								"com.fenmerex.navi.viewer.map.MapTruckOnRouteViewer",
								"", "", ""), 42);
	}

	/**
	 * Assigned from the static block; null until the class is initialized.
	 */
	private static JoinPoint.StaticPart ctorJoinPoint;

}
