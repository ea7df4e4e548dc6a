package com.fenmerex.navi.util.customrecyclerview;

/**
 * 为每种条目创建左右侧滑菜单
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
