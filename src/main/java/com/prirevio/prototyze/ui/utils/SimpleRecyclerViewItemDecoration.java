package com.prirevio.prototyze.ui.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around list cards: space pixels on every side; section type 0 (a plain list)
 * doubles the space above the first card.
 */
public class SimpleRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int sectionType;

    public SimpleRecyclerViewItemDecoration(int space) {
        this.space = space;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        int position = parent.getChildAdapterPosition(view);
        outRect.top = (position == 0 && sectionType == 0) ? 2 * space : 0;
    }
}
