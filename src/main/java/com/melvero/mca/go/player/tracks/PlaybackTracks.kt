/*
 * Holds the audio and subtitle track lists for one playback, chooses one language code of each as
 * the selection, and pushes that choice to a local player or a cast session. A setTracks overload
 * fills the lists first, either from the content item or the player's embedded tracks, or from the
 * cast session. setSelectedTracksAsInitial then picks the codes through a chain of sources: resume
 * data, remote defaults, the TV session order, the user's preference order and the content's
 * default orders. changeAudioTrack and changeSubtitleTrack rewrite the same two code fields, and
 * the apply methods map those codes back to player indices, ids or external URLs.
 */
package com.melvero.mca.go.player.tracks

import com.melvero.mca.player.model.Track
import com.melvero.mca.player.core.PlayerController
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.helpers.PlayerUtils
import com.melvero.mca.gvpclient.model.Subtitle
import com.melvero.mca.gvpclient.model.config.LanguageOrder
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem
import com.melvero.mca.gvpclient.model.type.MediaType

class PlaybackTracks {
    var resumeData: ResumeItem? = null
    var subtitles : List<Subtitle>? = null
    var audios: List<Track>? = null
    /**
     * Empty means no subtitle chosen yet, and "zxx" means subtitles disabled.
     */
    var subtitleCodeTrackSelected = ""
    var audioCodeTrackSelected = ""

    /**
     * Empty strings in both fields mean nothing was saved this session, which is also the starting
     * value.
     */
    var tvSessionLanguageOrder: LanguageOrder? =  LanguageOrder("","")
    var userPreferencesLanguageOrder: LanguageOrder? = LanguageOrder("","")
    /**
     * Pairs are searched in list order, so the earliest matching pair wins.
     */
    var defaultContentLanguageOrders: List<LanguageOrder>? = mutableListOf()
    /**
     * Only passed through to PlayerUtils when the embedded tracks are read.
     */
    var ordinationLanguageOrder : LanguageOrder? = null
    /**
     * When true, the initial selection uses cast defaults and a user audio change skips re-pairing
     * the subtitle.
     */
    var isRemote = false


    fun setTracks(item: VodPlayableItem?, controller: PlayerController?, mediaType : MediaType?){
        // Content subtitles are used only for a non-trailer, non-downloaded item that carries at
        // least one subtitle; otherwise the controller's embedded subtitles are read.
        val useTracksFromContent = item != null && mediaType != MediaType.TRAILER && !item.isDownloaded && !item.subtitles.isNullOrEmpty()

        subtitles = if (useTracksFromContent){
            // Copied into a new list, so this object holds its own list rather than the item's.
            ArrayList(item?.subtitles)
        }else{
            // Drops embedded subtitles tagged with the undetermined language code.
            PlayerUtils.getEmbeddedSubtitles(controller, ordinationLanguageOrder).filter { (it.language.isoCode != undeterminedLanguage) }
        }

        audios = PlayerUtils.getEmbeddedAudios(controller, ordinationLanguageOrder)
        // Sorting runs after either branch, so it covers content and embedded subtitles alike.
        PlayerUtils.sortSubtitles(subtitles)

    }
    fun setTracks(castManager : CastManager?){
        audios = PlayerUtils.getRemoteAudios(castManager)
        subtitles = PlayerUtils.getRemoteSubtitles(castManager)
    }


    fun setSelectedTracksAsInitial() {
        // Keeps an existing selection only if both codes are set and each still matches a loaded
        // track; "zxx" passes only if some subtitle carries that code.
        val alreadyDefined = audioCodeTrackSelected.isNotEmpty() &&
                subtitleCodeTrackSelected.isNotEmpty() &&
                audios?.map { it.languageCode }?.contains(audioCodeTrackSelected) == true &&
                subtitles?.map { it.language.isoCode }?.contains(subtitleCodeTrackSelected) == true

        if (alreadyDefined) {
            return
        }

        // Cleared so the later steps can test for emptiness to see what is still unchosen.
        subtitleCodeTrackSelected = ""
        audioCodeTrackSelected = ""

        val tvSessionLanguageOrder = this.tvSessionLanguageOrder ?: LanguageOrder("", "")
        val userPreferencesLanguageOrder = this.userPreferencesLanguageOrder ?: LanguageOrder("", "")

        val defaultLanguageOrders = this.defaultContentLanguageOrders ?: mutableListOf()

        // previously viewed resumeData
        resumeData?.let {
            // Resume data counts only when dateIns is positive. Audio falls back to the first
            // track, and the subtitle matches by id or by code, else "zxx". Because the subtitle
            // always ends non-empty here, the return below is skipped only when there is no audio
            // code.
            if (it.dateIns > 0) {
                audioCodeTrackSelected = audios?.firstOrNull { track -> track.languageCode == it.audioCode }?.languageCode
                        ?: audios?.firstOrNull()?.languageCode.orEmpty()

                subtitleCodeTrackSelected = subtitles?.firstOrNull { subtitle ->
                    it.subtitleId == subtitle.id.toInt() || it.subtitleCode == subtitle.language?.isoCode
                }?.language?.isoCode ?: "zxx" // default "zxx" -> disabled
            }
        }
        if (audioCodeTrackSelected.isNotEmpty() && subtitleCodeTrackSelected.isNotEmpty()) {
            return
        }

        // chromecast tracks are already defined
        if (isRemote) {
            // Audio is the first remote track and subtitles start disabled.
            audioCodeTrackSelected = audios?.firstOrNull()?.languageCode.orEmpty()
            subtitleCodeTrackSelected = "zxx" // default "zxx" -> disabled
            return
        }

        // previously saved tracks during the current tv session
        if (tvSessionLanguageOrder.audio != "" || tvSessionLanguageOrder.subtitle != "") {
            // Audio falls back to the first track and the subtitle falls back to "zxx", so this
            // step returns whenever any audio track exists.
            audioCodeTrackSelected = audios?.firstOrNull { it.languageCode == tvSessionLanguageOrder.audio }?.languageCode
                    ?: audios?.firstOrNull()?.languageCode.orEmpty()

            subtitleCodeTrackSelected = subtitles?.firstOrNull { it.language.isoCode == tvSessionLanguageOrder.subtitle }?.language?.isoCode
                    ?: "zxx" // default "zxx" -> disabled

            if (audioCodeTrackSelected.isNotEmpty() && subtitleCodeTrackSelected.isNotEmpty()) {
                return
            }
        }

        // no user preferences: first default order whose audio and subtitle are both available
        if (userPreferencesLanguageOrder.audio =="" && userPreferencesLanguageOrder.subtitle == "") {
            // Takes the first default pair whose audio and subtitle are both loaded. For example,
            // with defaults (en, es) and (fr, zxx), audios [fr], and one subtitle coded zxx, this
            // gives fr and zxx. With no match, both codes stay empty for the final catch.
            defaultLanguageOrders.filter {
                audios?.map { track -> track.languageCode }?.contains(it.audio) == true &&
                        subtitles?.map { subtitle -> subtitle.language.isoCode }?.contains(it.subtitle) == true
            }.run {
                audioCodeTrackSelected = firstOrNull()?.audio.orEmpty()
                subtitleCodeTrackSelected = firstOrNull()?.subtitle.orEmpty()
            }
        }

        if (userPreferencesLanguageOrder.audio != "" && userPreferencesLanguageOrder.subtitle == "") {
            // If the preferred audio is not loaded, both codes stay empty and the final catch
            // decides.
            val audioUserLanguageExists = audios?.any { track -> track.languageCode == userPreferencesLanguageOrder.audio } == true
            if (audioUserLanguageExists) {
                audioCodeTrackSelected = userPreferencesLanguageOrder.audio

                defaultLanguageOrders
                        .filter { it. audio  == audioCodeTrackSelected }
                        .filter { subtitles?.map { subtitle -> subtitle.language.isoCode }?.contains(it.subtitle) == true }
                        .run {
                            // The subtitle comes from the first default pair with the chosen audio
                            // whose subtitle is loaded, else it is disabled.
                            subtitleCodeTrackSelected = firstOrNull()?.subtitle ?: "zxx" // default "zxx" -> disabled
                        }
            }
        }

        if (userPreferencesLanguageOrder.audio == "" && userPreferencesLanguageOrder.subtitle != "") {
            val subtitleUserLanguageExists = subtitles?.map { subtitle -> subtitle.language.isoCode }?.contains(userPreferencesLanguageOrder.subtitle)  == true
            if (subtitleUserLanguageExists) {
                subtitleCodeTrackSelected = userPreferencesLanguageOrder.subtitle

                defaultLanguageOrders
                        .filter {it. subtitle  == subtitleCodeTrackSelected }
                        .filter {
                            audios?.any { track ->
                                track.languageCode == it.audio
                            } == true
                        }
                        .run {
                            // With no fitting default pair, audio stays empty and the final catch
                            // takes the first track.
                            audioCodeTrackSelected = firstOrNull()?.audio.orEmpty()
                        }
            }
        }

        if (userPreferencesLanguageOrder.audio != "" && userPreferencesLanguageOrder.subtitle != "") {
            // Each code falls back on its own: audio to the first track, and the subtitle to
            // disabled.
            audioCodeTrackSelected = audios?.firstOrNull { it.languageCode == userPreferencesLanguageOrder.audio }?.languageCode ?: audios?.firstOrNull()?.languageCode.orEmpty()
            subtitleCodeTrackSelected = subtitles?.firstOrNull { it.language.isoCode == userPreferencesLanguageOrder.subtitle }?.language?.isoCode ?: "zxx" // default "zxx" -> disabled
        }

        if (audioCodeTrackSelected.isNotEmpty() && subtitleCodeTrackSelected.isNotEmpty()) {
            return
        }

        // final catch
        if (audioCodeTrackSelected.isEmpty()) {
            // Still empty if no audio tracks are loaded.
            audioCodeTrackSelected = audios?.firstOrNull()?.languageCode.orEmpty()
        }

        if (subtitleCodeTrackSelected.isEmpty()) {
            subtitleCodeTrackSelected = "zxx" // default "zxx" -> disabled
        }
    }

    fun changeAudioTrack(audioCode: String?, byUser: Boolean){
        // A code that normalizes to null becomes empty.
        this.audioCodeTrackSelected = DeviceUtils.normalizeLanguageCode(audioCode) ?: ""

        // A local user change also re-pairs the subtitle with the first default order for that
        // audio whose subtitle is loaded. Without such a pair, the current subtitle is kept.
        if (byUser && isRemote.not()) {
            val audioUserLanguageExists = audios?.any { it.languageCode == audioCodeTrackSelected  } == true
            if (audioUserLanguageExists) {
                (defaultContentLanguageOrders?.filter { it.audio == audioCodeTrackSelected } ?: mutableListOf<LanguageOrder>())
                        .filter { subtitles?.map { subtitle -> subtitle.language.isoCode }?.contains(it.subtitle) == true }
                        .run {
                            subtitleCodeTrackSelected = firstOrNull()?.subtitle ?: subtitleCodeTrackSelected
                        }
            }
        }
    }
    fun changeSubtitleTrack(subtitleCode: String?){
        this.subtitleCodeTrackSelected = DeviceUtils.normalizeLanguageCode(subtitleCode) ?: ""
    }

    fun applySelectionToController(controller:PlayerController? ){
        // Nothing is applied unless the controller is ready, and the subtitle is set before the
        // audio.
        if(controller?.isReady() == true){
            applySubtitleSelectionToController(controller)
            applyAudioSelectionToController(controller)
        }
    }
    fun applySelectionToCastManager(castManager:CastManager){
        castManager.setAudioLanguage(this.audioCodeTrackSelected)
        castManager.setSubtitleLanguage(this.subtitleCodeTrackSelected)
    }



    fun audioForLoadingRemoteMedia() = when {
        // An empty selection falls back to the resume audio code, then to empty.
        audioCodeTrackSelected != "" -> audioCodeTrackSelected
        else -> resumeData?.audioCode ?: ""
    }
    fun subtitleIdForLoadingRemoteMedia() = when {
        // A selected code yields the id of the first subtitle with that code, or -1 if none has
        // it; an empty selection falls back to the resume subtitle id.
        subtitleCodeTrackSelected != "" -> subtitleIdTrackSelected
        else -> resumeData?.subtitleId ?: -1
    }




    //private
    private fun applySubtitleSelectionToController(playerController: PlayerController) {
        if (subtitleCodeTrackSelected == "zxx") {
            // Index -1 turns subtitles off.
            playerController.selectSubtitleTrack(-1)
        } else {
            // Without a subtitle matching the code, the controller's subtitle is left unchanged.
            val subtitle = subtitles?.firstOrNull { it.language.isoCode == subtitleCodeTrackSelected } ?: return
            // A subtitle without a URL is selected by its id as an embedded track; one with a URL
            // is loaded as external by its position in the list.
            if (subtitle.url.isNullOrBlank()){
                playerController.selectSubtitleTrack(subtitle.id.toInt())
            }else {
                val sub = subtitles?.indexOf(subtitle)?:0
                playerController.selectExternalSubtitle(subtitle.url,sub)
            }
        }
    }
    private fun applyAudioSelectionToController(playerController: PlayerController) {
        // Falls back to index 0 when no track has the selected code.
        val audioIndex = audios?.firstOrNull { it.languageCode == audioCodeTrackSelected }?.index ?: 0
        playerController.selectAudioTrack(audioIndex)
    }

    private fun printSelectedTracks() = "audio:${audioCodeTrackSelected} subtitle:${subtitleCodeTrackSelected}"

    /**
     * Derived from the selected code, or -1 if no subtitle has it. Setting an id stores its
     * subtitle's code, and an unknown id disables subtitles.
     */
    var subtitleIdTrackSelected: Int
        get() = subtitles?.filter { subtitleCodeTrackSelected == it.language.isoCode }?.firstOrNull()?.id?.toInt() ?: -1
        set(value) {
            subtitleCodeTrackSelected =
                subtitles?.firstOrNull { it.id == value.toLong() }?.language?.isoCode ?: "zxx"
        }

    companion object {
        private var undeterminedLanguage = "und"

        private val TAG = PlaybackTracks::class.simpleName
    }
}
