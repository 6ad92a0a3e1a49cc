/*
 * Forwards a Koin definition call, scope and parameters unchanged, to
 * AuraLiveDetailUseCaseDefinition and returns its LiveDetailUseCaseImpl result.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.LiveDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraLiveDetailUseCaseDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): LiveDetailUseCaseImpl =
            AuraLiveDetailUseCaseDefinition(scope, parameters)
}
