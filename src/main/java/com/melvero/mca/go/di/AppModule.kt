package com.melvero.mca.go.di

import com.melvero.mca.aura.callbacks.AuraAnalytics
import com.melvero.mca.aura.callbacks.AuraManager
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCase
import com.melvero.mca.go.aura.callbacks.AuraAuthenticationUseCaseImpl
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCase
import com.melvero.mca.go.aura.callbacks.AuraDetailUseCaseImpl
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCase
import com.melvero.mca.go.aura.callbacks.AuraExternalCatchupUseCaseImpl
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCase
import com.melvero.mca.go.aura.callbacks.AuraUserDataUseCaseImpl
import com.melvero.mca.go.aura.callbacks.SetAuraFTUCompletedUseCase
import com.melvero.mca.go.aura.callbacks.SetAuraFtuCompletedUseCase
import com.melvero.mca.go.aura.details.AuraLiveDetailsDialog
import com.melvero.mca.go.aura.details.VodDetailsDialog
import com.melvero.mca.go.aura.animation.AuraRequestDeviceManager
import com.melvero.mca.go.aura.animation.AuraSpeechManager
import com.melvero.mca.go.aura.viewmodel.AuraLiveDetailsDialogViewModel
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import com.melvero.mca.go.aura.viewmodel.AuraVodDetailsDialogViewModel
import com.melvero.mca.go.common.usecases.aura.CommonHandler
import com.melvero.mca.go.common.usecases.aura.IsAuraFTUCompletedUseCase
import com.melvero.mca.go.utils.permission.PermissionManager
import com.melvero.mca.go.utils.permission.PermissionManagerImpl
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // A single instance is shared for the whole app. get() resolves its dependency from the
    // container.
    single<PermissionManager> { PermissionManagerImpl(get()) }
    // Instances declared here live only as long as an AuraActivity scope and are shared within it.
    scope<AuraActivity> {
        scoped { AuraRequestDeviceManager(get()) }
        // Refers to the object itself, so every scope gets the same instance.
        scoped { AuraSpeechManager }
        scoped<AuraAnalytics> { AuraManager }
        scoped<CommonHandler> { IsAuraFTUCompletedUseCase() }
        // The interface and implementation names differ only in letter case.
        scoped<SetAuraFtuCompletedUseCase> { SetAuraFTUCompletedUseCase() }
        scoped<AuraUserDataUseCase> { AuraUserDataUseCaseImpl() }
        scoped<AuraDetailUseCase> { AuraDetailUseCaseImpl() }
        scoped<AuraExternalCatchupUseCase> { AuraExternalCatchupUseCaseImpl() }
        scoped<AuraAuthenticationUseCase> { AuraAuthenticationUseCaseImpl() }

        viewModel { AuraViewModel() }
    }
    scope<VodDetailsDialog> {
        // The four get() calls are resolved from this scope first, then from the root definitions.
        viewModel { AuraVodDetailsDialogViewModel(get(), get(), get(), get()) }
    }
    scope<AuraLiveDetailsDialog> {
        viewModel { AuraLiveDetailsDialogViewModel() }
    }
}
