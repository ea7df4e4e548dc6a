/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView can still scroll toward its
 * top (goingUp) or its bottom. It returns 0 for null, for other view types, and for lists with no
 * children or no adapter. List estimates assume every row is as tall as the visible edge row they
 * measure.
 */
package com.fenmerex.navi.util.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 计算各种滚动容器（ScrollView、ListView、RecyclerView）上下滚动识别有多少像素<br>
 * 使用关联的主要接口：getScrollDistance(View view, boolean goingUp)
 */
 public class ScrollDistanceCalculator {
     public int getScrollDistance(View view, boolean goingUp) {
        if (view == null) {
            return 0;
        }

        if (view instanceof ScrollView) {
            ScrollView scrollView = ((ScrollView) view);
            if (goingUp) {
                return scrollView.getScrollY();
            } else {
                // Distance left below the viewport is the content bottom minus the viewport
                // bottom; for example, child bottom 2000, height 800 and scrollY 900 give 300.
                // Only the first child is read, since a ScrollView holds one.
                return scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        }

        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) return 0;
                if (goingUp) {
                    View firstVisibleChild = listView.getChildAt(0);
                    // Rows above times row height, plus the hidden part of the first row. Example:
                    // height 100, first position 5, top -30 gives 100*5 - (-30) = 530.
                    return firstVisibleChild.getHeight() * listView.getFirstVisiblePosition() - firstVisibleChild.getTop();
                } else {
                    View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows below the last visible one times its height, plus its overhang.
                    // Example: 20 items, last position 14, height 100, child bottom 1050, list
                    // bottom 1000 gives 5*100 + 50 = 550.
                    return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastVisibleChild.getHeight() + lastVisibleChild.getBottom() - listView.getBottom();
                }
            }
        }

        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) return 0;
                if (goingUp) {
                    View firstVisibleChild = recyclerView.getChildAt(0);
                    // Same formula as the ListView case, but it uses decorated sizes so item
                    // decorations count toward row height.
                    return recyclerView.getChildLayoutPosition(firstVisibleChild) * layoutManager.getDecoratedMeasuredHeight(firstVisibleChild) - layoutManager.getDecoratedTop(firstVisibleChild);
                } else {
                    View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // Rows below the last child times its decorated height, plus the decorated
                    // bottom minus the view's bottom.
                    return (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastVisibleChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastVisibleChild) + layoutManager.getDecoratedBottom(lastVisibleChild) - recyclerView.getBottom();
                }
            }
        }

        return 0;
    }
}
