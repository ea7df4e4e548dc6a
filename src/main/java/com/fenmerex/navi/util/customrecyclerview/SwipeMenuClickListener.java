package com.fenmerex.navi.util.customrecyclerview;

/**
 * 侧滑菜单项点击
 */
public interface SwipeMenuClickListener {
    void onItemClick(SwipeMenuBridge bridge);
}
