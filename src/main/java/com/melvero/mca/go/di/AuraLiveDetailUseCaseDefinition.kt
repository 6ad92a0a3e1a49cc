package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.callbacks.LiveDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registered as scoped, so one LiveDetailUseCaseImpl is kept per scope, built from that
 * scope's Context.
 */
internal object AuraLiveDetailUseCaseDefinition : Function2<Scope, DefinitionParameters, LiveDetailUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): LiveDetailUseCaseImpl {
        val context = scope.get<Context>()
        return LiveDetailUseCaseImpl(context)
    }
}
