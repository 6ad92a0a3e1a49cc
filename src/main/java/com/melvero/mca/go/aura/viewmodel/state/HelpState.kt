/*
 * Empty sealed base for help states; AuraStateHelp wraps one of them.
 */
package com.melvero.mca.go.aura.viewmodel.state

sealed class HelpState
