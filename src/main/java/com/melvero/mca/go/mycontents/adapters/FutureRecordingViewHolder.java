/*
 * Looks up the views of a future-recording row once and keeps them in public fields, so binding
 * code can fill them without repeating findViewById. The cover container takes RecordingsAdapter's
 * static itemWidth and itemHeight, and the channel logo takes 90 percent of that width. Those
 * statics must therefore hold their final values before the first holder is built. The duration
 * view is looked up only when durations are shown.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.common.widgets.images.PVRImageView;
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;

import ec.movistar.go.R;

public final class FutureRecordingViewHolder extends RecyclerView.ViewHolder {

    public View coverContainer;
    public ChannelImageView channelImage;
    public PVRImageView recordingImage;
    public View optionsButton;
	public DecoratorTextView titleText;
	public DecoratorTextView subtitleText;
	public DecoratorTextView timeText;
	public PVRImageView recordingThumb;
	public DecoratorTextView durationText;

	public FutureRecordingViewHolder(View itemView, boolean hideDuration) {
		super(itemView);
		coverContainer = itemView.findViewById(R.id.container_channel_portrait_cover);
		// Existing layout params are resized in place. When the view has none yet, new params of
		// the same size are attached, so the container always ends up at the item size.
		if(coverContainer.getLayoutParams() != null) {
			coverContainer.getLayoutParams().width = RecordingsAdapter.itemWidth;
			coverContainer.getLayoutParams().height = RecordingsAdapter.itemHeight;
		}
		else{
			ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams (RecordingsAdapter.itemWidth, RecordingsAdapter.itemHeight);
			coverContainer.setLayoutParams(vglp);
		}
		
		channelImage = (ChannelImageView)itemView.findViewById(R.id.image_channel_portrait_cover);
		// The cast truncates: an item width of 205 gives 184.5, which is set as 184.
		channelImage.setWidth((int)(RecordingsAdapter.itemWidth * 0.9));
		
		recordingImage = (PVRImageView)itemView.findViewById(R.id.image_recording);
		
		optionsButton = itemView.findViewById(R.id.options_button);
    	
		titleText = (DecoratorTextView)itemView.findViewById(R.id.text_title_mytv_future_recordings);
		subtitleText = (DecoratorTextView)itemView.findViewById(R.id.text_subtitle_mytv_future_recordings);
		timeText = (DecoratorTextView)itemView.findViewById(R.id.text_time_mytv_future_recordings);
		recordingThumb = (PVRImageView)itemView.findViewById(R.id.image_recording_mytv_future_recordings);
		
		// When hideDuration is true, durationText stays null, so any code that binds it must check
		// for null first.
		if (!hideDuration) {
			durationText = (DecoratorTextView)itemView.findViewById(R.id.text_duration_mytv_future_recordings);
		}
    }

}
