package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuraDetailUseCaseDefinition2 {

    operator fun invoke(scope: Scope, parameters: DefinitionParameters): AuraDetailUseCaseImpl {

        // Resolution throws if no Context definition is reachable from this scope.
        val context: Context = scope.get()
        return AuraDetailUseCaseImpl(context)
    }
}
