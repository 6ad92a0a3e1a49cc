/*
 * Abstracts building the remote side of a download for one item and its listener.
 */
package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.playable.VodPlayableItem

interface RemoteSourceFactory
{
    fun getDownloadRemoteSource(item: VodPlayableItem, listener: RemoteSourceListener): RemoteSource
}
