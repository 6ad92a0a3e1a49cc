/*
 * Creates horizontally scrolling RecyclerViews for the detail pages' carousels and attaches
 * adapters to them. itemSize is computed once, from the screen width, when the helper is built,
 * and is public so adapters can size their cards to match.
 */
package com.melvero.mca.go.home.recommendations;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;

/**
 * Builds the carousels of the detail pages: a horizontal list with items of a size fitted to the
 * screen.
 */
public class RecommendationHelper {

	private final Activity activity;
	public final int itemSize;

	public RecommendationHelper(Activity activity) {
		this.activity = activity;
		this.itemSize = DeviceUtils.calculateItemWidth(DeviceUtils.getScreenWidth(activity), activity);
	}

	public View createView(RecommendationType type) {
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		return list;
	}

	/**
	 * The view must be one returned by createView, since it is cast to RecyclerView here.
	 */
	public void setupView(View view, RecyclerView.Adapter<?> adapter, AnalyticsEventType swipeEvent) {
		((RecyclerView) view).setAdapter(adapter);
	}
}
