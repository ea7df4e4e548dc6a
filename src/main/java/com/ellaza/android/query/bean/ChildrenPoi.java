/*
 * Holds the child POIs of a parent POI, split into one list per category. Gson fills each list
 * from the JSON member whose name matches the field's @SerializedName key, and a key absent from
 * the JSON leaves its field null. Every getter creates and stores an empty list on its first call
 * when the field is null, so callers always get a list they can iterate or add to, and any
 * additions land in this object. JsonParser reads this class through a nested Gson that registers
 * the Poi deserializer, so each listed Poi also gets its point and navi point.
 */
package com.ellaza.android.query.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * childrenPoi<br>
 * 将子POI按类别分别放到不同的集合中，json中的键为类别名称<br>
 */
public class ChildrenPoi {
	
	/**
	 * 机场到达／出发口
	 */
	@SerializedName("机场到达/出发口")
	private ArrayList<Poi> poi_arports;

	/**
	 * 餐饮设施
	 */
	@SerializedName("餐饮设施")
	private ArrayList<Poi> poi_foods;

	/**
	 * 公厕
	 */
	@SerializedName("公厕")
	private ArrayList<Poi> poi_restrooms;
	
	/**
	 * 金融设施
	 */
	@SerializedName("金融设施")
	private ArrayList<Poi> poi_federals;
	
	/**
	 * 停车场
	 */
	@SerializedName("停车场")
	private ArrayList<Poi> poi_parks;
	
	/**
	 * 附属
	 */
	@SerializedName("附属")
	private ArrayList<Poi> poi_others;
	
	/**
	 * 建筑物
	 */
	@SerializedName("建筑物")
	private ArrayList<Poi> poi_bulidings;
	
	/**
	 * 商铺
	 */
	@SerializedName("商铺")
	private ArrayList<Poi> poi_solds;
	
	/**
	 * 附属设施
	 */
	@SerializedName("附属设施")
	private ArrayList<Poi> poi_other_bulidings;
	
	/**
	 * 出入口
	 */
	@SerializedName("出入口")
	private ArrayList<Poi> poi_in_exits;
	
	/**
	 * 景区内景点
	 */
	@SerializedName("景区内景点")
	private ArrayList<Poi> poi_scenes;
	
	/**
	 * 地铁出入口
	 */
	@SerializedName("地铁出入口")
	private ArrayList<Poi> poi_subway_inouts;
	
	/**
	 * 商务设施
	 */
	@SerializedName("商务设施")
	private ArrayList<Poi> poi_bussiness;
	
	/**
	 * 娱乐设施
	 */
	@SerializedName("娱乐设施")
	private ArrayList<Poi> poi_funs;

	/**
	 * Returns the stored list itself rather than a copy, so a caller's add or remove changes this
	 * object; every getter below follows the same lazy pattern.
	 */
	public ArrayList<Poi> getPoi_arports() {
		if (poi_arports == null) {
			// Reached when the JSON had no such key or a setter stored null; the new list is kept,
			// so later calls return the same instance.
			poi_arports = new ArrayList<Poi>();
		}
		return poi_arports;
	}

	/**
	 * Stores the given reference as is; null is accepted, and the next getPoi_arports call then
	 * replaces it with a new empty list.
	 */
	public void setPoi_arports(ArrayList<Poi> poi_arports) {
		this.poi_arports = poi_arports;
	}

	public ArrayList<Poi> getPoi_foods() {
		if (poi_foods == null) {
			poi_foods = new ArrayList<Poi>();
		}
		return poi_foods;
	}

	public void setPoi_foods(ArrayList<Poi> poi_foods) {
		this.poi_foods = poi_foods;
	}

	public ArrayList<Poi> getPoi_restrooms() {
		if (poi_restrooms == null) {
			poi_restrooms = new ArrayList<Poi>();
		}
		return poi_restrooms;
	}

	public void setPoi_restrooms(ArrayList<Poi> poi_restrooms) {
		this.poi_restrooms = poi_restrooms;
	}

	public ArrayList<Poi> getPoi_federals() {
		if (poi_federals == null) {
			poi_federals = new ArrayList<Poi>();
		}
		return poi_federals;
	}

	public void setPoi_federals(ArrayList<Poi> poi_federals) {
		this.poi_federals = poi_federals;
	}

	public ArrayList<Poi> getPoi_parks() {
		if (poi_parks == null) {
			poi_parks = new ArrayList<Poi>();
		}
		return poi_parks;
	}

	public void setPoi_parks(ArrayList<Poi> poi_parks) {
		this.poi_parks = poi_parks;
	}

	/**
	 * Holds the 附属 category, which is a separate key and list from the 附属设施 category returned by
	 * getPoi_other_bulidings.
	 */
	public ArrayList<Poi> getPoi_others() {
		if (poi_others == null) {
			poi_others = new ArrayList<Poi>();
		}
		return poi_others;
	}

	public void setPoi_others(ArrayList<Poi> poi_others) {
		this.poi_others = poi_others;
	}

	public ArrayList<Poi> getPoi_bulidings() {
		if (poi_bulidings == null) {
			poi_bulidings = new ArrayList<Poi>();
		}
		return poi_bulidings;
	}

	public void setPoi_bulidings(ArrayList<Poi> poi_bulidings) {
		this.poi_bulidings = poi_bulidings;
	}

	public ArrayList<Poi> getPoi_solds() {
		if (poi_solds == null) {
			poi_solds = new ArrayList<Poi>();
		}
		return poi_solds;
	}

	public void setPoi_solds(ArrayList<Poi> poi_solds) {
		this.poi_solds = poi_solds;
	}

	public ArrayList<Poi> getPoi_other_bulidings() {
		if (poi_other_bulidings == null) {
			poi_other_bulidings = new ArrayList<Poi>();
		}
		return poi_other_bulidings;
	}

	public void setPoi_other_bulidings(ArrayList<Poi> poi_other_bulidings) {
		this.poi_other_bulidings = poi_other_bulidings;
	}

	public ArrayList<Poi> getPoi_in_exits() {
		if (poi_in_exits == null) {
			poi_in_exits = new ArrayList<Poi>();
		}
		return poi_in_exits;
	}

	public void setPoi_in_exits(ArrayList<Poi> poi_in_exits) {
		this.poi_in_exits = poi_in_exits;
	}

	public ArrayList<Poi> getPoi_scenes() {
		if (poi_scenes == null) {
			poi_scenes = new ArrayList<Poi>();
		}
		return poi_scenes;
	}

	public void setPoi_scenes(ArrayList<Poi> poi_scenes) {
		this.poi_scenes = poi_scenes;
	}

	public ArrayList<Poi> getPoi_subway_inouts() {
		if (poi_subway_inouts == null) {
			poi_subway_inouts = new ArrayList<Poi>();
		}
		return poi_subway_inouts;
	}

	public void setPoi_subway_inouts(ArrayList<Poi> poi_subway_inouts) {
		this.poi_subway_inouts = poi_subway_inouts;
	}

	public ArrayList<Poi> getPoi_bussiness() {
		if (poi_bussiness == null) {
			poi_bussiness = new ArrayList<Poi>();
		}
		return poi_bussiness;
	}

	public void setPoi_bussiness(ArrayList<Poi> poi_bussiness) {
		this.poi_bussiness = poi_bussiness;
	}

	/**
	 * Last of the category getters; like the others it never returns null.
	 */
	public ArrayList<Poi> getPoi_funs() {
		if (poi_funs == null) {
			poi_funs = new ArrayList<Poi>();
		}
		return poi_funs;
	}

	/**
	 * Replaces the whole list, so a list obtained earlier from getPoi_funs is no longer this
	 * object's list.
	 */
	public void setPoi_funs(ArrayList<Poi> poi_funs) {
		this.poi_funs = poi_funs;
	}

}
