/*
 * Lists subscriptions as a horizontal row of text cards, each itemWidth wide. setSubscriptions
 * replaces the adapter's own copy and redraws the row. Each bound card shows the subscription's
 * title, and a click asks ContentTracker to show that subscription by its id.
 */
package com.melvero.mca.go.live.actions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions that offer a channel, one card each; a card opens its subscription.
 */
public class UpsellingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final int itemWidth;
	private final List<ItaasSubscription> subscriptions = new ArrayList<>();

	public UpsellingAdapter(Context context, int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
	}

	/**
	 * Null empties the row instead of failing. The list is copied, so later changes to the
	 * caller's list do not appear until the next call.
	 */
	public void setSubscriptions(List<ItaasSubscription> subscriptions) {
		this.subscriptions.clear();
		if (subscriptions != null) this.subscriptions.addAll(subscriptions);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(context);
		view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ItaasSubscription subscription = subscriptions.get(position);
		((TextView) holder.itemView).setText(subscription.title);
		// Set on every bind, so a recycled card opens the subscription it shows now and not the
		// one it was first bound to.
		holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				com.melvero.mca.go.eventbus.dispatchers.ContentTracker.showSubscription(subscription.id);
			}
		});
	}

	@Override
	public int getItemCount() {
		return subscriptions.size();
	}
}
