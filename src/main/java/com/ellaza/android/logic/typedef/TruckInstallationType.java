/*
 * Integer category codes for installation points. They run from 0 to 7 with no gaps, and 7 stands
 * for every category together.
 */
package com.ellaza.android.logic.typedef;

public class TruckInstallationType {
	public static int TRUCK_WATER = 1;//存放点	          
	public static int TRUCK_CHECK = 2;//监察局	         
	public static int TRUCK_BUFFER = 3;//缓冲区	         
	public static int TRUCK_COOL = 4;//酒餐店	     
	public static int TRUCK_PARKING = 5;//停车场
	public static int TRUCK_SERVICEAREA = 6;//服务区
	public static int TRUCK_ALL = 7;//全部安装点	
	public static int TRUCK_RESTRICTION = 0;//限行区域
}
