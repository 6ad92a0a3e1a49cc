/*
 * Keeps two lists in step: channels holds the LiveChannel objects and the adapter holds one label
 * per channel, in the same order. A click posts ChannelSelectedEvent with the channel at the
 * clicked position. The programme shown in each label is found again from each channel's own
 * programmes whenever setChannels runs.
 */
package com.melvero.mca.go.player.fragments.live;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvero.mca.go.player.bus.events.playbackcontrol.ChannelSelectedEvent;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The live player's channel list: each channel with the programme on now; picking one posts
 * ChannelSelectedEvent.
 */
public class LiveChannelList extends ListView {

	private final List<LiveChannel> channels = new ArrayList<>();
	private final ArrayAdapter<String> adapter;

	public LiveChannelList(Context context) {
		super(context);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1);
		setAdapter(adapter);
		setChoiceMode(CHOICE_MODE_SINGLE);
		// The click position indexes channels directly, which works only because the adapter
		// labels are added in the same order as channels.
		setOnItemClickListener((parent, view, position, id) ->
				EventBus.getDefault().post(new ChannelSelectedEvent(channels.get(position))));
	}

	/** Shows the channels; the selected one stays selected. A null list keeps the shown one. */
	public void setChannels(List<LiveChannel> list) {
		if (list == null) {
			return;
		}
		// The checked channel's id is taken before the lists are cleared; -1 means that nothing
		// was checked or that the checked position is out of range.
		long selected = getCheckedItemPosition() >= 0 && getCheckedItemPosition() < channels.size()
				? channels.get(getCheckedItemPosition()).id : -1;
		channels.clear();
		channels.addAll(list);
		adapter.clear();
		for (LiveChannel channel : channels) {
			LiveSchedule now = getScheduleForChannel(channel.id);
			adapter.add(channel.name + (now != null ? " · " + now.name : ""));
		}
		// The check is found again by id, not by position; if that channel is no longer in the new
		// list, nothing is checked.
		setSelectedChannel(selected);
	}

	public void setSelectedChannel(long channelId) {
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).id == channelId) {
				setItemChecked(i, true);
				return;
			}
		}
	}

	public LiveChannel getChannel(long channelId) {
		for (LiveChannel channel : channels) {
			if (channel.id == channelId) {
				return channel;
			}
		}
		return null;
	}

	/** The programme on now on the channel, from the programmes the list holds. */
	public LiveSchedule getScheduleForChannel(long channelId) {
		LiveChannel channel = getChannel(channelId);
		if (channel == null || channel.programs == null) {
			return null;
		}
		// Programme times are compared in epoch seconds over a half-open range: a programme
		// running from 100 to 200 matches at 100 and at 199 but not at 200, where a programme
		// starting at 200 matches instead.
		long now = System.currentTimeMillis() / 1000;
		for (LiveSchedule schedule : channel.programs) {
			if (schedule.startTime <= now && now < schedule.endTime) {
				return schedule;
			}
		}
		return null;
	}
}
