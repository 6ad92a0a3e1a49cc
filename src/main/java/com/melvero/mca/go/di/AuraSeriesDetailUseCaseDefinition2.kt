package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraSeriesDetailUseCaseDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraSeriesDetailUseCaseImpl {

        // Resolution throws if no Context definition is reachable from this scope.
        val context: Context = scope.get()
        return AuraSeriesDetailUseCaseImpl(context)
    }
}
