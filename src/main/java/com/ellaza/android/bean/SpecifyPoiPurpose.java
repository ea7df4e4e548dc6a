/*
 * Purposes a chosen POI can serve on the search result page: origin, terminal, three via points,
 * continuing navigation, home and company. Each constant has its own body that overrides both
 * abstract methods, returning a drawable resource id for the button icon and a hard-coded label.
 * VIA1 to VIA3, HOME and COMPANY all return the same waypoint icon, so only the label tells HOME
 * and COMPANY apart from the via points. The three via constants return identical label text.
 */
package com.ellaza.android.bean;

import com.ellaza.android.mapbarmap.R;

/**
 * 指定POI的目的：起点、经由点、终点等。
 * <ul>
 * <li>{@link #ORIGIN}代表起点
 * <li>{@link #VIA1}代表经由点1
 * <li>{@link #VIA2}代表经由点2
 * <li>{@link #VIA3}代表经由点3
 * <li>{@link #TERMINAL}代表终点
 * <li>{@link #NAVI}代表继续导航
 * <li>{@link #HOME}代表家
 * <li>{@link #COMPANY}代表公司
 * </ul>
 */
public enum SpecifyPoiPurpose {

	/**
	 * 起点
	 */
	ORIGIN {
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_start;
		}

		@Override
		public String getSearchResultButtonName() {
			return "设置起点";
		}
	},
	/**
	 * 终点
	 */
	TERMINAL {
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_end;
		}

		@Override
		public String getSearchResultButtonName() {
			return "设置终点";
		}
	},
	/**
	 * 经由点1
	 */
	VIA1 {
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_waypoint;
		}

		@Override
		public String getSearchResultButtonName() {
			return "设置途经点";
		}

	},
	/**
	 * 经由点2
	 */
	VIA2 {
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_waypoint;
		}

		@Override
		public String getSearchResultButtonName() {
			return "设置途经点";
		}
	},
	/**
	 * 经由点3
	 */
	VIA3 {
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_waypoint;
		}
		
		@Override
		public String getSearchResultButtonName() {
			return "设置途经点";
		}
	},
	/**
	 * 继续导航
	 */
	NAVI{
		// NAVI is the only purpose that uses a pressed-state map icon rather than a search-button
		// icon.
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_map_go_pressed;
		}

		@Override
		public String getSearchResultButtonName() {
			return "继续导航";
		}	
	},
	
	/**
	 * HOME and COMPANY borrow the waypoint icon, so on the button only their labels differ from
	 * the via points.
	 */
	HOME{
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_waypoint;
		}

		@Override
		public String getSearchResultButtonName() {
			return "设置家";
		}	
	},
	COMPANY{
		@Override
		public int getSearchResultButtonIcon() {
			return R.drawable.fdnavi_ico_search_btns_waypoint;
		}
		
		@Override
		public String getSearchResultButtonName() {
			return "设置公司";
		}	
	};

	/**
	 * 返回POI在搜索结果页中，按钮的图标。
	 */
	public abstract int getSearchResultButtonIcon();

	/**
	 * Returns the button label for this purpose; since the method is abstract, any new constant
	 * must supply both a label and an icon or the enum will not compile.
	 */
	public abstract String getSearchResultButtonName();

}
