package com.ellaza.trail;

/**
 *足迹状态
 *
 */
enum TRAIL_STATE_TYPE
{
	NORMAL,			//正常
	NEED_ADD,		//需要添加到服务器
	NEED_DELETE,	//需要从服务器删除
	NEED_UPDATE,	//需要跟新
	NEED_LOAD,		//需要下载
	NEED_NOSYNC,	//需要上传
	NEED_CLEAR    
}
