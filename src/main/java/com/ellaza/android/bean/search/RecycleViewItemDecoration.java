/*
 * Paints divider lines for a `RecyclerView`. For each visible child, `onDraw` strokes a 2-pixel
 * line down the right edge and one along the bottom, in a color taken from resources. `onDraw`
 * runs before the children are drawn, so the lines sit beneath item views.
 */
package com.ellaza.android.bean.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.R;

public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default offsets reserve no extra space, so the lines fall on the children's own
        // edges rather than in gaps between them.
        super.getItemOffsets(outRect, view, parent, state);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawOneVertical(c,parent);
        super.onDraw(c, parent, state);
    }

    // Draws a right and a bottom border line for every visible child
    private void drawOneVertical(Canvas c, RecyclerView parent) {
        // A new `Paint` is built on every draw pass, and the color is looked up again each time.
        final Paint paint= new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_search_main_bg_color));
        int count = parent.getChildCount();
        float  left,top,bottom,right;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // `getX` and `getY` include any translation, so the lines follow items while they are
            // animating.
            left = child.getX();
            top = child.getY();
            right = left + child.getWidth();
            bottom = top + child.getHeight();
            // Only right and bottom edges are drawn. Neighbouring items' lines close the grid,
            // while the first row's top and first column's left get no line.
            c.drawLine(right, top, right, bottom, paint);
            c.drawLine(left, bottom, right, bottom, paint);
        }
    }

}
