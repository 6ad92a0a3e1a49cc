package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.usecases.AuraLiveDetailUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registered as scoped, so one AuraLiveDetailUseCaseImpl is kept per scope, built from that
 * scope's Context.
 */
internal object AuraLiveDetailUseCaseDefinition : Function2<Scope, DefinitionParameters, AuraLiveDetailUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraLiveDetailUseCaseImpl {
        val context = scope.get<Context>()
        return AuraLiveDetailUseCaseImpl(context)
    }
}
