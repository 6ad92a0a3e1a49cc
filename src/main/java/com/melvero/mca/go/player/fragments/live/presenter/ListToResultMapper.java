/*
 * Wraps the incoming video list in a new OptionalValue, so the function never returns null even
 * when the list is null; VideosObserver later checks the wrapped value for null.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.model.interfaces.Video;

import io.reactivex.functions.Function;

import java.util.List;

final class ListToResultMapper implements Function<List<Video>, OptionalValue<List<Video>>>
{
	final LivePlaybackPresenter presenter;
	
	ListToResultMapper(LivePlaybackPresenter presenter)
	{
		this.presenter = presenter;
	}

	
	@Override
	public final OptionalValue<List<Video>> apply(List<Video> videos)
	{
		return new OptionalValue<List<Video>>(videos);
	}
}
