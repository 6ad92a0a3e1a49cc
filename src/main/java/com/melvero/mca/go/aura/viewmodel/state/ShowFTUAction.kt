/*
 * ShowFTU action state: a single plain AuraState with no data.
 */
package com.melvero.mca.go.aura.viewmodel.state

object ShowFTUAction : AuraState()
