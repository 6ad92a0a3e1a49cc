/*
 * Privacy state: nullable visibility flags for the privacy and terms views.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraStatePrivacy(val isPrivacyVisible: Boolean?, val isTermsVisible: Boolean?) : AuraState()
