/*
 * Keeps shared, in-memory lists of search results, selected items, and the home, company and
 * favorite places, reached through the getInstance singleton. Search and selected lists change
 * only when callers add or clear them; the getters return the live lists, so changes callers make
 * through them show here too. The favorite data is kept in step with the favorites provider: a
 * listener registered in the constructor turns each FavoriteEvent into setHome, setCompany,
 * addFavorite and similar calls. Each of those calls then tells the single ChangeListener, if one
 * is set, which of the three groups changed.
 */
package com.fenmerex.navi.util.poi;

import com.ellaza.android.mapbarmap.db.FavoriteEvent;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.Vector;

/*
数据存储
 */
public class PoiDataStore {

	/**
	 * Each PoiItem list has a Poi list of the same role beside it; the two are filled and cleared
	 * by separate calls, so nothing here keeps their contents matched.
	 */
	private ArrayList<PoiItem> searchItems;
	private ArrayList<Poi> searchPois;
	private ArrayList<PoiItem> selectedItems;
	private ArrayList<Poi> selectedPois;

	/**
	 * homePois and companyPois each hold at most one entry, because their setters clear the list
	 * before adding.
	 */
	private ArrayList<Poi> homePois;
	private ArrayList<Poi> companyPois;
	private ArrayList<Poi> favoritePois;

	/**
	 * Called after the home, company or favorites data has been replaced, added to or cleared, but
	 * not by clearAllFavorites.
	 */
	public interface ChangeListener {
		void onHomeChanged();

		void onCompanyChanged();

		void onFavoritesChanged();
	}

	/**
	 * Only one listener is kept; setChangeListener replaces any earlier one, and null turns
	 * notifications off.
	 */
	private ChangeListener listener;

	public PoiDataStore() {
		searchItems = new ArrayList<PoiItem>();
		searchPois = new ArrayList<Poi>();
		selectedItems = new ArrayList<PoiItem>();
		selectedPois = new ArrayList<Poi>();
		homePois = new ArrayList<Poi>();
		companyPois = new ArrayList<Poi>();
		favoritePois = new ArrayList<Poi>();

		// Java runs instance field initializers before the constructor body, so favoriteListener
		// is already built here even though it is declared further down.
		FavoriteProviderUtil.addFavoriteListeners(favoriteListener);
	}

	public void setChangeListener(ChangeListener l) {
		listener = l;
	}

	static PoiDataStore instance;

	/**
	 * Created lazily on first call; later calls return that same object.
	 */
	public static PoiDataStore getInstance() {
		if (instance == null) {
			instance = new PoiDataStore();
		}
		return instance;
	}

	public void addSearchItems(ArrayList<PoiItem> items) {
		searchItems.addAll(items);
	}

	public void addSearchPois(ArrayList<Poi> items) {
		searchPois.addAll(items);
	}

	public void clearSearchItems() {
		searchItems.clear();
	}

	public void clearSearchPois() {
		searchPois.clear();
	}

	public ArrayList<PoiItem> getSearchItems() {
		return searchItems;
	}

	public ArrayList<Poi> getSearchPois() {
		return searchPois;
	}

	public void addSelectedItems(ArrayList<PoiItem> items) {
		selectedItems.addAll(items);
	}

	public void clearSelectedPois() {
		selectedPois.clear();
	}

	public void addSelectedPois(ArrayList<Poi> items) {
		selectedPois.addAll(items);
	}

	public void clearSelectedItems() {
		selectedItems.clear();
	}

	public ArrayList<PoiItem> getSelectedItems() {
		return selectedItems;
	}

	public ArrayList<Poi> getSelectedPois() {
		return selectedPois;
	}

	// 判断poiitem是否在搜索结果列表中存在
	public int indexOfSearchItem(PoiItem poiItem) {
		// Returns the index of the first entry whose name, address and position coordinates all
		// match poiItem, or -1 when none does or the list is empty.
		if ((searchItems != null) && searchItems.size() > 0) {
			for (int i = 0; i < searchItems.size(); i++) {
				if (poiItem.name.equals(searchItems.get(i).name)
						&& poiItem.address.equals(searchItems.get(i).address)
						&& poiItem.position.equals(
								searchItems.get(i).position.x,
								searchItems.get(i).position.y)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Same matching as indexOfSearchItem, but over the selected items.
	 */
	public int indexOfSelectedItem(PoiItem poiItem) {
		if ((selectedItems != null) && selectedItems.size() > 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				if (poiItem.name.equals(selectedItems.get(i).name)
						&& poiItem.address.equals(selectedItems.get(i).address)
						&& poiItem.position.equals(
								selectedItems.get(i).position.x,
								selectedItems.get(i).position.y)) {
					return i;
				}
			}
		}
		return -1;
	}

	/* *********** favorites ************* */

	public void clearAllFavorites() {
		// Empties all three favorite groups without notifying the listener.
		homePois.clear();
		companyPois.clear();
		favoritePois.clear();
	}

	/**
	 * Replaces the single home entry and then notifies, so getHome already returns the new value
	 * inside onHomeChanged.
	 */
	public void setHome(Poi poi) {
		homePois.clear();
		homePois.add(poi);
		if (listener != null) {
			listener.onHomeChanged();
		}
	}

	public void clearHome() {
		homePois.clear();
		if (listener != null) {
			listener.onHomeChanged();
		}
	}

	public void setCompany(Poi poi) {
		companyPois.clear();
		companyPois.add(poi);
		if (listener != null) {
			listener.onCompanyChanged();
		}
	}

	public void clearCompany() {
		companyPois.clear();
		if (listener != null) {
			listener.onCompanyChanged();
		}
	}

	/**
	 * Replaces the whole favorites list with the given items and fires one onFavoritesChanged.
	 */
	public void setFavorites(ArrayList<Poi> items) {
		favoritePois.clear();
		favoritePois.addAll(items);
		if (listener != null) {
			listener.onFavoritesChanged();
		}
	}

	public void addFavorite(Poi item) {
		favoritePois.add(item);
		if (listener != null) {
			listener.onFavoritesChanged();
		}
	}

	public void clearFavoritePois() {
		favoritePois.clear();
		if (listener != null) {
			listener.onFavoritesChanged();
		}
	}

	/**
	 * Returns the single stored entry, or null after clearHome or before any home is set.
	 */
	public Poi getHome() {
		if (homePois.size() > 0) {
			return homePois.get(0);
		}
		return null;
	}

	public Poi getCompany() {
		if (companyPois.size() > 0) {
			return companyPois.get(0);
		}
		return null;
	}

	public ArrayList<Poi> getFavorites() {
		return favoritePois;
	}

	/**
	 * Category flag 1 means home, 2 means company and 3 means favorites. For home and company, ADD
	 * and UPDATE both replace the entry and DELETE clears it. For favorites, ADD appends the new
	 * Poi, while DELETE and UPDATE reload the whole list from the provider. Any other flag or mode
	 * is ignored.
	 */
	private Listener.GenericListener<FavoriteEvent> favoriteListener = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			onFavoriteEvent((FavoriteEvent) eventInfo);
		}

		public void onFavoriteEvent(FavoriteEvent eventInfo) {

			int kind = eventInfo.getCategoryFlag();

			FavoriteEvent.EventMode eventModel = eventInfo.getEventMode();

			Poi newPoi = eventInfo.getNewPoi();

			// 要动态更新的数据
			if (kind == 2) {
				// 公司
				if (FavoriteEvent.EventMode.ADD == eventModel) {
					// 新增记录
					setCompany(newPoi);
				} else if (FavoriteEvent.EventMode.DELETE == eventModel) {
					// 删除记录
					clearCompany();
				} else if (FavoriteEvent.EventMode.UPDATE == eventModel) {
					// 更改记录
					setCompany(newPoi);
				}
			} else if (kind == 1) {
				// 家
				if (FavoriteEvent.EventMode.ADD == eventModel) {
					// 新增记录
					setHome(newPoi);
				} else if (FavoriteEvent.EventMode.DELETE == eventModel) {
					// 删除记录
					clearHome();
				} else if (FavoriteEvent.EventMode.UPDATE == eventModel) {
					// 更改记录
					setHome(newPoi);
				}
			} else if (kind == 3) {
				// 收藏
				if (FavoriteEvent.EventMode.ADD == eventModel) {
					// 新增记录
					addFavorite(newPoi);
				} else if (FavoriteEvent.EventMode.DELETE == eventModel) {
					// 删除记录
					reloadFavorites();
				} else if (FavoriteEvent.EventMode.UPDATE == eventModel) {
					// 更改记录
					reloadFavorites();
				}
			}
		}
	};

	/**
	 * Queries the provider with category argument 1 and replaces favoritePois with the result
	 * through setFavorites, which also fires onFavoritesChanged.
	 */
	private void reloadFavorites() {
		Vector vector = FavoriteProviderUtil.queryDatasByCategory(GlobalUtil.getContext(), 1);
		ArrayList<Poi> favorites = new ArrayList<Poi>(vector);
		setFavorites(favorites);
	}
}
