/*
 * Forwards a Koin definition call, scope and parameters unchanged, to
 * AuraDetailsViewModelDefinition and returns its AuraDetailsViewModel result.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.viewmodel.AuraDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraDetailsViewModelDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraDetailsViewModel =
            AuraDetailsViewModelDefinition(scope, parameters)
}
