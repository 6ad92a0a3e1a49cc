package com.melvero.mca.go.data.downloads

/**
 * Remote side of a download, combining [RemoteSourceI], [WorkingSource] and [RenewingSource].
 */
interface RemoteSource : RemoteSourceI, WorkingSource, RenewingSource
