/*
 * Builds JSON messages for a cast receiver: a VoD playback descriptor, a live playback descriptor,
 * and a gvpConfig message with service settings. Each builder fills a new JSONObject inside a try
 * block. On a JSONException it prints the stack trace and still returns the partly filled object.
 * getCastConfig reads its URLs and instance id from timeUtils on the PayTVConfiguration singleton,
 * and it may be null.
 */
package com.melvero.mca.go.cast

import android.content.Context
import com.melvero.mca.go.common.config.PayTVConfiguration
import org.json.JSONException
import org.json.JSONObject

fun formatVoD(
    audio: String?,
    subtitleId: Long,
    isTrailer: Boolean
): JSONObject {
    val o = JSONObject()
    try {
        o.put("type", "vod")
        o.put("audio", audio)
        o.put("subtitle", subtitleId)
        o.put("isTrailer", isTrailer)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return o
}

fun formatLive(liveStartTimeInSeconds: Long): JSONObject {
    val o = JSONObject()
    try {
        o.put("type", "live")
        // Converts seconds to milliseconds, so 90 becomes 90000.
        o.put("liveStartTime", liveStartTimeInSeconds * 1000L)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return o
}

fun getCastConfig(
    context: Context,
    deviceId: String,
    deviceType: String
): JSONObject {
    val timeUtils = PayTVConfiguration.getInstance().timeUtils
    val root = JSONObject()
    val value = JSONObject()
    try {
        // Part of the service URL before the first "service" segment
        val serviceUrl = timeUtils?.gvpUrl
            ?.split("service".toRegex())
            ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
            ?.get(0)
        // For example, gvpUrl "x/service/y" gives "x/". If timeUtils or gvpUrl is null, the url
        // key is left out, because JSONObject.put removes a key when the value is null.
        value.put("url", serviceUrl)
        // Appends a trailing slash to caUrl only when caUrl is present.
        value.put("caUrl", timeUtils?.caUrl?.let { it + "/" })
        value.put("instanceId", timeUtils?.instanceId)
        value.put("language", PayTVConfiguration.getInstance().getLanguage(context))
        value.put("deviceType", deviceType)
        value.put("deviceId", deviceId)
        root.put("type", "gvpConfig")
        root.put("value", value)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return root
}
