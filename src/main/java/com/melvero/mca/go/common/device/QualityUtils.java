package com.melvero.mca.go.common.device;

import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.QualityType;

import java.util.List;

/**
 * Qualities of a list of streams.
 */
public final class QualityUtils {

	private QualityUtils() {
	}

	/** The best quality among the videos (QualityType value; UNKNOWN's when none is known). */
	public static int getPreferredQualityValue(List<? extends Video> videos) {
		int best = QualityType.UNKNOWN.value();
		for (Video video : videos) {
			int value = video.getQuality().value();
			if (value != QualityType.UNKNOWN.value() && (best == QualityType.UNKNOWN.value() || value < best)) {
				best = value;
			}
		}
		return best;
	}

	/** Position of the first video of the quality; -1 when none has it. */
	public static int indexOfQuality(List<? extends Video> videos, QualityType quality) {
		for (int i = 0; i < videos.size(); i++) {
			if (videos.get(i).getQuality() == quality) {
				return i;
			}
		}
		return -1;
	}
}
