/*
 * Koin definition that builds an AuraDetailsViewModel from three detail use cases resolved in the
 * current scope. AuraModuleDefinition registers those use cases as scoped in the same scope set,
 * so the view model gets that scope's shared instances.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.LiveDetailUseCase
import com.melvero.mca.go.aura.callbacks.SeriesDetailUseCase
import com.melvero.mca.go.aura.viewmodel.AuraDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraDetailsViewModelDefinition : Function2<Scope, DefinitionParameters, AuraDetailsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraDetailsViewModel {
        // Arguments are positional, so their order must match the view model constructor: detail,
        // then series, then live.
        return AuraDetailsViewModel(
            scope.get<AuraDetailUseCase>(),
            scope.get<SeriesDetailUseCase>(),
            scope.get<LiveDetailUseCase>(),
        )
    }
}
