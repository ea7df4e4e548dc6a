package com.fenmerex.navi.util.url;

/**
 * nkvdServeUrl.cfg 中各项的键，按文件中的顺序排列；每项对应一个服务类型与地址类型。
 * 文件格式为 "键": "地址",...，每种服务先列在线地址（kind 1），再列备用地址（kind 0）。
 */
public class DefaultUrlTable {
	private static final String[] KEYS = { "map", "evImage", "model", "roadNet", "routing", "tmc",
			"tmcTimestamp5min", "tmcTimestamp1min", "naviTmc", "search", "reverseGeocoding", "enrouteSearch",
			"dataStore", "ttsDataStore", "enrouteRestriction", "restrictionBrowser", "dynamic4S", "ev",
			"graphic", "rangeSpider", "weather", "gas", "parking", "trafficEvent", "carExpandView",
			"carRouting", "carEnrouteRestriction", "carCommute", "truckCommute", "version" };

	final Entry[] entries = new Entry[KEYS.length * 2];

	DefaultUrlTable() {
		for (int i = 0; i < KEYS.length; i++) {
			entries[2 * i] = new Entry(KEYS[i], i, 1);
			entries[2 * i + 1] = new Entry(KEYS[i] + "Backup", i, 0);
		}
	}

	static class Entry {
		final String key;
		final int typeId;
		final int kind;

		Entry(String key, int typeId, int kind) {
			this.key = key;
			this.typeId = typeId;
			this.kind = kind;
		}
	}
}
