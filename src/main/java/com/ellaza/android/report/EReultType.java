/*
 * Integer result codes; the timeout code is 7, not the next value after failure.
 */
package com.ellaza.android.report;

public class EReultType {
	public static final int RESULT_SUCCESS=0; /*成功*/
	public static final int RESULT_FAIL=1; /*失败*/
	public static final int RESULT_TIME_OUT=7; /*超时*/
}
