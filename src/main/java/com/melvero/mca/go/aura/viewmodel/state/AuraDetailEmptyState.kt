/*
 * The single live detail state whose channel is null.
 */
package com.melvero.mca.go.aura.viewmodel.state

object AuraDetailEmptyState : AuraDetailLiveState(null)
