/*
 * State carrying an optional auth URL as one AuraState subtype.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraAuthUrlSuccess(val authUrl: String?) : AuraState()
