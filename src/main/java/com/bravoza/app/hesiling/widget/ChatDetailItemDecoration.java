/*
 * Gives every grid item the same half-space inset on all four sides.
 */
package com.bravoza.app.hesiling.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 宫格条目四周各留 space 的一半，相邻条目相隔 space
 */
public class ChatDetailItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ChatDetailItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: space 11 gives 5 per side, so neighbours sit 10 apart and the outer
        // edge gets 5.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
