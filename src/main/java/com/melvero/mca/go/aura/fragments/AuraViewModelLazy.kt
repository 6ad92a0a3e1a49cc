/*
 * Supplies an AuraViewModel on each invoke by asking Koin for a view model shared through whatever
 * owner the producer returns, with no qualifier and no parameters.
 */
package com.melvero.mca.go.aura.fragments

import android.arch.lifecycle.ViewModelStoreOwner
import android.support.v4.app.Fragment
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel

class AuraViewModelLazy(private val fragment: Fragment, private val ownerProducer: () -> ViewModelStoreOwner): () -> AuraViewModel {
    private val qualifier = null
    private val parameters = null

    override fun invoke(): AuraViewModel {
        return fragment.getSharedViewModel(AuraViewModel::class, qualifier, ownerProducer, parameters)
    }
}
