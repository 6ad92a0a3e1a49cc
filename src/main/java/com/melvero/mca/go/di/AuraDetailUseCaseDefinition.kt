/*
 * Koin definition that builds an AuraDetailUseCaseImpl from the scope's Context. It ignores the
 * definition parameters, so every call with the same Context gives an equivalent instance.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraDetailUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraDetailUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraDetailUseCaseImpl {
        val context = scope.get<Context>()
        return AuraDetailUseCaseImpl(context)
    }
}
