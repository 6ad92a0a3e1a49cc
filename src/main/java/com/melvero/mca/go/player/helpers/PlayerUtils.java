package com.melvero.mca.go.player.helpers;

import com.melvero.mca.go.cast.CastManager;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.go.common.device.QualityUtils;
import com.melvero.mca.gvpclient.model.Language;
import com.melvero.mca.gvpclient.model.Subtitle;
import com.melvero.mca.gvpclient.model.config.LanguageOrder;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.DrmType;
import com.melvero.mca.gvpclient.model.type.StreamingType;
import com.melvero.mca.player.core.PlayerController;
import com.melvero.mca.player.model.Track;
import com.melvero.mca.player.model.type.StreamFormat;
import com.melvero.mca.player.model.type.TrackType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

	/** The quality a channel starts in: the best its streams have. */
	public static QualityType getDefaultQuality(List<? extends Video> videos) {
		return QualityType.fromInt(QualityUtils.getPreferredQualityValue(videos));
	}

	/** The streams' URLs, for the analytics. */
	public static String describeStreams(List<? extends Video> videos) {
		StringBuilder urls = new StringBuilder();
		for (Video video : videos) {
			urls.append(urls.length() > 0 ? "," : "").append(video.getUrl());
		}
		return urls.toString();
	}

	/** The player's DRM of a backend DrmType value. */
	public static com.melvero.mca.player.model.type.DrmType toPlayerDrm(int drm) {
		switch (DrmType.fromInt(drm)) {
			case PLAYREADY:
				return com.melvero.mca.player.model.type.DrmType.PLAYREADY;
			case DASH_WIDEVINE:
				return com.melvero.mca.player.model.type.DrmType.WIDEVINE;
			default:
				return com.melvero.mca.player.model.type.DrmType.NONE;
		}
	}

	public static StreamFormat toStreamFormat(StreamingType type) {
		switch (type) {
			case SS:
				return StreamFormat.SMOOTH_STREAMING;
			case DASHAVC:
				return StreamFormat.DASH;
			default:
				return StreamFormat.UNKNOWN;
		}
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

	// ---------------------------------------------------------------------------------------------
	// VOD
	// ---------------------------------------------------------------------------------------------

	/** An item about to play has its media lists, even empty. */
	public static void prepare(VodPlayableItem item) {
		if (item.medias == null) {
			item.medias = new ArrayList<>();
		}
	}

	/** Headers the player sends with each source of the item: what it plays. */
	public static Map<String, String> buildMediaExtras(VodPlayableItem item, MediaType mediaType) {
		Map<String, String> extras = new HashMap<>();
		extras.put("X-ContentId", String.valueOf(item.itemId));
		extras.put("X-MediaType", String.valueOf(mediaType));
		return extras;
	}

	/** The best quality among the medias (FULLHD first); UNKNOWN when there are none. */
	public static QualityType getPreferredQuality(List<Media> medias) {
		QualityType best = QualityType.UNKNOWN;
		for (Media media : medias) {
			QualityType quality = media.getQuality();
			if (quality != QualityType.UNKNOWN && (best == QualityType.UNKNOWN || quality.value() < best.value())) {
				best = quality;
			}
		}
		return best;
	}

	/** The medias' quality names, comma-separated. */
	public static String getQualityNames(List<Media> medias) {
		StringBuilder names = new StringBuilder();
		for (Media media : medias) {
			if (names.length() > 0) {
				names.append(',');
			}
			names.append(media.getQuality().name());
		}
		return names.toString();
	}

	/** Menu entries of the tracks of a kind. */
	public static List<TrackOption> fromPlayerTracks(List<Track> tracks, TrackType type) {
		List<TrackOption> options = new ArrayList<>();
		for (Track track : tracks) {
			if (track.type == null || track.type == type) {
				options.add(new TrackOption(track.languageCode, DeviceUtils.getLanguageName(track.languageCode)));
			}
		}
		return options;
	}

	/** Menu entries of the subtitles. */
	public static List<TrackOption> fromSubtitles(List<Subtitle> subtitles) {
		List<TrackOption> options = new ArrayList<>();
		if (subtitles != null) {
			for (Subtitle subtitle : subtitles) {
				String code = subtitle.language != null ? subtitle.language.isoCode : null;
				if (code != null) {
					options.add(new TrackOption(code, DeviceUtils.getLanguageName(code)));
				}
			}
		}
		return options;
	}

	/** Menu entries of the receiver's tracks of a kind. */
	public static List<TrackOption> fromCastTracks(List<Track> tracks, TrackType type) {
		return fromPlayerTracks(tracks != null ? tracks : new ArrayList<Track>(), type);
	}

	/** Whether the code is an ISO 639 language code (two letters or its three-letter form). */
	public static boolean isValidLanguage(String code) {
		for (String language : Locale.getISOLanguages()) {
			if (language.equalsIgnoreCase(code) || new Locale(language).getISO3Language().equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}
}
