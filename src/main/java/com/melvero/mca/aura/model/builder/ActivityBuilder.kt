/*
 * Builds an outgoing activity from a fixed user, service URL, channel data and type, with optional
 * text set before build.
 */
package com.melvero.mca.aura.model.builder

import com.melvero.mca.aura.model.Activity
import com.melvero.mca.aura.model.ChannelDataRequest
import com.melvero.mca.aura.model.From
import com.melvero.mca.aura.model.type.ActivityType

class ActivityBuilder (
    userId: String,
    userName: String,
    private val serviceUrl: String,
    private val channelDataRequest: ChannelDataRequest,
    private val mType: ActivityType){

    private val mUser : From = From(userId,userName)
    private var mText: String? = null

    /**
     * Returns this so calls can chain; a later call replaces any earlier text.
     */
    fun setText(message: String): ActivityBuilder {
        this.mText = message
        return this
    }

    /**
     * channelId is always directline, and text stays null unless setText ran; each call returns a
     * new Activity that shares the same user and channel data.
     */
    fun build(): Activity<ChannelDataRequest> {
        return Activity(
            type = mType.value,
            from = mUser,
            channelId = "directline",
            serviceUrl = serviceUrl,
            channelData = channelDataRequest,
            text = mText
        )
    }
}
