/*
 * Checks that each D2PDispatcher call posts, on the default EventBus, an event that reaches a
 * subscriber of its type, in the order of the calls. A nested subscriber records every event it
 * gets in one list. The single test compares that list with the expected events by equality.
 * SizeErrorEvent, WifiErrorEvent and StoragePermissionErrorEvent are used as values, so they are
 * singleton objects.
 */
package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class D2PDispatcherTest {

    /** Subscribes to the classes the download dialogs of the screens subscribe to. */
    class Screen {
        /**
         * Every handler appends to this one list, so its order is the delivery order; the
         * assertion relies on EventBus's default mode delivering on the posting thread before post
         * returns.
         */
        val received = mutableListOf<Any>()

        @Subscribe fun showSubtitles(event: SubtitlesEvent) { received.add(event) }
        @Subscribe fun showAudios(event: AudioEvent) { received.add(event) }
        @Subscribe fun showAudiosAndSubtitle(event: AudioSubtitleEvent) { received.add(event) }
        @Subscribe fun showD2PSizeError(event: SizeErrorEvent) { received.add(event) }
        @Subscribe fun showD2PWifiError(event: WifiErrorEvent) { received.add(event) }
        @Subscribe fun showD2PLicenceRenewError(event: LicenceRenewEvent) { received.add(event) }
        @Subscribe fun showStoragePermissionError(event: StoragePermissionErrorEvent) { received.add(event) }
        /**
         * The item type itself is subscribed to, so sendState is expected to post the bare
         * VodPlayableItem rather than a wrapper event.
         */
        @Subscribe fun onState(item: VodPlayableItem) { received.add(item) }
    }

    private val screen = Screen().also { EventBus.getDefault().register(it) }

    @After
    fun unregister() = EventBus.getDefault().unregister(screen)

    @Test
    fun downloadEventsReachTheirSubscribers() {
        val item = VodPlayableItem().apply { itemId = 4 }
        val languages = mutableListOf(LanguageDataRemote(0, "es"), LanguageDataRemote(1, "en"))

        D2PDispatcher.loadSubtitles(item, languages)
        D2PDispatcher.loadAudios(item, languages)
        D2PDispatcher.loadSubtitlesAndAudios(item, languages, languages)
        D2PDispatcher.loadSizeError()
        D2PDispatcher.loadWifiError()
        D2PDispatcher.loadRenewLicenceError(item)
        D2PDispatcher.onStoragePermissionError()
        D2PDispatcher.sendState(item)

        // AudioSubtitleEvent holds the same list twice because the test passes it as both the
        // subtitle and the audio argument.
        assertEquals(listOf(SubtitlesEvent(item, languages), AudioEvent(item, languages),
                AudioSubtitleEvent(item, languages, languages), SizeErrorEvent, WifiErrorEvent,
                LicenceRenewEvent(item), StoragePermissionErrorEvent, item), screen.received)
    }
}
