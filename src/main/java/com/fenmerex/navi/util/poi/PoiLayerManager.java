/*
 * Draws POIs on the map through four layers on the shared MapRenderer: search results, a single
 * detail item, selected items, and favorites. Items come from the PoiDataStore singleton, and
 * clicks on each layer are passed on to whichever PoiClickListener or FavoriteClickListener is set
 * for it. init() must run once before the other methods, because it builds the layers, subscribes
 * to store changes and subscribes to map lock mode changes. Border polygons and the road-line
 * polyline are overlays shared by all the layers: every show call adds to them, and the clear
 * methods remove them whichever layer added them.
 */
package com.fenmerex.navi.util.poi;

import android.graphics.Point;

import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.FavoritePoiLayer;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.PoiSearchResultLayer;
import com.ellaza.map.PolygonOverlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.mapdal.NcPoiFavoriteItem;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.mapdal.PoiItemRoadLine;

import java.util.ArrayList;

/**
 * <PoiLayerManager>显示POI工具类
 */
public class PoiLayerManager {

	/**
	 * All four layers stay null until init(); several public methods use them without a null
	 * check.
	 */
	private PoiSearchResultLayer searchLayer;
	private PoiSearchResultLayer detailLayer;
	private PoiSearchResultLayer selectedLayer;
	private FavoritePoiLayer favoriteLayer;
	private PolylineOverlay roadLineOverlay;
	private PoiClickListener searchClickListener;
	private PoiClickListener detailClickListener;
	private PoiClickListener selectedClickListener;
	private FavoriteClickListener favoriteClickListener;
	private ArrayList<PolygonOverlay> borderOverlays = new ArrayList<PolygonOverlay>();

	/**
	 * Each flag turns true the first time the store reports a change to its group and never goes
	 * back to false. refreshFavorites rebuilds only the groups that are ready, unless it is
	 * forced.
	 */
	private boolean homeReady;
	private boolean companyReady;
	private boolean favoritesReady;
	
	static PoiLayerManager instance;

	public static PoiLayerManager getInstance() {
		if (instance == null) {
			instance = new PoiLayerManager();
		}
		return instance;
	}

	/**
	 * The layers are created in this order: search, selected, favorite, detail.
	 */
	public void init() {

		createSearchLayer();
		createSelectedLayer();
		createFavoriteLayer();
		createDetailLayer();

		// Takes the store's single ChangeListener slot. Each change marks its group ready and
		// redraws the favorites, using the saved panel preference to decide whether they are
		// shown.
		PoiDataStore.getInstance().setChangeListener(
				new PoiDataStore.ChangeListener() {

					@Override
					public void onHomeChanged() {
						homeReady = true;
						refreshFavorites(PanelPrefs.isFavorite(), false);
					}

					@Override
					public void onCompanyChanged() {
						companyReady = true;
						refreshFavorites(PanelPrefs.isFavorite(), false);
					}

					@Override
					public void onFavoritesChanged() {
						favoritesReady = true;
						refreshFavorites(PanelPrefs.isFavorite(), false);
					}
				});

		MapLockManager.getInstance().addModeListener(lockModeListener);
	}

	/**
	 * The layer's own click is passed to searchClickListener when that click happens, so setting
	 * the listener after init still takes effect.
	 */
	private void createSearchLayer() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();

		searchLayer = new PoiSearchResultLayer(mapRenderer);
		searchLayer.addPoiClickListener(new PoiSearchResultLayer.PoiClickedListener() {

			@Override
			public void onPoiClicked(PoiItem poi) {
				if (searchClickListener != null) {
					searchClickListener.onPoiClicked2(poi);
				}
			}
		});
	}

	private void createDetailLayer() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();

		detailLayer = new PoiSearchResultLayer(mapRenderer);
		detailLayer
				.addPoiClickListener(new PoiSearchResultLayer.PoiClickedListener() {

					@Override
					public void onPoiClicked(PoiItem poi) {
						if (detailClickListener != null) {
							detailClickListener.onPoiClicked2(poi);
						}
					}
				});
	}

	private void createSelectedLayer() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();

		selectedLayer = new PoiSearchResultLayer(mapRenderer);
		selectedLayer
				.addPoiClickListener(new PoiSearchResultLayer.PoiClickedListener() {

					@Override
					public void onPoiClicked(PoiItem poi) {
						if (selectedClickListener != null) {
							selectedClickListener.onPoiClicked2(poi);
						}
					}
				});
	}

	/**
	 * Home, company and ordinary favorite clicks all go to the one onFavoriteClicked callback.
	 */
	private void createFavoriteLayer() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();

		favoriteLayer = new FavoritePoiLayer(mapRenderer);
		favoriteLayer.addListener(new FavoritePoiLayer.Listener() {

			@Override
			public void onHomeClicked(NcPoiFavoriteItem item) {
				if (favoriteClickListener != null) {
					favoriteClickListener.onFavoriteClicked(item);
				}
			}

			@Override
			public void onCompanyClicked(NcPoiFavoriteItem item) {
				if (favoriteClickListener != null) {
					favoriteClickListener.onFavoriteClicked(item);
				}
			}

			@Override
			public void onFavPoiClicked(NcPoiFavoriteItem item) {
				if (favoriteClickListener != null) {
					favoriteClickListener.onFavoriteClicked(item);
				}
			}
		});
	}

	public void setSearchClickListener(PoiClickListener listener) {
		searchClickListener = listener;
	}

	public void setDetailClickListener(PoiClickListener listener) {
		detailClickListener = listener;
	}

	public void setSelectedClickListener(PoiClickListener listener) {
		selectedClickListener = listener;
	}

	public void setFavoriteClickListener(FavoriteClickListener listener) {
		favoriteClickListener = listener;
	}

	/**
	 * Called by the search, detail and selected layers with the clicked PoiItem.
	 */
	public interface PoiClickListener {
		void onPoiClicked2(PoiItem poi);
	}

	public interface FavoriteClickListener {
		void onFavoriteClicked(NcPoiFavoriteItem item);
	}

	/**
	 * Takes the clicked item off the search layer and syncs the layer to the store's search items
	 * minus every item with the same handle. The store's list itself is not changed.
	 */
	public void onPoiClicked2(PoiItem poi) {
		if (searchLayer == null)
			return;

		ArrayList<PoiItem> searchItems = PoiDataStore.getInstance()
				.getSearchItems();
		searchLayer.removePoiItem(poi);

		ArrayList<PoiItem> newSearchItems = new ArrayList<PoiItem>();
		for (PoiItem item : searchItems) {
			if (item.getHandle() != poi.getHandle()) {
				newSearchItems.add(item);
			}
		}
		searchLayer.syncPoiItems(newSearchItems);
	}

	/* ************** search *************** */

	public void showSearchItems() {
		// Sets and syncs the layer with the store's current search list; later changes to that
		// list do not show until this is called again.
		searchLayer.setPoiItems(PoiDataStore.getInstance().getSearchItems());
		searchLayer.syncPoiItems(PoiDataStore.getInstance().getSearchItems());
		searchLayer.setBigIconTopCount(10);
	}

	/**
	 * Also removes borders and road lines, even when the detail or selected layer drew them.
	 */
	public void clearSearch() {
		if (searchLayer != null) {
			searchLayer.clearAllPois();
		}
		clearBorders();
		clearRoadLines();
	}

	/**
	 * Moves an item from the search layer to the detail layer. The layer is first synced to the
	 * other search items, then the item is removed, then it is shown on its own with keepZoom
	 * false.
	 */
	public void removeSearchItemSynced(PoiItem item) {
		ArrayList<PoiItem> searchItems = PoiDataStore.getInstance()
				.getSearchItems();
		ArrayList<PoiItem> newItems = new ArrayList<PoiItem>();
		for (PoiItem it : searchItems) {
			if (it.getHandle() != item.getHandle()) {
				newItems.add(it);
			}
		}
		searchLayer.syncPoiItems(newItems);
		searchLayer.removePoiItem(item);
		showDetail(item, false);
	}

	/* ************* detail ****************** */

	public void showDetail(PoiItem item, boolean keepZoom) {
		// The detail layer always holds just this one item; any earlier detail item is replaced.
		if (detailLayer == null)
			return;
		ArrayList<PoiItem> list = new ArrayList<PoiItem>();
		list.add(item);
		detailLayer.setPoiItems(list);
		detailLayer.setSinglePoiItem(item, keepZoom);

		// Borders are added to any already shown; showDetail does not clear them first.
		if (item.poiItemBorders != null) {
			showBorders(item);
		}
		
		if (item.poiItemRoadLines != null ) {
			showRoadLines(item.poiItemRoadLines);
		}
	}

	public void clearDetail() {
		if (detailLayer == null)
			return;
		detailLayer.clearAllPois();
		clearBorders();
		clearRoadLines();
	}

	/**
	 * Joins every road line into one point array, each line ended by the sentinel point
	 * Integer.MAX_VALUE, Integer.MAX_VALUE, and draws it as one polyline that replaces the
	 * previous one.
	 */
	public void showRoadLines(
			PoiItemRoadLine[] lines) {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();
		
		// One slot per point plus one per separator; for lines of 3 and 2 points this gives
		// 3+1+2+1 = 7.
		int numPoints = 0;

		for (PoiItemRoadLine l : lines) {
			numPoints += l.points.length;
			numPoints += 1;
		}

		Point[] roadPoints = new Point[numPoints];

		// each line is followed by a separator point
		int index = -1;
		// The index starts at -1 and is pre-incremented, so the first write goes to slot 0. With
		// the example above the array is p0,p1,p2,sep,q0,q1,sep and ends at index 6.
		for (PoiItemRoadLine l : lines) {
			for (Point pt : l.points) {
				roadPoints[++index] = pt;
			}
			roadPoints[++index] = new Point(Integer.MAX_VALUE,
					Integer.MAX_VALUE);
		}

		// Clearing first means at most one road-line overlay is on the map at a time.
		clearRoadLines();
		roadLineOverlay = new PolylineOverlay(roadPoints, false);
		roadLineOverlay.setColor(0xff0066ff);
		roadLineOverlay.setWidth(10);

		mapRenderer.addOverlay(roadLineOverlay);
	}

	/**
	 * Adds one polygon per border and records it so clearBorders can remove it; these overlays
	 * build up across calls until cleared. The border colour comes from the first element of
	 * typeId, so that array must not be empty.
	 */
	public void showBorders(PoiItem item) {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();
		for (int i = 0; i < item.poiItemBorders.length; i++) {
			PolygonOverlay overlay = new PolygonOverlay(
					item.poiItemBorders[i].borderPoints);
			overlay.setStyle(2);
			overlay.setBorderStyle(5);

			overlay.setBorderColor(getBorderColor(item.typeId[0]));
			overlay.setBorderWidth(5);

			mapRenderer.addOverlay(overlay);
			borderOverlays.add(overlay);
		}
	}

	/**
	 * Each overlay is removed from the renderer before relese is called on it. The list is then
	 * emptied, so a second call does nothing.
	 */
	public void clearBorders() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();
		for (PolygonOverlay overlay : borderOverlays) {
			mapRenderer.removeOverlay(overlay);
			overlay.relese();
		}
		borderOverlays.clear();
	}

	/**
	 * Setting the field to null makes repeated calls safe and lets showRoadLines create a fresh
	 * overlay.
	 */
	public void clearRoadLines() {
		MapRenderer mapRenderer = MapManager.getInstance().getMapRenderer();
		if (roadLineOverlay != null) {
			mapRenderer.removeOverlay(roadLineOverlay);
			roadLineOverlay.relese();
			roadLineOverlay = null;
		}
	}

	/* ********** favorite ***************** */
	private Listener.SimpleListener<LockMapMode> lockModeListener = new Listener.SimpleListener() {
		@Override
		public void onEvent(Enum lockMode) {
			onLockModeChanged((LockMapMode)lockMode);
		}
		public void onLockModeChanged(LockMapMode mode) {
			// Reads the current mode from MapLockManager rather than from the event argument. When
			// the world centre is locked, the detail item and all borders and road lines are
			// cleared.
			if (MapLockManager.getInstance().getLockMode().isLockWorldCenter()) {
				clearDetail();
			} 
		}
	};
	
	/**
	 * These 0/1/2 values match the "type" ints that refreshFavorites stores on each map item. They
	 * are not the 1/2/3 category flags used by PoiDataStore's event handler.
	 */
	public final class FavoriteType {
		public static final int KIND_HOME = 0;
		public static final int KIND_COMPANY = 1;
		public static final int KIND_FAVORITE = 2;
	}

	/**
	 * When isFavoriteOrHistory is false, all favorite markers are hidden and the ready flags are
	 * ignored. Otherwise each ready or forced group is cleared and rebuilt from the store, so a
	 * group with no stored data stays empty on the map.
	 */
	public void refreshFavorites(boolean isFavoriteOrHistory, boolean force) {
		if (favoriteLayer == null) {
			return;
		}
		if (isFavoriteOrHistory) {
			if (homeReady || force) {
				// Clearing first means a null home in the store removes the old marker instead of
				// leaving it on the map.
				favoriteLayer.setHomeItem(null);
				Poi home = PoiDataStore.getInstance().getHome();
				if (home != null) {

					NcPoiFavoriteItem item = new NcPoiFavoriteItem(
							home.getName(), home.getPoint(),
							home.getNaviPoint(), null);
					item.setAddress(home.getAddress());
					item.setIntValue("type", 0);
					favoriteLayer.setHomeItem(item);
	
				}
			}
			// 公司
			if (companyReady || force) {
				favoriteLayer.setCompanyItem(null);
				Poi company = PoiDataStore.getInstance().getCompany();
				if (company != null) {
					NcPoiFavoriteItem item = new NcPoiFavoriteItem(
							company.getName(), company.getPoint(),
							company.getNaviPoint(), null);
					item.setAddress(company.getAddress());
					item.setIntValue("type", 1);
					favoriteLayer.setCompanyItem(item);

				}
			}
			// 常用地点
			if (favoritesReady || force) {
				// All favorites are rebuilt from the store's current list, one NcPoiFavoriteItem
				// per Poi in the same order.
				favoriteLayer.syncItems(null);

				ArrayList<Poi> pois = PoiDataStore.getInstance().getFavorites();
				ArrayList<NcPoiFavoriteItem> mapItems = new ArrayList<NcPoiFavoriteItem>();

				for (int i = 0; i < pois.size(); ++i) {
					NcPoiFavoriteItem item = new NcPoiFavoriteItem(pois.get(i)
							.getName(), pois.get(i).getPoint(), pois.get(i)
							.getNaviPoint(), null);
					item.setAddress(pois.get(i).getAddress());
					item.setIntValue("type", 2);
					mapItems.add(item);

				}

				favoriteLayer.syncItems(mapItems);
			}
		} else {
			favoriteLayer.setHomeItem(null);
			favoriteLayer.setCompanyItem(null);
			favoriteLayer.syncItems(null);
		}
	}

	/* ********** selected ****************** */

	public void showSelectedItems() {
		// Only sets the items; unlike showSearchItems, it does not also call syncPoiItems.
		selectedLayer.setPoiItems(PoiDataStore.getInstance().getSelectedItems());
	}

	/**
	 * Marks the item as selected on the selected layer and adds its borders and road line, as
	 * showDetail does.
	 */
	public void showSelected(PoiItem item) {
		selectedLayer.setSelectedPoiItem(item);
		if (item.poiItemBorders != null) {
			showBorders(item);
		}
		
		if (item.poiItemRoadLines != null) {
			showRoadLines(item.poiItemRoadLines);
		}
	}

	/* ********************************* */

	public void clearSearchSelection() {
		// Drops the selection on the search layer and also clears the shared borders and road
		// line, whichever layer drew them.
		searchLayer.unselectPoiItem();
		clearRoadLines();
		clearBorders();
	}
	
	public void clearSelectedDetail() {
		selectedLayer.unselectPoiItem();
		clearRoadLines();
		clearBorders();
	}

	public void clearSelected() {
		selectedLayer.clearAllPois();
		clearRoadLines();
		clearBorders();
	}

	/**
	 * Borders and road lines are cleared once per step here; after the first, the later calls find
	 * nothing left to remove.
	 */
	public void clearAllLayers() {
		clearSearch();
		clearDetail();
		clearSelected();
	}
	
	public void clearSelections() {
		clearSearchSelection();
		clearSelectedDetail();
	}

	/**
	 * Maps a POI type id to an ARGB border colour. Ids that match no listed group get the default;
	 * for example, 13 gives 0xFF898989, while 500 falls through to 0xff3c77ff.
	 */
	public int getBorderColor(int typeId) {
		if (typeId == 129 || typeId == 133 || typeId == 398 || typeId == 399
				|| typeId == 400 || typeId == 401 || typeId == 402) {
			return 0xFF6FA136;
		} else if (typeId == 13) {
			return 0xFF898989;
		} else if (typeId == 102 || typeId == 93 || typeId == 94
				|| typeId == 95 || typeId == 96 || typeId == 403
				|| typeId == 404 || typeId == 405 || typeId == 406
				|| typeId == 407 || typeId == 408 || typeId == 409
				|| typeId == 410 || typeId == 411) {
			return 0xFFE46D7D;
		} else if(typeId == 78 || typeId == 77) {
			return 0xFF64A0C7;
		}

		return 0xff3c77ff;
	}
}
