/*
 * Lists recording schedules in a RecyclerView. Each row is a FutureRecordingViewHolder showing the
 * title, the time, the channel logo looked up in ChannelDatabase, the recording and conflict
 * images and, outside protectedOnly mode, the duration. Title and options clicks go through
 * RecordingSelectListener and RecordingActionListener to the callback set with setListener.
 * protectedOnly is static and shared by every instance, so loadProtectedFlag must run before
 * holders are created.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;

public class RecordingsAdapter extends RecyclerView.Adapter
{
	private static final String tag = "w";
	
	/**
	 * Set from DeviceUtils.isCompactLayout by loadProtectedFlag, and read both when holders are
	 * created and when they are bound.
	 */
	protected static boolean protectedOnly = false;

	/**
	 * These are static, so each new adapter overwrites the sizes for all instances.
	 */
	static int itemWidth = 0;
	static int itemHeight = 0;

	private ChannelDatabase database;

	private final LayoutInflater inflater;
	RecordingActionCallback listener = null;
	private ArrayList<PVRRecordingSchedule> schedules = new ArrayList<>();

	//==============================================================================================
	
	public final void setListener(RecordingActionCallback listener)
	{
		this.listener = listener;
	}

	//==============================================================================================
	
	@Override
	public int getItemCount()
	{
		return this.schedules.size();
	}
	
	//==============================================================================================
	
	public final void setSchedules( List<PVRRecordingSchedule> schedules )
	{
		// Null or empty input returns early, so the previous rows stay shown and no change is
		// notified.
		if(schedules == null || schedules.isEmpty())
		{
			return;
		}
		
		if(this.schedules == null)
		{
			this.schedules = new ArrayList<>();
		}
		
		if(!this.schedules.isEmpty())
		{
			this.schedules.clear();
		}
		
		this.schedules.addAll(schedules);
		
		this.notifyDataSetChanged();
	}
	
	//----------------------------------------------------------------------------------------------
	
	public final void setProtected(PVRRecordingSchedule schedule, boolean isProtected)
	{
		// Ids are compared as parsed longs: an id whose text is "42" matches another whose text is
		// "42". A non-numeric id throws NumberFormatException.
		long scheduleId = Long.valueOf(schedule.id.toString());
		
		for (PVRRecordingSchedule s : this.schedules)
		{
			// scheduleId is a primitive long, so == compares values after unboxing rather than
			// comparing Long identity.
			if(scheduleId == Long.valueOf(s.id.toString()))
			{
				// Only the first match is updated and nothing is notified, so the row shows the
				// change on its next bind.
				s.isProtected = isProtected;
				
				break;
			}
		}
	}
	
	//==============================================================================================
	
	public RecordingsAdapter( Context context, int width, int height )
	{
		database = ChannelDatabase.open(context);
		RecordingsAdapter.itemWidth = width;
		RecordingsAdapter.itemHeight = height;
		inflater = LayoutInflater.from(context);
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int type )
	{
		View itemView = inflater.inflate( R.layout.item_mytv_future_recordings, parent, false);
		// The holder gets protectedOnly when it is created, so changing the flag later affects
		// only new holders.
		return new FutureRecordingViewHolder( itemView, protectedOnly );
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder vholder, int position )
	{
		FutureRecordingViewHolder holder = (FutureRecordingViewHolder) vholder;
		PVRRecordingSchedule schedule = this.schedules.get(position);
		LiveChannel channel = database.getChannel(schedule.channelId);	
		
		holder.titleText.setTitleText(schedule);
		holder.titleText.setOnClickListener(new RecordingSelectListener(this, schedule));
		holder.timeText.setScheduledTimeText(schedule, false);
		holder.channelImage.setChannelImage(channel, ImageView.ScaleType.FIT_CENTER );
		holder.recordingImage.setRecordingImage(schedule);
		holder.recordingThumb.setConflictedImage(schedule);
		
		// The layout can lack durationText, hence the null check.
		if(!protectedOnly && holder.durationText != null)		
		{
			holder.durationText.setDurationText(schedule);			
		}
		
		holder.optionsButton.setOnClickListener(new RecordingActionListener(this, schedule));
	}

	public static void loadProtectedFlag(Context context)
	{
		protectedOnly = DeviceUtils.isCompactLayout(context);
	}
}
