package com.melvero.mca.go.aura.data.keys

import android.content.Context
import com.melvero.mca.aura.callbacks.AuraKeyType
import com.melvero.mca.go.common.config.PayTVConfiguration

/**
 * The keys the assistant's services are opened with, from the app's settings: an API key when the
 * settings hold one, else the secret.
 */
class AuraKeyProvider(context: Context) {

    val keyType: AuraKeyType = if (PayTVConfiguration.getAuraApiKey().isNullOrEmpty()) AuraKeyType.SECRET else AuraKeyType.APIKEY

    val auraPublicKey: String = PayTVConfiguration.getAuraKey().orEmpty()

    val auraSecretKey: String = PayTVConfiguration.getAuraSecret().orEmpty()
}
