/*
 * Wraps an item's language lists, error signals and item state in event objects and posts each on
 * EventBus's shared default instance, reaching subscribers of that event type; calls hold no state
 * and need no order.
 */
package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import org.greenrobot.eventbus.EventBus

/**
 * Facade that provides the different functions to post events on the BUS.
 */
object D2PDispatcher {

    /**
     * Subtitles and audios travel in one event, so a subscriber gets both with their item.
     */
    fun loadSubtitlesAndAudios(
        item: VodPlayableItem,
        subtitles: MutableList<LanguageDataRemote>,
        audios: MutableList<LanguageDataRemote>
    ) {
        EventBus.getDefault().post(AudioSubtitleEvent(item, subtitles, audios))
    }

    fun loadAudios(item: VodPlayableItem, audios: MutableList<LanguageDataRemote>) {
        EventBus.getDefault().post(AudioEvent(item, audios))
    }

    fun loadSubtitles(item: VodPlayableItem, subtitles: MutableList<LanguageDataRemote>) {
        EventBus.getDefault().post(SubtitlesEvent(item, subtitles))
    }

    /**
     * Error events are singleton objects without data, so every call posts the same instance.
     */
    fun loadSizeError() {
        EventBus.getDefault().post(SizeErrorEvent)
    }

    fun loadWifiError() {
        EventBus.getDefault().post(WifiErrorEvent)
    }

    fun loadRenewLicenceError(item: VodPlayableItem) {
        EventBus.getDefault().post(LicenceRenewEvent(item))
    }

    fun onStoragePermissionError() {
        EventBus.getDefault().post(StoragePermissionErrorEvent)
    }

    /**
     * Posts the item itself, not a wrapper, so subscribers match its class; the list overload does
     * likewise.
     */
    fun sendState(item: VodPlayableItem) {
        EventBus.getDefault().post(item)
    }

    fun sendState(items: List<VodPlayableItem>) {
        EventBus.getDefault().post(items)
    }
}
