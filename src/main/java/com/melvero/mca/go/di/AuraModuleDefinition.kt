/*
 * Registers the Aura detail dependencies in a Koin scope set. Each of the three use cases is
 * scoped, so there is one instance per scope. The view model definition then resolves those same
 * instances from that scope.
 */
package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.LiveDetailUseCase
import com.melvero.mca.go.aura.callbacks.SeriesDetailUseCase
import com.melvero.mca.go.aura.viewmodel.AuraDetailsViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.ScopeSet

internal object AuraModuleDefinition : Function1<ScopeSet, Unit> {
    override fun invoke(scopeDsl: ScopeSet) {
        // Details
        scopeDsl.scoped<AuraDetailUseCase>(
            definition = AuraDetailUseCaseScopedDefinition,
        )
        scopeDsl.scoped<SeriesDetailUseCase>(
            definition = AuraSeriesDetailUseCaseDefinition,
        )
        scopeDsl.scoped<LiveDetailUseCase>(
            definition = AuraLiveDetailUseCaseDefinition,
        )
        // AuraDetailsViewModelDefinition resolves the three use cases registered above, so they
        // must stay registered in this scope set.
        scopeDsl.viewModel<AuraDetailsViewModel>(
            definition = AuraDetailsViewModelDefinition,
        )
    }
}
