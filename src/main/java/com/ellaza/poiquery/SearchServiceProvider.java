/*
 * Int codes naming a search service provider: 0 is unknown and 1 to 3 name specific providers.
 */
package com.ellaza.poiquery;

public class SearchServiceProvider {
	public static final int SearchServiceProvider_unknown = 0;
	public static final int SearchServiceProvider_naviCore = 1;
	public static final int SearchServiceProvider_search2015 = 2;
	public static final int SearchServiceProvider_nglp = 3;
}
