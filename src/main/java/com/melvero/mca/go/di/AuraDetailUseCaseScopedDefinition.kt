/*
 * Builds an AuraDetailUseCaseImpl from the scope's Context. AuraModuleDefinition registers it
 * through scoped, so each scope creates and reuses one instance.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraDetailUseCaseScopedDefinition : Function2<Scope, DefinitionParameters, AuraDetailUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraDetailUseCaseImpl {
        val context = scope.get<Context>()
        return AuraDetailUseCaseImpl(context)
    }
}
