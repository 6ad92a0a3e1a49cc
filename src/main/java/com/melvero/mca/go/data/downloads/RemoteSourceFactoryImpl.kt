/*
 * Builds RemoteSourceOB instances for downloads. It passes in the fixed download and license
 * paths, along with the current access token and license server.
 */
package com.melvero.mca.go.data.downloads

import android.content.Context
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.config.PlayerConfig
import com.melvero.mca.gvpclient.GvpClient

class RemoteSourceFactoryImpl(
    private val context: Context,
    private val pathDownloads: String,
    private val pathLicense: String,
    private val filenameLicense: String
) : RemoteSourceFactory
{

    companion object {}

    override fun getDownloadRemoteSource(item: VodPlayableItem, listener: RemoteSourceListener): RemoteSource
    {
        // Read on every call, so each new source gets the session's token at that moment.
        val token = GvpClient.getSession().accessToken.token
        val licenseServer = PlayerConfig.getLicenseServer()

        // The constructor's argument order differs from this class's field order.
        return RemoteSourceOB(context, item, pathLicense, filenameLicense, pathDownloads, listener, token, licenseServer)

    }
}
