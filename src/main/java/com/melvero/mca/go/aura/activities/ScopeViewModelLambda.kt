/*
 * Supplies the AuraViewModel from the given Koin scope for the given lifecycle owner, with no
 * qualifier or parameters. Every call goes through getViewModel, so the owner's view model lookup
 * decides whether an existing instance comes back.
 */
package com.melvero.mca.go.aura.activities

import android.arch.lifecycle.LifecycleOwner
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.android.viewmodel.ext.android.getViewModel

class ScopeViewModelLambda(private val scope: Scope,
                           private val owner: LifecycleOwner)
    : () -> AuraViewModel {

    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): AuraViewModel {
        return scope.getViewModel(owner, qualifier, parameters)
    }
}
