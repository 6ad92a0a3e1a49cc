package com.melvero.mca.go.player.helpers;

import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.gvpclient.model.Language;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.player.core.PlayerController;
import com.melvero.mca.player.model.Track;
import com.melvero.mca.player.model.type.TrackType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Track lists of the local player and of the cast receiver, in the forms the track menus use.
 */
public final class PlayerUtils {

	private PlayerUtils() {
	}

	/** The player's audio tracks, the ordering language's first. */
	public static List<Track> getEmbeddedAudios(PlayerController controller, LanguageOrder order) {
		return tracks(controller, TrackType.AUDIO, order != null ? order.audio : null);
	}

	/** The player's subtitle tracks as subtitles (id = track index, no URL), the ordering language's first. */
	public static List<Subtitle> getEmbeddedSubtitles(PlayerController controller, LanguageOrder order) {
		return toSubtitles(tracks(controller, TrackType.SUBTITLE, order != null ? order.subtitle : null));
	}

	public static List<Track> getRemoteAudios(CastManager castManager) {
		return castManager != null && castManager.audioTracks != null ? castManager.audioTracks : new ArrayList<Track>();
	}

	public static List<Subtitle> getRemoteSubtitles(CastManager castManager) {
		return toSubtitles(castManager != null && castManager.subtitleTracks != null ? castManager.subtitleTracks : new ArrayList<Track>());
	}

	/** Sorts by language code, subtitles without one last. */
	public static void sortSubtitles(List<Subtitle> subtitles) {
		if (subtitles == null) {
			return;
		}
		Collections.sort(subtitles, new Comparator<Subtitle>() {
			@Override
			public int compare(Subtitle a, Subtitle b) {
				String codeA = a.language != null ? a.language.isoCode : null;
				String codeB = b.language != null ? b.language.isoCode : null;
				if (codeA == null || codeB == null) {
					return codeA == null ? (codeB == null ? 0 : 1) : -1;
				}
				return codeA.compareTo(codeB);
			}
		});
	}

	private static List<Track> tracks(PlayerController controller, TrackType type, String first) {
		List<Track> result = new ArrayList<>();
		if (controller == null) {
			return result;
		}
		for (Track track : controller.getTracks()) {
			if (track.type == type) {
				if (first != null && first.equals(track.languageCode)) {
					result.add(0, track);
				} else {
					result.add(track);
				}
			}
		}
		return result;
	}

	private static List<Subtitle> toSubtitles(List<Track> tracks) {
		List<Subtitle> subtitles = new ArrayList<>();
		for (Track track : tracks) {
			Subtitle subtitle = new Subtitle();
			subtitle.id = track.index;
			subtitle.language = new Language();
			subtitle.language.code = track.languageCode;
			subtitle.language.isoCode = track.languageCode;
			subtitles.add(subtitle);
		}
		return subtitles;
	}
}
