/*
 * Koin definition that builds an AuraSpeechManager from the scope's Context and PermissionManager.
 * Both must be resolvable in the scope, or the lookup throws.
 */
package com.melvero.mca.go.di

import android.content.Context
import com.melvero.mca.go.aura.animation.AuraSpeechManager
import com.melvero.mca.go.utils.permission.PermissionManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuraSpeechManagerDefinition : Function2<Scope, DefinitionParameters, AuraSpeechManager> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AuraSpeechManager {
        val context = scope.get<Context>()
        // Resolved from the same scope as the Context, so the speech manager shares whatever
        // PermissionManager instance that scope holds.
        val permissionManager = scope.get<PermissionManager>()
        return AuraSpeechManager(context, permissionManager)
    }
}
