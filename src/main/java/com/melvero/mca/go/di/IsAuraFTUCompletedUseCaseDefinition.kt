/*
 * Koin definition that builds an IsAuraFTUCompletedUseCaseImpl with no arguments. Neither the
 * scope nor the definition parameters are used, so it needs nothing else registered.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsAuraFTUCompletedUseCaseDefinition : Function2<Scope, DefinitionParameters, IsAuraFTUCompletedUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): IsAuraFTUCompletedUseCaseImpl {
        return IsAuraFTUCompletedUseCaseImpl()
    }
}
