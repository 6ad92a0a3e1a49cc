/*
 * Sorts seasons by seasonNumber, ascending; equal numbers compare as equal, with no tiebreak.
 */
package com.melvero.mca.go.aura.usecases

import com.melvero.mca.gvpclient.model.Season

/**
 * Orders seasons by their number.
 */
class SeasonComparator : Comparator<Season> {
    override fun compare(first: Season, second: Season): Int = first.seasonNumber.compareTo(second.seasonNumber)
}
