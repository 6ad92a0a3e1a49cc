/*
 * Assembles a ChannelDataRequest by combining fixed settings from an AuraConfiguration with
 * per-request values from a UIDataRequest. Callers must call setDataRequest before build, or build
 * throws. The configuration supplies image settings, device, channel names, country and version.
 * The UI request supplies user data, channel modality, screen, play mode, location, the sound flag
 * and which command to attach.
 */
package com.melvero.mca.aura.model.builder

import com.melvero.mca.aura.model.AppContext
import com.melvero.mca.aura.model.Application
import com.melvero.mca.aura.model.AuraCommand
import com.melvero.mca.aura.model.Channel
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.Device
import com.melvero.mca.aura.model.FullAura
import com.melvero.mca.aura.model.ImageSettings
import com.melvero.mca.aura.model.Location
import com.melvero.mca.aura.model.User
import com.melvero.mca.aura.model.Value
import com.melvero.mca.aura.model.configuration.AuraConfiguration
import com.melvero.mca.aura.model.type.AuraCommandType
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.aura.model.ui.UIDataRequest
import com.melvero.mca.aura.model.ui.toLocationType
import com.melvero.mca.aura.model.ui.toPlayModeType
import com.melvero.mca.aura.model.ui.toScreenId
import java.security.InvalidParameterException

internal class ChannelDataRequestBuilder(private var mConfig: AuraConfiguration) {

    /**
     * Set only through setDataRequest; lateinit lets build detect that it was never set.
     */
    private lateinit var uiDataRequest: UIDataRequest


    fun setDataRequest(uiDataRequest: UIDataRequest) : ChannelDataRequestBuilder{
        this.uiDataRequest = uiDataRequest
        return this
    }

    /**
     * Throws InvalidParameterException when setDataRequest was never called, before any part of
     * the request is built.
     */
    internal fun build() : ChannelDataRequest{
        if(!this::uiDataRequest.isInitialized){
            throw InvalidParameterException("UIDataRequest is not valid")
        }

        // Resolution and pixels come from the configuration, never from the UI request.
        val imageSettings =  ImageSettings(mConfig.resolution,mConfig.pixels)
        val device = Device(mConfig.deviceId,mConfig.deviceType)
        val channel = Channel(uiDataRequest.channelModality ,mConfig.channelName,mConfig.channelType,mConfig.channelInterface)

        val user = User(uiDataRequest.userProductList,uiDataRequest.userPurchaseList,uiDataRequest.userProfile,uiDataRequest.userAccountNumber,uiDataRequest.userSTBList)
        val application = Application(mConfig.countryId,uiDataRequest.screen.toScreenId(), "", uiDataRequest.playModeType.toPlayModeType())
        val location = Location(uiDataRequest.locationType.toLocationType())

        val fullAura = FullAura(uiDataRequest.isSoundActive)

        // Only an ALFRED request carries a suggestion command with value intent.getAlfred; every
        // other request type sends no command, so aura is null.
        val aura = when(uiDataRequest.typeRequest){
            UIAuraRequestType.ALFRED ->{
                AuraCommand(AuraCommandType.SUGGESTION.value, Value("intent.getAlfred"))
            }
            else ->{
                null
            }
        }
        val auraContext = AppContext(device,channel,application,location,user )
        // version is assigned after construction, from the configuration, instead of through the
        // constructor.
        return ChannelDataRequest(fullAura,imageSettings,auraContext,aura).apply {
            version = mConfig.version
        }
    }
}
