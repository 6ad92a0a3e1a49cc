package com.melvero.mca.gvpclient.requests.content.media;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.MediaUrl;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The URLs a title's medias play from, one per media asked for, in the order asked
 * (PlaybackService.svc/GetMediaUrls).
 */
public class MediaUrlsRequest extends UniapiRequest<List<MediaUrl>> {

	public MediaUrlsRequest(GvpSession session, long movieId, List<? extends Video> videos) {
		super(session);
		servicePath = "PlaybackService.svc/";
		methodName = "GetMediaUrls";
		StringBuilder ids = new StringBuilder();
		for (Video video : videos) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(video.getId());
		}
		mQueryStringParams.put("movieId", String.valueOf(movieId));
		mQueryStringParams.put("mediaIds", ids.toString());
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<List<MediaUrl>>>() {
		}.getType();
	}
}
