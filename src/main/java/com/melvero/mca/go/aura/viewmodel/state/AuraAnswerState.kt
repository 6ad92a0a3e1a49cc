/*
 * The assistant's reply to one request: its text, the content it found and the user's rights.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.gvpclient.model.UserRight

class AuraAnswerState(val requestId: String, val answer: String?, val customData: AuraCustomData?, val userRights: List<UserRight>?) : AuraState()
