package com.melvero.mca.aura.callbacks

import com.melvero.mca.aura.model.ui.UIDataRequest

/**
 * The assistant as the app sees it: start it for a user, send what the user said, close it.
 */
interface AuraAnalytics {

    fun init(auraUserName: String, auraId: String)

    fun setListener(callback: AuraManagerCallback)

    fun sendMessage(message: String, request: UIDataRequest)

    fun close(request: UIDataRequest)
}
