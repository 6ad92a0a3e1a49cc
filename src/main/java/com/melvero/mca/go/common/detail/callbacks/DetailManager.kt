/*
 * Callback contract for loading a season's episodes or the movie pid for a content value.
 */
package com.melvero.mca.go.common.detail.callbacks

import com.melvero.mca.gvpclient.model.itaas.ItaasSeason

interface DetailManager {

    fun getEpisodes(seasonData: ItaasSeason)

    fun getMoviePid(contentPid: Long)

}
