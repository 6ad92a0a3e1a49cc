/*
 * Shows recommended VOD titles as a horizontal row of plain text cards, each itemWidth wide and as
 * tall as its title. setItems copies the given titles into the adapter's own list and redraws the
 * row. onCreateViewHolder builds a bare TextView for each card. onBindViewHolder writes the item's
 * title into it and sets a click that hands the item, its position and the adapter's analytics
 * event type to ContentTracker.openVoDDetail.
 */
package com.melvero.mca.go.home.adapters.carousels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles recommended beside a VOD title, one card (its title) each; a card opens its detail.
 */
public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final int itemWidth;
	private final AnalyticsEventType eventType;
	/**
	 * The adapter's own copy: later changes to the list passed to setItems do not show until
	 * setItems is called again.
	 */
	private final List<ItaasVodCatalogItem> items = new ArrayList<>();
	private List<? extends Subscription> subscriptions;

	public RecommendationAdapter(Context context, int itemWidth, String language, AnalyticsEventType eventType) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.eventType = eventType;
	}

	/**
	 * items must not be null, because the titles are copied with addAll; the old titles are
	 * cleared first, so the row shows exactly the new ones.
	 */
	public void setItems(List<ItaasVodCatalogItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setSubscriptions(List<? extends Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(context);
		view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ItaasVodCatalogItem item = items.get(position);
		((TextView) holder.itemView).setText(item.getTitle());
		// The listener is replaced on every bind, so a recycled card opens the item it shows now,
		// at the position it was last bound to.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentTracker.openVoDDetail(item, null, item.uxReference, eventType, position, AnalyticsContentType.UNKNOWN);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
