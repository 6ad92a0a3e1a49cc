/*
 * Final callback of the Amazon flow. A non-null token goes to AmazonDelegate.processAmazonToken
 * with the context and URL kept from the start. A failure shows the error alert and clears the
 * busy flag.
 */
package com.melvero.mca.go.amazon

import android.content.Context
import com.melvero.mca.gvpclient.model.AmazonToken
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

class AmazonTokenListener(private val context: Context, private val externalUrl: String?): GvpRequestListener<AmazonToken>() {

    override fun onGvpSuccess(amazonToken: AmazonToken?) {
        if (amazonToken != null) {
            AmazonDelegate.processAmazonToken(context, externalUrl, amazonToken)
        }
    }

    override fun onGvpFailure(exception: GvpException?) {
        AmazonDelegate.resetState()
    }
}
