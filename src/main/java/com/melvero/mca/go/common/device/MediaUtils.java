/*
 * Counts medias in a list, either all of them or those of one quality; a null list counts as none.
 */
package com.melvero.mca.go.common.device;

import com.melvero.mca.gvpclient.model.Media;
import com.melvero.mca.gvpclient.model.type.QualityType;

import java.util.List;

/**
 * Counts of playable medias.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static int count(List<Media> medias) {
        return medias == null ? 0 : medias.size();
    }

    public static int countByQuality(List<Media> medias, QualityType qualityType) {
        int count = 0;
        if (medias != null) {
            for (Media media : medias) {
                // A media matches when its quality field equals the type's value; a null
                // qualityType throws once the list has any media.
                if (media.quality == qualityType.value()) count++;
            }
        }
        return count;
    }
}
