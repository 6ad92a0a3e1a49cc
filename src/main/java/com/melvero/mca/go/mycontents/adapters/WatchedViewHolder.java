/*
 * Holds the views of one watched row and fills them in the static bind method. bind lays out
 * episodes and other items differently: an episode shows its series name, an episode subtitle and
 * a series genre label, while any other item shows a title of up to two lines and its genre. bind
 * also shows a date taken from the tag's creation dates and the resume progress, and hooks the
 * remove view to the tag menu.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.widgets.layouts.MovieCoverLayout;
import com.melvero.mca.go.common.widgets.layouts.ResumeLayout;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.mycontents.listeners.MyTvHost;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.Tag;
import com.melvero.mca.gvpclient.model.UserTag;
import com.melvero.mca.gvpclient.model.interfaces.SerieItem;
import com.melvero.mca.gvpclient.model.type.MovieType;

import ec.movistar.go.R;

import java.util.ArrayList;

final class WatchedViewHolder extends TagViewHolder
{
	MovieCoverLayout coverLayout;
	DecoratorTextView titleView;
	DecoratorTextView subtitleView;
	ResumeLayout resumeLayout;
	DecoratorTextView timeView;
	DecoratorTextView genreView;
	View removeView;

	WatchedViewHolder( View rootView, MyTvHost host )
	{
		super(rootView, host);
		
		this.coverLayout = (MovieCoverLayout) rootView.findViewById(R.id.cover_image_mytv_watched);
		// Every row's cover takes the shared TagAdapter sizes, and bind loads covers at those same
		// sizes.
		ViewGroup.LayoutParams params = this.coverLayout.getLayoutParams();
		if (params!=null)
		{
			params.width = TagAdapter.coverWidth;
			params.height = TagAdapter.coverHeight;
		}
		
		this.titleView = (DecoratorTextView) rootView.findViewById(R.id.text_title_mytv_watched);
		this.subtitleView = (DecoratorTextView) rootView.findViewById(R.id.text_subtitle_mytv_watched);
		this.resumeLayout = (ResumeLayout) rootView.findViewById(R.id.widget_resume);
		this.timeView = (DecoratorTextView) rootView.findViewById(R.id.text_time_mytv_watched);
		this.genreView = (DecoratorTextView) rootView.findViewById(R.id.text_genre_mytv_watched);
		this.removeView = rootView.findViewById( R.id.widget_remove );
	}

	static void bind( WatchedViewHolder holder, UserTag tag, boolean compactLayout, ArrayList subscriptions )
	{
		SimpleItem item = tag.taggedContent;
		MovieType movieType;
		// A tag with no content counts as UNKNOWN and takes the non-episode branches.
		if (item != null)
		{
			movieType = item.getMovieType();
		}
		else
		{
			movieType = MovieType.UNKNOWN;
		}
		holder.coverLayout.reset();
		holder.coverLayout.loadCover(item, TagAdapter.coverWidth, TagAdapter.coverHeight, subscriptions);
		if (movieType == MovieType.EPISODE)
		{
			// On non-compact layouts an episode title is held to one line; the non-episode branch
			// resets this, because a recycled holder keeps its last setting.
			if (!compactLayout)
			{
				holder.titleView.setSingleLine(true);
			}
			holder.titleView.setSerieNameText(item);
			holder.subtitleView.setEpisodeText(item);
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		else
		{
			if (!TagAdapter.compactLayout)
			{
				holder.titleView.setSingleLine(false);
				holder.titleView.setMaxLines(2);
			}
			holder.titleView.setTitleText(item);
			holder.subtitleView.setVisibility(View.GONE);
		}
		
		// Shows the later of the first two tag creation dates
		if (tag != null && tag.tags != null)
		{
			Tag[] tags = tag.tags;
			long creationDate;
			// Example: creation dates 100 and 250 give 250, and equal dates take the second, which
			// has the same value. A non-null array must hold at least one tag, since length 0
			// reads tags[0] and throws.
			if (tags.length > 1)
			{
				creationDate = tags[0].creationDate;
				long secondCreationDate = tags[1].creationDate;
				if (creationDate <= secondCreationDate)
				{
					creationDate = secondCreationDate;
				}
			}
			else
			{
				creationDate = tags[0].creationDate;
			}
			holder.timeView.setText(DeviceUtils.formatDate(creationDate));
			holder.timeView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.timeView.setVisibility(View.GONE);
		}
		
		if (movieType == MovieType.EPISODE)
		{
			// Compact episode rows hide the genre; non-compact ones show the fixed series label
			// instead of the item's genre.
			if (compactLayout)
			{
				holder.genreView.setVisibility(View.GONE);
			}
			else
			{
				holder.genreView.setText(R.string.genre_serie);
				holder.genreView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.genreView.setGenreText(item, 1);
			holder.genreView.setVisibility(View.VISIBLE);
		}
		
		SimpleItem content = tag.taggedContent;
		int minutes = tag.resumeValue;
		// Compact layouts take progressWidth and others progressHeight, as in the other tag
		// adapters.
		int progressBarWidth = compactLayout ? TagAdapter.progressWidth : TagAdapter.progressHeight;
		holder.resumeLayout.setProgressBarWidth(progressBarWidth);
		holder.resumeLayout.setResume(content, minutes);
		
		// A new listener is made on each bind, so a recycled row acts on its current tag.
		holder.removeView.setOnClickListener( new WatchedClickListener(holder, tag) );
	}
}
