package com.ellaza.violation.util;

/**
 * Addresses of the violation service and the product the requests are made for.
 */
public class Config {
	private static final String HOST = System.getProperty("server.violation", "http://violation.routeguide.example/cv/");
	public static final String CV_CITYLIST_URL = HOST + "citylist";
	public static final String CV_QUERY_VIOLATION_URL = HOST + "query";
	public static final String CV_BIND_USER_URL = HOST + "binduser";
	public static String MAPBAR_TRINITY = "";

	public static void setTrinity(String trinity) {
		MAPBAR_TRINITY = trinity;
	}
}
