/*
 * Adds a right offset after each item except the last, so the row ends without a trailing gap.
 */
package com.melvero.mca.go.common.widgets.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space after every item but the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// With 3 items and spacing 8, positions 0 and 1 get 8 px on the right and position 2 gets
		// none.
		if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
			outRect.right = spacing;
		}
	}
}
