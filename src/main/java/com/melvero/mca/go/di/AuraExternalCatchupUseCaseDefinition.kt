/*
 * Koin definition that builds an AuraExternalCatchupUseCaseImpl from the Context resolved in the
 * given scope. The definition parameters are ignored.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraExternalCatchupUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraExternalCatchupUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraExternalCatchupUseCaseImpl {
        val context = scope.get<Context>()
        return AuraExternalCatchupUseCaseImpl(context)
    }
}
