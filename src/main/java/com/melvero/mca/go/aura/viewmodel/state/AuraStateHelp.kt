package com.melvero.mca.go.aura.viewmodel.state

/**
 * Carries a HelpState as an AuraState but keeps it private to the class.
 */
class AuraStateHelp(private val helpState: HelpState) : AuraState()
