/*
 * Ready state that pairs the result text with its UIAuraRequestType input.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.aura.model.ui.UIAuraRequestType

class ResultState(val result: String, val input: UIAuraRequestType) : AuraReadyState()
