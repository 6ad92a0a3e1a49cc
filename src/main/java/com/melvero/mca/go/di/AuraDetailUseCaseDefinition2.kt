/*
 * Forwards a Koin definition call, scope and parameters unchanged, to
 * AuraDetailUseCaseScopedDefinition and returns its AuraDetailUseCaseImpl.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.AuraDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraDetailUseCaseDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraDetailUseCaseImpl =
            AuraDetailUseCaseScopedDefinition(scope, parameters)
}
