/*
 * Sorts episodes by number, ascending; equal numbers compare as equal, with no tiebreak.
 */
package com.melvero.mca.go.aura.usecases

import com.melvero.mca.gvpclient.model.Episode

/**
 * Orders episodes by their number.
 */
class EpisodeComparator : Comparator<Episode> {
    override fun compare(first: Episode, second: Episode): Int = first.number.compareTo(second.number)
}
