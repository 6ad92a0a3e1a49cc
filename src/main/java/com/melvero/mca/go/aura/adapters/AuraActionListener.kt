/*
 * Callback through which a clicked Aura action is reported as an ActionType.
 */
package com.melvero.mca.go.aura.adapters

interface AuraActionListener {
    fun onActionClicked(action: ActionType)
}
