/*
 * State wrapping an AuraErrorState so errors travel as AuraState values.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraError(val errorState: AuraErrorState) : AuraState()
