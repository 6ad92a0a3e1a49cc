package com.melvero.mca.go.common.widgets.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space between the items of a horizontal list.
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public HorizontalSpaceDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (parent.getChildAdapterPosition(view) > 0) {
			outRect.left = space;
		}
	}
}
