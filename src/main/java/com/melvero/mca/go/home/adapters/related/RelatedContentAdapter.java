/*
 * Shows the contents related to a catalogue entry as a horizontal row of text cards, each itemSize
 * wide and as tall as its title. setItems replaces the adapter's own copy of the items and redraws
 * the whole row. onCreateViewHolder creates a bare TextView for each card, and onBindViewHolder
 * writes the item's title into it.
 */
package com.melvero.mca.go.home.adapters.related;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents related to a live programme: one card (its title) each.
 */
public class RelatedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final int itemSize;
	private final List<ItaasGenericCatalogItem> items = new ArrayList<>();

	public RelatedContentAdapter(Context context, int itemSize, String resourceUrl) {
		this.context = context;
		this.itemSize = itemSize;
	}

	/**
	 * items must not be null (it is copied with addAll); because it is copied, the caller may
	 * reuse its list afterwards.
	 */
	public void setItems(List<ItaasGenericCatalogItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(context);
		view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(items.get(position).getTitle());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
