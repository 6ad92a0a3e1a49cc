/*
 * Koin definition that builds an AuraManagerImpl. It reads a key provider from the scope's Context
 * and values from PayTVConfiguration, then packs them into one AuraConfiguration. It builds the
 * manager only when the key type is not SECRET.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.aura.callbacks.AuraKeyType
import com.melvero.mca.aura.callbacks.AuraManagerImpl
import com.melvero.mca.aura.model.configuration.AuraConfiguration
import com.melvero.mca.go.aura.data.keys.AuraKeyProvider
import com.melvero.mca.go.common.config.PayTVConfiguration
import javax.xml.datatype.DatatypeConfigurationException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraManagerDefinition : Function2<Scope, DefinitionParameters, AuraManagerImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraManagerImpl {
        val context = scope.get<Context>()
        val auraKeyProvider = AuraKeyProvider(context)
        // A SECRET key type stops construction with an exception, so a lookup fails at resolve
        // time before any configuration value is read.
        if (auraKeyProvider.keyType == AuraKeyType.SECRET) {
            throw DatatypeConfigurationException("Not SecretKey ready")
        } else {
            val auraKey = PayTVConfiguration.getAuraKey()
            val auraSecret = PayTVConfiguration.getAuraSecret()
            val auraType = auraKeyProvider.keyType
            // Empty when timeUtils or its device types are null.
            val currentHeaders = (PayTVConfiguration.getInstance().timeUtils?.deviceTypes ?: "")
            // The safe call yields null when timeUtils is null, and toString on that null gives
            // the four-character text "null", not an empty string. This differs from
            // currentHeaders above.
            val xChannelId = PayTVConfiguration.getInstance().timeUtils?.deviceTypeId.toString()
            val backendDomain = PayTVConfiguration.getAuraTokenUrl()
            // The provider's auraSecretKey is passed in the box region position of the
            // configuration.
            val boxRegion = auraKeyProvider.auraSecretKey

            // AuraConfiguration takes positional arguments, so each value must stay in its slot;
            // swapping two strings still compiles but sends the wrong value.
            return AuraManagerImpl(
                AuraConfiguration(
                    "es-EC",
                    "",
                    auraKey,
                    auraSecret,
                    auraType,
                    "mplay",
                    "mobile app",
                    "es-EC",
                    currentHeaders,
                    xChannelId,
                    "0.1",
                    backendDomain,
                    boxRegion,
                    "ec",
                    PayTVConfiguration.getAuraUrl(),
                ),
            )
        }
    }
}
