/*
 * Sorts seasons by ascending season number; seasons with equal numbers compare as equal.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.model.itaas.ItaasSeason

/**
 * Orders seasons by their number.
 */
class SeasonsComparator : Comparator<ItaasSeason> {

	override fun compare(first: ItaasSeason, second: ItaasSeason): Int = first.seasonNumber.compareTo(second.seasonNumber)
}
