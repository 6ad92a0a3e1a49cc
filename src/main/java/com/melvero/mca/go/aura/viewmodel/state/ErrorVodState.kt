/*
 * An AuraDetailVODState holding a series title, which may be null.
 */
package com.melvero.mca.go.aura.viewmodel.state

class ErrorVodState(val titleSerie : String?) : AuraDetailVODState()
