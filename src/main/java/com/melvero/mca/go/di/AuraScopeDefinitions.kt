package com.melvero.mca.go.di

import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.usecases.AuraLiveDetailUseCase
import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCase
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.ScopeSet

/**
 * Definitions of the Aura detail scope: the use cases are scoped, the view model is a factory.
 */
object AuraScopeDefinitions {

    /**
     * Applied inside a Koin scope. Each use case is created once per scope instance, while a new
     * view model is built per request.
     */
    operator fun invoke(): ScopeSet.() -> Unit = {
        scoped<AuraDetailUseCase> { AuraDetailUseCaseDefinition2(this, it) }
        scoped<AuraSeriesDetailUseCase> { AuraSeriesDetailUseCaseDefinition2(this, it) }
        scoped<AuraLiveDetailUseCase> { AuraLiveDetailUseCaseDefinition2(this, it) }
        viewModel { AuraDetailsViewModelDefinition2(this, it) }
    }
}
