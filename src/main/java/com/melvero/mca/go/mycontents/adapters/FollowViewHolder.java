/*
 * Holds the views of one follow row, found by id in the inflated layout; FollowAdapter fills them
 * on each bind.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvero.mca.go.common.widgets.layouts.MovieCoverLayout;
import com.melvero.mca.go.common.widgets.layouts.ResumeLayout;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;
import com.melvero.mca.go.mycontents.listeners.MyTvHost;

import ec.movistar.go.R;

final class FollowViewHolder extends TagViewHolder
{
	MovieCoverLayout coverLayout;
	DecoratorTextView titleView;
	ImageView externalCatchupImage;
	DecoratorTextView subtitleView;
	DecoratorTextView genreView;
	ResumeLayout resumeLayout;
	View removeView;

	FollowViewHolder( View rootView, MyTvHost host )
	{
		// The host goes to TagViewHolder; requestTagMenu, which the click listener calls, is
		// inherited from there.
		super(rootView, host);
		
		this.coverLayout = (MovieCoverLayout) rootView.findViewById(R.id.cover_image_mytv_follow);
		// Every row's cover gets the shared TagAdapter.coverWidth and coverHeight; a cover without
		// layout params is left unsized here.
		ViewGroup.LayoutParams params = this.coverLayout.getLayoutParams();
		if (params!=null)
		{
			params.width = TagAdapter.coverWidth;
			params.height = TagAdapter.coverHeight;
		}
		
		this.titleView = (DecoratorTextView) rootView.findViewById(R.id.text_title_mytv_follow);
		this.externalCatchupImage = (ImageView) rootView.findViewById(R.id.image_external_catchup_mytv_follow);
		this.subtitleView = (DecoratorTextView) rootView.findViewById(R.id.text_subtitle_mytv_follow);
		this.genreView = (DecoratorTextView) rootView.findViewById(R.id.text_genre_mytv_follow);
		this.resumeLayout = (ResumeLayout) rootView.findViewById(R.id.widget_resume);				
		// This is only a starting width; FollowAdapter.bindTagViewHolder sets it again for each
		// row from the compact flag.
		this.resumeLayout.setProgressBarWidth(TagAdapter.progressWidth);
		// FollowAdapter attaches a FollowClickListener to this view on each bind.
		this.removeView = rootView.findViewById( R.id.widget_remove );
	}
}
