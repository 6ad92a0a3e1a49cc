/*
 * Koin definition that builds an AuraUserDataUseCaseImpl from the Context resolved in the given
 * scope. Any definition parameters are ignored.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraUserDataUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraUserDataUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraUserDataUseCaseImpl {
        val context = scope.get<Context>()
        return AuraUserDataUseCaseImpl(context)
    }
}
