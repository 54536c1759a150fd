/*
 * Draws a strip in the dark primary color along the bottom edge of each visible row. The strip
 * spans the list's width inside its left and right padding.
 */
package com.ZaltaVo.samson.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaltaVo.samson.R;

// A divider under each row
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float height;

    public RecyclerViewDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        // Density is pixels per dp, so the strip is 1dp thick, which is 3 pixels on a 3x screen.
        height = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom() - height,
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
