package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.model.interfaces.Video;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

/**
 * El observador para la obtención de las URL de Fabrix.
  */
final class VideosObserver extends DisposableSingleObserver<OptionalValue<List<Video>>>
{		
	final LivePlaybackPresenter presenter;
	
	VideosObserver(LivePlaybackPresenter presenter)
	{
		super();
		this.presenter = presenter;
	}

	
	@Override
	public final void onSuccess(OptionalValue<List<Video>> value)
	{
		String logMessage = "[obtainFabrixUrlVideosAsync.onSuccess] result=" + value;

		// Limpiamos las Urls de Fabrix
		presenter.fabrixUrls.clear();

		// Si hemos obtenido URLs...
		boolean hasFabrixUrls = value.value != null;
		// A null value leaves the list empty.
		if (hasFabrixUrls)
		{
			// Rellanamos el array de URLs del player de Fabrix
			presenter.fabrixUrls.addAll(value.value);
		}

		// Si estamos esperando resolver las url de Fabrix y se han obtenido...
		if (presenter.onFabrix && !presenter.fabrixUrls.isEmpty())
		{
			// Playback starts only while the presenter waits on these URLs and at least one
			// arrived.
			presenter.play(presenter.ticker.getPosition());
		}

		presenter.urlSubscription.dispose();
		// Runs on every result, including an empty one.
		presenter.onUrlsFinished();
	}

	
	@Override
	public final void onError(Throwable error)
	{
		String logMessage = "[obtainFabrixUrlVideosAsync] error=" + error.getMessage();
		
		// Limpiamos las Urls de Fabrix
		presenter.fabrixUrls.clear();

		presenter.urlSubscription.dispose();
		presenter.onUrlsFinished();
	}
}
