package com.ellaza.trail;

/**
 * 足迹类型
 *
 */
enum TRAIL_TYPE
{
	AUTO_TRAIL,	//自动去足迹
	MENU_TRAIL	//从菜单进入
}
