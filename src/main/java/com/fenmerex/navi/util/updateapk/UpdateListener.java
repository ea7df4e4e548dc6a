package com.fenmerex.navi.util.updateapk;

/**
 * 升级的监听器
 */
public interface UpdateListener {

	/**
	 * 开始
	 */
	void onStart();
	
	/**
	 * 进行中
	 * @param percent  进度百分比
	 * @param completeSize  完成的大小
	 * @param fileSize  文件大小
	 */
	void onProgress(int percent,int completeSize,int fileSize);
	
	/**
	 * 成功回调
	 */
	void onSuccess();
	
	/**
	 * 失败回调
	 */
	void onFailure();
}
