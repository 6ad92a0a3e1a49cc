package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.usecases.AuraLiveDetailUseCase
import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCase
import com.melvero.mca.go.aura.viewmodel.AuraDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraDetailsViewModelDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraDetailsViewModel {

        // All three use cases resolve from the same scope, so each view model shares that scope's
        // single instances instead of getting fresh ones.
        val auraDetailUseCase: AuraDetailUseCase = scope.get()
        val auraSeriesDetailUseCase: AuraSeriesDetailUseCase = scope.get()
        val auraLiveDetailUseCase: AuraLiveDetailUseCase = scope.get()
        return AuraDetailsViewModel(
            auraDetailUseCase,
            auraSeriesDetailUseCase,
            auraLiveDetailUseCase,
        )
    }
}
