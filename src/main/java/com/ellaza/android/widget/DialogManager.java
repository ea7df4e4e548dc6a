/*
 * Holds the one CustomDialog that show registered and dismiss clears, so dismissCurrent can close
 * it from anywhere.
 */
package com.ellaza.android.widget;

/**
 * 解决同一时间只存在一个Dialog
 * 
 */
public class DialogManager {
	
	public static class InstanceHolder {
		/**
		 * Created lazily, when InstanceHolder is first loaded.
		 */
		private static final DialogManager INSTANCE = new DialogManager();
	}
	
	public static DialogManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private DialogManager() {
	}
	
	private CustomDialog currentDialog;
	
	/**
	 * 关闭当前的对话框，保证同一时间只有一个对话框
	 */
	public void dismissCurrent() {
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}
	
	/**
	 * 只能在CustomDialog中调用
	 * @param dialog
	 */
	void setCurrent(CustomDialog dialog) {
		this.currentDialog = dialog;
	}

}
