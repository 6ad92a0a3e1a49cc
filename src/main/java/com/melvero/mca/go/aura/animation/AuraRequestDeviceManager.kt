/*
 * Builds UIDataRequest objects from user data and device state. Whether music audio is on is read
 * once, when the manager is created. Whether a cast session is active is read on each call.
 */
package com.melvero.mca.go.aura.animation

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.melvero.mca.aura.model.type.ModalityType
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.aura.model.ui.UIDataRequest
import com.melvero.mca.aura.model.ui.UILocationType
import com.melvero.mca.aura.model.ui.UIPlayModeType
import com.melvero.mca.aura.model.ui.UIScreen
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.go.cast.CastManager

class AuraRequestDeviceManager(private val context: Context) {

    private val isSoundActive: Boolean

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // On M and later the mute flag is read directly, and earlier versions treat a music volume
        // of zero as muted; the value is never refreshed.
        isSoundActive = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            !audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
        else audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0
    }

    /**
     * A null user gives empty offer and id strings, and location is always UNKNOWN.
     */
    fun newUIDataRequest(type: UIAuraRequestType, screen: UIScreen,
                         modality: ModalityType, user: User?, userProductList: List<String>,
                         userPurchaseList: List<String>, userSTBList: List<String>): UIDataRequest =
            UIDataRequest(user?.commercialOffer ?: "", user?.id?.toString() ?: "",
                    userProductList, userPurchaseList, userSTBList, isSoundActive, screen,
                    if (CastManager.getInstance(context).isSessionActive) UIPlayModeType.REMOTE else UIPlayModeType.LOCAL,
                    modality, UILocationType.UNKNOWN, type)

}
