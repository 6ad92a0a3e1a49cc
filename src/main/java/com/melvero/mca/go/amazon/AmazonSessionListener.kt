/*
 * Links the session lookup to the token fetch. A session starts the Amazon token request with the
 * kept context and URL, while an error shows the error alert and clears the busy flag.
 */
package com.melvero.mca.go.amazon

import android.content.Context
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class AmazonSessionListener(private val context: Context, private val externalUrl: String?): GVPSessionListener {
    override fun onError(exception: GvpException?) {
        AmazonDelegate.resetState()
    }

    override fun onSession(session: GvpSession) {
        AmazonDelegate.getAmazonToken(context, externalUrl, session)
    }
}
