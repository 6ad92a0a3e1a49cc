/*
 * An AuraState holding a privacy URL string, which may be null.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraStateTerms(val privacyUrl: String?) : AuraState()
