/*
 * Supplies one horizontally paged program guide for a channel. setSchedules drops leading programs
 * that already ended and stores the rest in schedules, instantiateItem builds or reuses a page per
 * schedule, and destroyItem returns ordinary pages to small per-width stacks. Pixel sizes are read
 * on the first construction into static fields shared by all instances. The time last given to
 * findPositionForTime decides whether the last page shows the placeholder. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages.
 */
package com.melvero.mca.go.epg.list;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.widgets.layouts.EPGCoverLayout;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveChannel.LiveChannelMode;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType;

import ec.movistar.go.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class EpgPagerAdapter extends PagerAdapter {

	// static/final members are initialized one time / application restart
	static final String TAG = EpgPagerAdapter.class.getSimpleName();

	/* Placeholder schedule shown at the last position when its program has already ended */
	private static final LiveSchedule placeholderSchedule = new LiveSchedule(-1);

	// These members are static to save their values for all instances
	private static boolean dimensionsInitialized = false;
	/**
	 * Set from the first Context passed to the constructor. Afterwards only a call to
	 * computeDimensions refreshes the widths, while the heights and paddings stay as first read.
	 */
	private static int expandedItemHeight = -1;
	private static int itemHeight = -1;
	private static float pageWidthRatio = -1;
	private static int itemWidth = -1;
	private static int detailsWidth = -1;
	private static int paddingEpg = -1;
	private static int channelItemWidth = -1;
	private static boolean isWideScreen;

	// Non static members (current or last local values for the respective properties)

	private final LayoutInflater inflater;
	/**
	 * True on large screens. There pages are narrower than the pager, and the last page uses its
	 * own layout.
	 */
	final boolean isMultiPageMode;

	/**
	 * Reusable pages tagged with id 1 (wide) or id 2 (narrow), at most three in each stack.
	 */
	private Stack<View> recycledWideViews;
	private Stack<View> recycledNarrowViews;

	public LiveChannel channel;

	/**
	 * Cover of the page showing the on-now program of a playable channel. pruneFinishedSchedules
	 * refreshes its progress.
	 */
	private EPGCoverLayout currentCoverLayout;
	public final List<LiveSchedule> schedules = new ArrayList<LiveSchedule>();
	
	/* Last time passed to findPositionForTime */
	private long currentTime;


	/** Constructor **/
	public EpgPagerAdapter(final Context ctx, final LiveChannel ch) {
		
		super();

		inflater = LayoutInflater.from(ctx);
		isMultiPageMode = DeviceUtils.isLargeScreen(ctx);
		
		/* Set channel and programs. */
		if (ch != null) {
			setChannel(ch);
			setSchedules(ch.programs);
		}

		if (!dimensionsInitialized) {

			// The item height excludes the bottom padding.
			itemHeight = ctx.getResources().getDimensionPixelSize(R.dimen.height_item_vertical_epg_list) 
					- ctx.getResources().getDimensionPixelSize(R.dimen.padding_bottom_item_vertical_epg_list);
			// For example, an itemHeight of 100 px gives an expandedItemHeight of 150 px.
			expandedItemHeight = (int) (itemHeight * 1.5);
			paddingEpg = ctx.getResources().getDimensionPixelSize(R.dimen.padding_epg_list);
			channelItemWidth = ctx.getResources().getDimensionPixelSize(R.dimen.width_channel_item_epg_list);

			// Must follow the three assignments above, because computeDimensions subtracts
			// paddingEpg and channelItemWidth and then uses expandedItemHeight.
			computeDimensions(ctx);

			dimensionsInitialized = true;
		}

		recycledWideViews = new Stack<View>();
		recycledNarrowViews = new Stack<View>();
	}
	
	/**
	 * Sets the program guide channel in adapter
	 * @param aChannel - The program guide channel.
	 */
	public final void setChannel(LiveChannel aChannel) {
		
		channel = aChannel;
		// make sure that the channel Id is in the placeholder schedule
		if (channel != null){
			placeholderSchedule.channelId = channel.id;
		}
	}

	/**
	 * Sets the program guide program list in adapter and filters not watchable ones (elapsed).
	 * @param aSchedules - The program guide allocated programs.
	 */
	public final void setSchedules(final List<LiveSchedule> aSchedules) {
		
		// Stays -1 when no entry is empty, on now or upcoming. In that case the whole list is
		// kept.
		int filterPosition = -1;

		if (aSchedules != null && aSchedules.size() > 0) {

			/* Copy schedules list. */
			final List<LiveSchedule> mProgsToFilter = new ArrayList<LiveSchedule>(aSchedules);
		    
		    /* Filter elapsed programs. */
		    int numProgram = 0;
		    	    
		    for (LiveSchedule schedule : mProgsToFilter) {
		    				
		    	// Null entries before the first match are dropped along with the elapsed ones.
		    	// Null entries after it are kept.
		    	if (schedule != null && (LiveSchedule.isEmpty(schedule) || LiveSchedule.isOnNowOrUpcomingProgram(schedule))){
		    			    		
		    		filterPosition = numProgram;
		    		break;
		    	}
		    			
		    	numProgram++;
			}
		    
		    /* Lista de programas a mostrar. */
			if (filterPosition > 0) {
				// Example: for [ended, ended, on now, next], filterPosition is 2 and the last two
				// are kept. A value of 0 or -1 keeps everything.
				replaceSchedules(mProgsToFilter.subList(filterPosition, mProgsToFilter.size()));
			
			} else {
				replaceSchedules(mProgsToFilter);
			
			}

			// instantiateItem sets this again when it binds the on-now page.
			currentCoverLayout = null;

		} else {

			// A null or empty list becomes a single empty schedule with id -1, so the pager still
			// shows one page.
			List<LiveSchedule> listWithEmpty = new ArrayList<LiveSchedule>();

			LiveSchedule emptySchedule = new LiveSchedule();
			emptySchedule.id = -1;
			emptySchedule.channelId = getChannelId();
			listWithEmpty.add(emptySchedule);

			replaceSchedules(new ArrayList<LiveSchedule>(listWithEmpty));
		}		
	}
	
	/**
	 * Example: on a large wide screen 1280 px across, with paddingEpg 40 and channelItemWidth 100,
	 * itemWidth is (1280-40-100)*0.85 = 969. With an expandedItemHeight of 150, detailsWidth is
	 * 819.
	 */
	public static void computeDimensions(final Context ctx) {
		
		isWideScreen = DeviceUtils.isWideScreen(ctx);
		
		if(DeviceUtils.isLargeScreen(ctx)){
			
			if (isWideScreen) {
				
				pageWidthRatio = 0.85f;
				
			} else {
		
		    	pageWidthRatio = 0.65f;
		    }
			
	    } else {
		    pageWidthRatio = 1.0f;
	    }
		
		itemWidth = (int) ((DeviceUtils.getScreenWidth(ctx) - paddingEpg - channelItemWidth) * pageWidthRatio);
		detailsWidth = itemWidth - expandedItemHeight;
	}
	
	private void replaceSchedules(List<LiveSchedule> newPrograms) {

		// A null or empty list leaves the current schedules untouched. An equal list skips
		// notifyDataSetChanged, so the pages are not rebuilt.
		if (newPrograms != null && !newPrograms.isEmpty()) {

			if (schedules.isEmpty() ||
				!LiveSchedule.equalsProgramList(schedules, newPrograms)) {

				schedules.clear();
				schedules.addAll(newPrograms);
				notifyDataSetChanged();
			}
		}
	}

	private LiveChannelMode getChannelMode() {
		return channel != null ? channel.mode : LiveChannelMode.NONE;
	}
	
	/**
	 * Retrieves the id of the current channel.
	 * @return id of the current channel or -1 if none.
	 */
	public final long getChannelId() {
		return channel != null ? channel.id : -1L;
	}
		
	/**
	 * Looks only at the first schedule. If it is on now, the current cover's progress is
	 * refreshed. If it has ended, it is removed, the pager is notified, and the given position
	 * comes back reduced by one so it still points at the same program. Empty schedules are never
	 * removed, and one call removes at most one.
	 */
	public final int pruneFinishedSchedules(int currentFirstVisiblePosition) {

		// If the current first program is a finished schedule, remove it from the list and notify the changes
		if (getCount() > 0) {

			LiveSchedule firstSchedule = getSchedule(0);

			if (!LiveSchedule.isEmpty(firstSchedule)) {

				if (LiveSchedule.isOnNowProgram(firstSchedule)) {

					if (currentCoverLayout != null) {
						currentCoverLayout.getProgress(firstSchedule, channel != null ? channel.mode : LiveChannelMode.NONE);
					}

				} else if (firstSchedule.endTime <= TimeUtils.currentTimestamp()) {

					schedules.remove(firstSchedule);
					currentFirstVisiblePosition--;

					notifyDataSetChanged();
				}
			}
		}

		return currentFirstVisiblePosition;
	}

	@Override
	public  int getCount() {
		return schedules.size();
	}

	public final LiveSchedule getSchedule(int position) {
		// Throws IndexOutOfBoundsException outside 0 to getCount()-1.
		return schedules.get(position);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		EpgItemHolder holder = null;
		LiveSchedule mProgram;
		
		if (position < schedules.size()) {
			mProgram = schedules.get(position);
		} else {
			// A position past the list gets a fresh LiveSchedule.
			mProgram = new LiveSchedule();
		}

		// Writes the channel id into the stored schedule itself, not into a copy.
		mProgram.channelId = getChannelId();
		String logMessage = "[instantiateItem] " + mProgram.name + " size: " + schedules.size();
		View convertView;

		final boolean isLastPosition = isLastPosition(position);

		if (isMultiPageMode && isLastPosition) {
			// In multi-page mode the last page is inflated anew each time. Since its id is never
			// set to 1 or 2, destroyItem never keeps it for reuse.
			convertView = inflater.inflate(R.layout.item_epg_horizontal_list_last, null, false);
			holder = new EpgItemHolder(this, convertView, expandedItemHeight, itemHeight);
			convertView.setTag(holder);

		} else {

			// Picks the stack for the current isWideScreen value and inflates a new page only when
			// that stack is empty.
			if ((isWideScreen && recycledWideViews.isEmpty()) || (!isWideScreen && recycledNarrowViews.isEmpty())){

				convertView = inflater.inflate(R.layout.item_epg_horizontal_list, null, false);
				holder = new EpgItemHolder(this, convertView, expandedItemHeight, itemHeight);
				convertView.setTag(holder);
				// destroyItem reads this id to choose the stack the page returns to.
				convertView.setId(isWideScreen ? 1 : 2);

			} else {

				if (isWideScreen) {
					convertView = recycledWideViews.pop();
				} else {
					convertView = recycledNarrowViews.pop();
				}

				holder = (EpgItemHolder) convertView.getTag();
			}
		}

		holder.itemLayout.invalidate();
		holder.detailsLayout.invalidate();

		// Widths are reapplied on every bind because a recycled page may hold widths from an
		// earlier computeDimensions.
		if (holder.itemLayout.getLayoutParams() != null) {
			holder.itemLayout.getLayoutParams().width = itemWidth;
		}
		if (holder.detailsLayout.getLayoutParams() != null) {
			holder.detailsLayout.getLayoutParams().width = detailsWidth;
		}

		holder.itemLayout.setBackgroundResource(R.color.background_action_bar);
		holder.detailsLayout.setBackgroundResource(R.color.background_item_epg_list);

		/* Show the placeholder when the last program has already ended. */
		if (isLastPosition && mProgram.endTime < currentTime) {
			// currentTime is 0 until findPositionForTime runs. Before then, only an end time below
			// 0 triggers the placeholder.
			mProgram = placeholderSchedule;
		}

		LiveChannel program = channel;

		holder.scheduleId = mProgram.id;

		// A new listener on every bind keeps a recycled view from opening its previous schedule.
		final EpgItemClickListener clickListener = new EpgItemClickListener(holder, mProgram);
		holder.detailsLayout.setOnClickListener(clickListener);
		holder.itemLayout.setOnClickListener(clickListener);

		// Sacamos detalles linearlayout
		if (LiveSchedule.isOnNowProgram(mProgram) &&
				holder.adapter.getChannelMode() != LiveChannelMode.SUBSCRIBED_NON_PLAYABLE &&
			holder.adapter.getChannelMode() != LiveChannelMode.NON_SUBSCRIBED) {

			// For an on-now program on a playable channel, only the details area opens the detail.
			// Otherwise the whole item does.
			holder.itemLayout.setClickable(false);
			holder.detailsLayout.setClickable(true);
		} else {
			holder.itemLayout.setClickable(true);
			holder.detailsLayout.setClickable(false);
		}

		holder.coverLayout.setCoverView(mProgram, program, Analytics.EPG, Analytics.EPG, AnalyticsEventType.BROWSE_EPG_PLAY);
		holder.titleView.setTitleText(mProgram);
		holder.titleView.setContentDescription(String.valueOf(mProgram.id));
		holder.timeView.setEPGTimeText(mProgram, holder.adapter.isMultiPageMode);

		/* Campos del nuevo layout PVR */
		if (mProgram != null && mProgram.getPVRStateType() != null && (mProgram.getPVRStateType().equals(PVRRecordingStateType.RUNNING) || mProgram.getPVRStateType().equals(PVRRecordingStateType.SCHEDULED))) {

			// A conflict warning takes precedence over the series icon, and the series icon over
			// the single-recording icon.
			if (mProgram.pvrSchedule.conflicted)
				holder.recordingIcon.setImageResource(R.drawable.ic_warning);
			else if (mProgram.pvrSchedule.isRecordingScheduleSerieType())
				holder.recordingIcon.setImageResource(R.drawable.ic_series_recording);
			else
				holder.recordingIcon.setImageResource(R.drawable.ic_recording);

			holder.recordingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.recordingIcon.setVisibility(View.GONE);
		}
		/* Fin de campos del nuevo layout PVR */

		if (LiveSchedule.isOnNowProgram(mProgram) &&
			getChannelMode() != LiveChannelMode.SUBSCRIBED_NON_PLAYABLE &&
			getChannelMode() != LiveChannelMode.NON_SUBSCRIBED) {

			// If several pages qualify, the last one bound wins.
			currentCoverLayout = holder.coverLayout;
		}

		container.addView(convertView, 0);
		return convertView;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {

		if (object == null || container == null){
			return;
		}

		View view = (View) object;

		container.removeView(view);

		// The last position and pages without a stack id are never kept for reuse, since their
		// layout can differ.
		if (isLastPosition(position) || (view.getId() != 1 && view.getId() != 2)) {

			DeviceUtils.releaseView(view);

		} else {

			if (view.getId() == 1) {
				// Once a stack holds three pages, any further page is not stored.
				if (recycledWideViews.size() < 3) {
					recycledWideViews.push(view);
				}
			} else {
				if (recycledNarrowViews.size() < 3) {
					recycledNarrowViews.push(view);
				}
			}

			DeviceUtils.releaseView(view);
		}
	}

	@Override
	public float getPageWidth(final int position) {

		if (!isMultiPageMode) {
			return 1.0f;
		}

		if (isLastPosition(position)) {
			return 1.0f;
		}

		return pageWidthRatio;
	}

	private boolean isLastPosition(int position) {
		// With no schedules the last index is -1, so no position matches.
		return position == schedules.size() - 1;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(final Object object) {
		// Makes the pager destroy and re-instantiate every page after each notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * Returns 0 when the time is at or before the first start. Returns the last index when the
	 * time is at or after the end of a non-empty last schedule. Otherwise returns the index whose
	 * [start, end) range contains the time. -1 means the list is empty or nothing matched.
	 * Example: for schedules 10–20 and 20–30, time 20 gives 1, because the end time is exclusive.
	 */
	public final int findPositionForTime(final long aCurrentTime) {

		/* Store time to check if the last program has already ended. */
		this.currentTime = aCurrentTime;

		final int mScheduleCount = this.schedules.size();

		if (mScheduleCount > 0) {

			/* Current time before the program guide. */
			if (aCurrentTime <= this.schedules.get(0).startTime) {

				return 0;

			}
			/* Current time after the program guide. */
			else if (!LiveSchedule.isEmpty(this.schedules.get(mScheduleCount - 1)) &&
					aCurrentTime >= this.schedules.get(mScheduleCount - 1).endTime) {

				return mScheduleCount - 1;

			} else {
				
				/* Search for the current time within previously loaded schedules. */
				for (int i = 0; i < mScheduleCount; i++) {
					
					final LiveSchedule schedule = this.schedules.get(i);

					if (!LiveSchedule.isEmpty(schedule)) {

						if (schedule.startTime <= aCurrentTime && aCurrentTime < schedule.endTime) {

							return i;
						}

					} else if (i == 0) {

						// An empty first entry matches when it is alone or the next program has
						// not started yet.
						if (mScheduleCount == 1 || (mScheduleCount > 1 && this.schedules.get(1).startTime > aCurrentTime)) {

							return 0;
						}

					} else if (aCurrentTime >= this.schedules.get(i - 1).endTime &&
							(i == (mScheduleCount - 1) || (i + 1 < mScheduleCount && aCurrentTime < this.schedules.get(i + 1).startTime))) {

						// An empty entry elsewhere matches the gap after the previous program ends
						// and before the next one starts. The last entry only needs the previous
						// program to have ended.
						return i;
					}
				}				
			}
		}

		return -1;
	}
}
