/*
 * Koin definition that builds a SetAuraFTUCompletedUseCaseImpl with no arguments. It ignores both
 * the scope and the definition parameters, so no other registration is needed.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.SetAuraFTUCompletedUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SetAuraFTUCompletedUseCaseDefinition : Function2<Scope, DefinitionParameters, SetAuraFTUCompletedUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SetAuraFTUCompletedUseCaseImpl {
        return SetAuraFTUCompletedUseCaseImpl()
    }
}
