package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.type.ModalityType

/**
 * What the app tells the assistant about the user and the device with each request.
 */
data class UIDataRequest(
    val userProfile: String,
    val userAccountNumber: String,
    val userProductList: List<String>,
    val userPurchaseList: List<String>,
    val userSTBList: List<String>,
    val isSoundActive: Boolean,
    val screen: UIScreen,
    val playModeType: UIPlayModeType,
    val channelModality: ModalityType,
    val locationType: UILocationType,
    val typeRequest: UIAuraRequestType
)
