/*
 * Supplies a PermissionManager from the Koin container reached through the given component
 * callbacks, with no qualifier and no parameters. Every call asks Koin again rather than caching
 * the result.
 */
package com.melvero.mca.go.aura.activities

import android.content.ComponentCallbacks
import com.melvero.mca.go.utils.permission.PermissionManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin

class ComponentInjectLambda(private val callbacks: ComponentCallbacks)
    : () -> PermissionManager {

    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): PermissionManager = callbacks.getKoin().get(qualifier, parameters)
}
