/*
 * Confirmation state that carries whether an access token exists and whether the assistant id is
 * blank.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraStateConfirm(val hasAccessToken: Boolean, val isAuraIdBlank: Boolean) : AuraState()
