package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.model.VoDPlayableItem
import com.melvero.mca.go.data.downloads.RemoteSourceOB.DataRemote.LanguageDataRemote
import org.greenrobot.eventbus.EventBus

/**
 * Facade that provides the different functions to post events on the BUS.
 */
object D2PDispatcher {

    fun loadSubtitlesAndAudios(
        item: VoDPlayableItem,
        subtitles: MutableList<LanguageDataRemote>,
        audios: MutableList<LanguageDataRemote>
    ) {
        // Both lists travel in one event, so subscribers see them together.
        EventBus.getDefault().post(LoadSubtitlesAndAudiosEvent(item, subtitles, audios))
    }

    fun loadAudios(item: VoDPlayableItem, audios: MutableList<LanguageDataRemote>) {
        EventBus.getDefault().post(LoadAudiosEvent(item, audios))
    }

    fun loadSubtitles(item: VoDPlayableItem, subtitles: MutableList<LanguageDataRemote>) {
        EventBus.getDefault().post(LoadSubtitlesEvent(item, subtitles))
    }

    /**
     * Posts a data-free singleton; subscribers match on its type alone.
     */
    fun loadSizeError() {
        EventBus.getDefault().post(D2PSizeError)
    }

    fun loadWifiError() {
        EventBus.getDefault().post(D2PWifiError)
    }

    fun loadRenewLicenceError(item: VoDPlayableItem) {
        EventBus.getDefault().post(RenewLicenceErrorEvent(item))
    }

    fun onStoragePermissionError() {
        EventBus.getDefault().post(StoragePermissionError)
    }

    fun sendState(item: VoDPlayableItem) {
        // Posted bare, without a wrapper event, so subscribers register for the item type itself.
        EventBus.getDefault().post(item)
    }

    fun sendState(items: List<VoDPlayableItem>) {
        // One event for the whole list. Generics are erased at runtime, so any List subscriber
        // receives it whatever its element type.
        EventBus.getDefault().post(items)
    }
}
