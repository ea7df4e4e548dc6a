/*
 * Holds a single empty test method that performs no work.
 */
package com.ellaza.android.network.net_framework;

public class NetTest {
	public void test(){
	}
	

}
