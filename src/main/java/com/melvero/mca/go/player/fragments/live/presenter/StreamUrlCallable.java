/*
 * Resolves the playable stream for one live video through LivePlaybackPresenter.getFabrixStream,
 * using the session, timestamp and schedule captured at construction. It asks for DASHAVC only
 * when the configuration enables it and the stream reports that streaming type, otherwise SS.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.LiveStream;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.StreamType;
import com.melvero.mca.gvpclient.model.type.StreamingType;

import java.util.concurrent.Callable;

/**
 * Implementación del callable encargado de obtener las Urls de Fabrix.
 */
final class StreamUrlCallable implements Callable<LiveStream>
{	
	final LivePlaybackPresenter presenter;
	final Video video;
	final GvpSession session;
	final long timestamp;
	final LiveSchedule schedule;
	
	StreamUrlCallable(	LivePlaybackPresenter presenter,
						Video video,
						GvpSession session,
						long timestamp,
						LiveSchedule schedule)
	{
		super();
		this.presenter = presenter;
		this.video = video;
		this.session = session;
		this.timestamp = timestamp;
		this.schedule = schedule;
	}
	
	
	@Override
	public final LiveStream call()
	{
		String logMessage = "[obtainFabrixUrlVideosObservable.map] stream=" + video.getId();
		
		LiveStream result = null;

		// The video must be a LiveStream, or this cast throws ClassCastException.
		LiveStream stream = (LiveStream) video;
	
		StreamType streamType = StreamType.SS;
		StreamingType streamingType = stream.getStreamingType();
		if (PayTVConfiguration.isDashAvcEnabled() && streamingType == StreamingType.DASHAVC)
		{
			streamType = StreamType.DASHAVC;
		}
		
		// Obtenemos la URL de Play
		result = LivePlaybackPresenter.getFabrixStream(stream, session, timestamp, schedule, streamType);
		
		// Procesamos el resultado
		if (result == null && streamType == StreamType.DASHAVC)
		{
			// Example: with DASHAVC enabled and chosen, a null result triggers one retry as SS,
			// and if that is also null, null is returned.
			result = LivePlaybackPresenter.getFabrixStream(stream, session, timestamp, schedule, StreamType.SS);
		}
		
		return result;
	}	
}
