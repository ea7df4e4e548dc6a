package com.fenmerex.navi.util.customrecyclerview;

/**
 * 菜单项点击时交给监听的信息：方向（-1 右侧菜单，1 左侧菜单）、条目位置与菜单项位置
 */
public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int direction;
    private final int adapterPosition;
    private final int menuPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int adapterPosition, int menuPosition) {
        this.layout = layout;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.menuPosition = menuPosition;
    }

    public void closeMenu() {
        layout.smoothCloseMenu();
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public int getMenuPosition() {
        return menuPosition;
    }
}
