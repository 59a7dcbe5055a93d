/*
 * Reserves a gap of mDividerSize pixels after list items and paints a solid bar into it.
 * getItemOffsets and onDraw share hasDivider and the same orientation test, so the space left and
 * the bar drawn always agree: a bottom gap with a bar across the parent's width, or a right-hand
 * gap with a bar down its height, both inset by the parent's padding.
 */
package com.bravoza.app.hesiling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：HORIZONTAL 画在每行下面的横线，VERTICAL 画在每项右边的竖线；showLast 为 false 时最后一项后面不画
 */
public class RecycleViewDividerForList extends RecyclerView.ItemDecoration {
    private int mOrientation;
    private boolean mShowLast;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar.
     */
    private int mDividerSize = 2;
    private Paint mPaint = new Paint();

    public RecycleViewDividerForList(Context context, int orientation, boolean showLast) {
        mOrientation = orientation;
        mShowLast = showLast;
        mPaint.setColor(0xFF3A4A5E);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // True for every item when mShowLast is set; otherwise false only for the adapter's final
        // position, e.g. with 5 items positions 0 to 3 get a divider and 4 does not.
        return mShowLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The bar sits exactly in the gap getItemOffsets left below the child, from
                // child.getBottom() down by mDividerSize.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mDividerSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
