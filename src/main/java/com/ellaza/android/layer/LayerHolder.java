package com.ellaza.android.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.util.statusbar.StatusBarLayout;

/**
 * 主界面的各图层（由CreateMapLayersTask创建，MainActivity显示）：根布局下依次为页面层容器、中间层、弹出层容器。
 */
public class LayerHolder {

	public static ViewGroup rootLayout;

	/** 页面层容器：空白背景、覆盖物层、页面层 */
	public static StatusBarLayout pageContainer;

	/** 弹出层容器：弹出层和提示按钮 */
	public static StatusBarLayout popupContainer;

	/** 页面与弹出层之间的中间层 */
	public static ViewGroup frameLayer;

	public static View blankView;

	public static ViewGroup overlayFrame;

	public static Button hiddenButton;
}
