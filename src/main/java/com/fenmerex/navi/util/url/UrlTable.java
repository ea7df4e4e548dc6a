package com.fenmerex.navi.util.url;

/**
 * 每种服务当前使用的地址类型：table[typeId] = {typeId, kind}。kind 为 1 用配置中的在线地址，
 * 0 用备用地址；服务端下发的开关经 {@link UrlHelper2#setTableValue(int, int)} 改写。
 */
public class UrlTable {
	static final int TYPE_COUNT = 30;
	static int[][] table = new int[TYPE_COUNT][2];

	static {
		for (int i = 0; i < TYPE_COUNT; i++) {
			table[i][0] = i;
			table[i][1] = 1;
		}
	}
}
