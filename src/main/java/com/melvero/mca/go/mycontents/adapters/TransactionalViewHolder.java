/*
 * Holds the views of one rented-item row. The cover and expiration views are sized from
 * TransactionalAdapter's static values, which the adapter constructor must have set first. A click
 * on the row goes to the adapter's itemClickListener.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView;
import com.melvero.mca.go.common.widgets.layouts.ResumeLayout;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;

import ec.movistar.go.R;

public final class TransactionalViewHolder extends RecyclerView.ViewHolder 	implements View.OnClickListener  {

	/**
	 * Read only in onClick, so a listener set on the adapter after holders exist still receives
	 * clicks.
	 */
	public TransactionalAdapter adapter; // back reference

	public CoverImageView coverImage;
	public DecoratorTextView expirationText;
	public DecoratorTextView titleText;
	public DecoratorTextView subtitleText;
	public ImageView catchupIcon;
	public ResumeLayout resumeLayout;
	public DecoratorTextView timeText;
	public DecoratorTextView genreText;

	public TransactionalViewHolder(View itemView, TransactionalAdapter adapted) {
		super(itemView);
		// The whole row view is the click target.
		itemView.setOnClickListener(this);
		
		this.adapter = adapted;

		this.coverImage = (CoverImageView)itemView.findViewById(R.id.cover_image_mytv_transactional);
		final ViewGroup.LayoutParams clp1 = this.coverImage.getLayoutParams();
		// Resized in place only when params already exist; otherwise the layout's own size stays.
		if (clp1 != null) {
			clp1.width = TransactionalAdapter.coverWidth;
			clp1.height = TransactionalAdapter.coverHeight;
		}
		this.expirationText = (DecoratorTextView)itemView.findViewById(R.id.expiration_time_mytv_transactional);
		final ViewGroup.LayoutParams clp2 = this.expirationText.getLayoutParams();
		if (clp2 != null) {
			// Only the width is set; the height keeps the layout's value.
			clp2.width = TransactionalAdapter.expirationWidth;
		}
		this.titleText = (DecoratorTextView)itemView.findViewById(R.id.text_title_mytv_transactional);
		this.subtitleText = (DecoratorTextView)itemView.findViewById(R.id.text_subtitle_mytv_transactional);
		this.catchupIcon = (ImageView) itemView.findViewById(R.id.image_external_catchup_mytv_transactional);
		this.resumeLayout = (ResumeLayout)itemView.findViewById(R.id.widget_resume);
		this.timeText = (DecoratorTextView)itemView.findViewById(R.id.text_time_mytv_transactional);
		this.genreText = (DecoratorTextView)itemView.findViewById(R.id.text_genre_mytv_transactional);
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored while no listener is set. Null is passed as the AdapterView argument,
		// and getPosition gives the holder's position at the time of the click.
		if (this.adapter.itemClickListener != null) {
			this.adapter.itemClickListener.onItemClick(null, this.itemView, getPosition(), getItemId());
		}
	}
}
