package com.melvero.mca.go.player.cast.dialog;

import com.melvero.mca.go.player.cast.events.bus.PlaybackErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a playback error on the screen in front: the activity showing it hears the event.
 */
public final class ErrorDialog {
    private ErrorDialog() {
    }

    public static void show(String message) {
        EventBus.getDefault().post(new PlaybackErrorEvent(message));
    }
}
