/*
 * TagAdapter for watched content. It inflates item_mytv_watched rows into a WatchedViewHolder with
 * this adapter as host, then hands binding to WatchedViewHolder.bind along with the tag, the
 * static compact flag and the subscriptions list.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserTag;

import ec.movistar.go.R;

import java.util.List;

public final class WatchedAdapter extends TagAdapter {

	public WatchedAdapter(Context context, int coverWidth, int coverHeight, List<Subscription> subscriptions) {
		super(context, coverWidth, coverHeight, subscriptions);
	}
	
	@Override
	public final TagViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
		final View view = inflater.inflate(R.layout.item_mytv_watched, parent, false);
		final TagViewHolder holder = new WatchedViewHolder(view, this);
		return holder;
	}

	@Override
	protected final void bindTagViewHolder(final TagViewHolder holder, final UserTag tag) {
		// The cast holds because createItemViewHolder is the only source of non-footer holders,
		// and footer rows never reach this method. The subscriptions passed here may be null if
		// the adapter was built or updated with null.
		WatchedViewHolder.bind((WatchedViewHolder)holder, tag, compactLayout, this.subscriptions);
	}

}
