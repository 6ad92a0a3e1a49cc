/*
 * Declares the Koin dependency graph. It holds one PermissionManager for the whole app, plus
 * scopes keyed to AuraActivity and to two detail sheets. Definitions inside a scope live only as
 * long as that scope instance.
 */
package com.melvero.mca.go.di

import com.melvero.mca.aura.callbacks.AuraAnalytics
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCase
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCase
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCase
import com.melvero.mca.go.aura.callbacks.SetAuraFTUCompletedUseCase
import com.melvero.mca.go.aura.animation.AuraRequestDeviceManager
import com.melvero.mca.go.aura.details.VodDetailsDialog
import com.melvero.mca.go.aura.fragments.details.AuraLiveDetailsDialogFragment
import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCase
import com.melvero.mca.go.utils.permission.PermissionManager
import com.melvero.mca.go.utils.permission.PermissionManagerImpl
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    // single creates one PermissionManagerImpl for the whole application, and get() resolves its
    // constructor argument from the graph.
    single<PermissionManager> { PermissionManagerImpl(get()) }
    // Each definition here is created once per AuraActivity scope instance and shared by lookups
    // made from that same scope.
    scope(named<AuraActivity>()) {
        scoped { AuraRequestDeviceManager(get()) }
        scoped(definition = AuraSpeechManagerDefinition)
        scoped<AuraAnalytics>(definition = AuraManagerDefinition)
        scoped<IsAuraFTUCompletedUseCase>(definition = IsAuraFTUCompletedUseCaseDefinition)
        scoped<SetAuraFTUCompletedUseCase>(definition = SetAuraFTUCompletedUseCaseDefinition)
        scoped<AuraUserDataUseCase>(definition = AuraUserDataUseCaseDefinition)
        scoped<AuraAuthenticationUseCase>(definition = AuraAuthenticationUseCaseDefinition)
        scoped<AuraDetailUseCase>(definition = AuraDetailUseCaseDefinition)
        scoped<AuraExternalCatchupUseCase>(definition = AuraExternalCatchupUseCaseDefinition)

        // The view model is declared inside the scope, so its dependencies resolve from the same
        // scope as the use cases above.
        viewModel(definition = AuraViewModelDefinition)
    }
    // Each detail sheet has its own use cases and view model.
    scope(named<VodDetailsDialog>(), AuraModuleDefinition)
    // Both dialog types reuse AuraModuleDefinition, so each dialog scope gets its own separate set
    // of instances rather than shared ones.
    scope(named<AuraLiveDetailsDialogFragment>(), AuraModuleDefinition)
}
