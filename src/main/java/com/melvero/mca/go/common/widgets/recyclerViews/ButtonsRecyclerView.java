package com.melvero.mca.go.common.widgets.recyclerViews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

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
}
