package com.fenmerex.navi.viewer.widget.routepanel;

import android.view.View;

/**
 * 组件非普通交互行为（即区别于触摸事件）通用接口<br>
 * 如触摸事件，使用系统的{@link View.OnClickListener} {@link View.OnTouchListener}即可
 */
public interface WidgetActionListener {

	/**
	 * 通用的{@link View}点击<br>
	 */
	void onViewClick(View view);
	/**
	 * 通用的{@link View}开关<br>
	 */
	void onViewToggle(View view, boolean on);
	
	/**
	 * 文本改变<br>
	 */
	void onTextChange(String text);
	/**
	 * 文本开关<br>
	 */
	void onTextToggle(String text, boolean on);
	
	/**
	 * 消失<br>
	 */
	void onDismiss();
}
