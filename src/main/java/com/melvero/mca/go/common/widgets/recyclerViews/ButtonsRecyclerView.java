package com.melvero.mca.go.common.widgets.recyclerViews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melvero.mca.go.common.device.DeviceUtils;

/**
 * The action buttons of a detail page: wrapped in rows on tablets, one under another on phones.
 */
public class ButtonsRecyclerView extends RecyclerView {

	public ButtonsRecyclerView(Context context) {
		this(context, null);
	}

	public ButtonsRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(DeviceUtils.isTablet(context) ? new FlexboxLayoutManager(context) : new LinearLayoutManager(context));
		setNestedScrollingEnabled(false);
	}

	/** The width the buttons may take (tablets: the screen less the page padding). */
	public void setWidth(int width) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			params.width = width;
			setLayoutParams(params);
		}
	}
}
