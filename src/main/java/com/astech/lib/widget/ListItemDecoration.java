/*
 * Paints dividers in onDraw, beneath the rows, from each laid-out child's bottom edge across the
 * list's inner width.
 */
package com.astech.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a thin grey divider under every row but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public ListItemDecoration(Context context) {
        paint.setColor(0xFFE0E0E0);
        // At least one pixel: on a 0.75 density screen 1 dp gives 0.75, which the cast would
        // truncate to 0.
        height = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Skips the last attached child, which is the last row on screen rather than necessarily
        // the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
