package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.model.VoDPlayableItem

interface RemoteSourceFactory
{
    // Returns a RemoteSource that downloads the given item.
    fun getDownloadRemoteSource(item: VoDPlayableItem, listener: RemoteSourceListener): RemoteSource
}
