/*
 * Forwards a Koin definition call, scope and parameters unchanged, to
 * AuraSeriesDetailUseCaseDefinition and returns the AuraSeriesDetailUseCaseImpl it gives back.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraSeriesDetailUseCaseDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraSeriesDetailUseCaseImpl =
            AuraSeriesDetailUseCaseDefinition(scope, parameters)
}
