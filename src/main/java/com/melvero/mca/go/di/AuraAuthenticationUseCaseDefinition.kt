/*
 * Koin definition that builds an AuraAuthenticationUseCaseImpl from the Context resolved in the
 * given scope. The definition parameters are never read.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraAuthenticationUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraAuthenticationUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraAuthenticationUseCaseImpl {
        // Koin's get throws if neither this scope nor its parents can supply a Context.
        val context = scope.get<Context>()
        return AuraAuthenticationUseCaseImpl(context)
    }
}
