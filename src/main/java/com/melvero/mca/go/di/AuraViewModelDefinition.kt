/*
 * Koin definition that assembles an AuraViewModel from nine dependencies, each resolved by type
 * from the given scope. Some of these come from sibling definitions. The speech manager needs a
 * Context and PermissionManager, and the two FTU use cases are built without arguments. Resolving
 * this view model therefore also resolves their dependencies.
 */
package com.melvero.mca.go.di

import com.melvero.mca.aura.callbacks.AuraAnalytics
import com.melvero.mca.go.aura.animation.AuraRequestDeviceManager
import com.melvero.mca.go.aura.animation.AuraSpeechManager
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCase
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCase
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCase
import com.melvero.mca.go.aura.callbacks.SetAuraFTUCompletedUseCase
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraViewModelDefinition : Function2<Scope, DefinitionParameters, AuraViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraViewModel {
        // Each get throws if the scope has no matching definition, so all types must be
        // registered before this view model is requested.
        val auraSpeechManager = scope.get<AuraSpeechManager>()
        val isAuraFTUCompletedUseCase = scope.get<IsAuraFTUCompletedUseCase>()
        val setAuraFTUCompletedUseCase = scope.get<SetAuraFTUCompletedUseCase>()
        val auraUserDataUseCase = scope.get<AuraUserDataUseCase>()
        val auraDetailUseCase = scope.get<AuraDetailUseCase>()
        val auraExternalCatchupUseCase = scope.get<AuraExternalCatchupUseCase>()
        val auraAuthenticationUseCase = scope.get<AuraAuthenticationUseCase>()
        val auraAnalytics = scope.get<AuraAnalytics>()
        // Lookup uses the AuraRequestDeviceManager type only; the local name plays no part in
        // which instance is returned.
        val auraRequestMicPermissionUseCase = scope.get<AuraRequestDeviceManager>()
        // All nine arguments are positional, so the order here must match the AuraViewModel
        // constructor exactly. Two dependencies of the same interface type in swapped slots would
        // compile unnoticed.
        return AuraViewModel(
            auraSpeechManager,
            isAuraFTUCompletedUseCase,
            setAuraFTUCompletedUseCase,
            auraUserDataUseCase,
            auraDetailUseCase,
            auraExternalCatchupUseCase,
            auraAuthenticationUseCase,
            auraAnalytics,
            auraRequestMicPermissionUseCase,
        )
    }
}
