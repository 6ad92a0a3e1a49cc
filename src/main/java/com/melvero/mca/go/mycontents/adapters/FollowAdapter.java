/*
 * Binds followed-series tags into rows of the follow layout on top of TagAdapter.
 * createItemViewHolder builds a FollowViewHolder with this adapter as its MyTvHost, and
 * bindTagViewHolder fills that holder from the tag's tagged content and resume value, then hooks
 * the remove view to the holder's tag menu.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.Subscription;
import com.melvero.mca.gvpclient.model.UserTag;
import com.melvero.mca.gvpclient.model.interfaces.SerieItem;
import com.melvero.mca.gvpclient.model.type.CommercializationType;

import ec.movistar.go.R;

import java.util.List;

public final class FollowAdapter extends TagAdapter
{
	public FollowAdapter( Context context, int coverWidth, int coverHeight, List<Subscription> subscriptions )
	{
		super(context, coverWidth, coverHeight, subscriptions);
	}

	@Override
	public final TagViewHolder createItemViewHolder( LayoutInflater inflater, ViewGroup parent )
	{
		View itemView = inflater.inflate(R.layout.item_mytv_follow, parent, false);
		return new FollowViewHolder(itemView, this);
	}

	@Override
	protected final void bindTagViewHolder( TagViewHolder vholder, UserTag tag )
	{
		// The cast relies on holders coming from createItemViewHolder, which builds only
		// FollowViewHolder.
		FollowViewHolder holder = (FollowViewHolder) vholder;
		SimpleItem item = tag.taggedContent;

		holder.titleView.setSerieNameText(item);
		holder.subtitleView.setEpisodeText(item);
		holder.genreView.setGenreText(item, R.string.genre_serie, 1);
		holder.coverLayout.reset();
		holder.coverLayout.loadCover(item, this.coverWidth, this.coverHeight, this.subscriptions);
		// A tag with no tagged content throws NullPointerException here at the latest.
		boolean isExternalCatchup = item.getCommercializationType() == CommercializationType.EXTERNAL_CATCHUP;
		holder.externalCatchupImage.setVisibility(isExternalCatchup ? View.VISIBLE : View.GONE);
		
		SimpleItem content = tag.taggedContent;
		int minutes = tag.resumeValue;
		// Compact layouts take TagAdapter.progressWidth and others progressHeight; this replaces
		// the width the holder set when it was built.
		holder.resumeLayout.setProgressBarWidth(this.compactLayout ? TagAdapter.progressWidth : TagAdapter.progressHeight);
		holder.resumeLayout.setResume(content, minutes);

		// A new listener is made on each bind, so a recycled row opens the menu for its current
		// tag.
		holder.removeView.setOnClickListener( new FollowClickListener(holder, tag) );
	}
}
