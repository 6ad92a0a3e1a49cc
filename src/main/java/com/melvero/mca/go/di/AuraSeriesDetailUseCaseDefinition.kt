/*
 * Koin definition that builds an AuraSeriesDetailUseCaseImpl from the scope's Context.
 * AuraModuleDefinition registers it as scoped under the SeriesDetailUseCase type.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraSeriesDetailUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraSeriesDetailUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraSeriesDetailUseCaseImpl {
        val context = scope.get<Context>()
        return AuraSeriesDetailUseCaseImpl(context)
    }
}
