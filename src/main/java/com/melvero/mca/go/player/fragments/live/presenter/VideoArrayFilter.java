/*
 * Keeps only the Video elements of a mixed array, in their order, in a new list; e.g. [video A,
 * null, "x", video B] gives [A, B], and an empty array gives an empty list.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.model.interfaces.Video;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class VideoArrayFilter implements Function<Object[], List<Video>>
{
	final LivePlaybackPresenter presenter;
	
	VideoArrayFilter(LivePlaybackPresenter presenter)
	{
		this.presenter = presenter;
	}
	
	
	@Override
	public final List<Video> apply(Object[] values)
	{
		List<Video> result = new ArrayList<Video>();
		
		for (Object value : values)
		{
			if (value != null && value instanceof Video)
			{
				result.add((Video) value);
			}
		}
		
		return result;
	}
}
