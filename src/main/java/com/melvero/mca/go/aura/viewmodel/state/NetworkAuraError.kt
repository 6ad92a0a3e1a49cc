/*
 * Network error state: a data-free AuraErrorState object.
 */
package com.melvero.mca.go.aura.viewmodel.state

object NetworkAuraError : AuraErrorState()
