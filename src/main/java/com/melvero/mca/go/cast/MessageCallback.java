/*
 * Dispatches each receiver message to CastManager by its type. Progress and error objects go to
 * the manager's processors. Track arrays go to its setters, followed by an EventBus notice, so
 * subscribers read tracks that are already stored.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.melvero.mca.go.player.events.cast.OnCastAudiosReceivedEvent;
import com.melvero.mca.go.player.events.cast.OnCastSubtitlesReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages from the receiver application on the app's channel: {"type": ..., "value": ...} with
 * type streamProgress (value {currentTime}), error (value {id, msg}), audios and subtitles (value:
 * an array of {key: language}).
 */
final class MessageCallback implements Cast.MessageReceivedCallback {
    private static final String NAMESPACE = "urn:x-cast:com.melvero.mca.go";

    final CastManager manager;

    MessageCallback(CastManager manager) {
        this.manager = manager;
    }

    /**
     * Package-level accessor for the namespace of the app's custom channel.
     */
    static String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public final void onMessageReceived(CastDevice device, String namespace, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            // A missing or unknown type matches no case, and the message is dropped.
            switch (type) {
                case "streamProgress":
                    // optJSONObject yields null when value is absent or is not an object, and that
                    // null is passed on to the manager.
                    manager.processStreamProgressMessage(json.optJSONObject("value"));
                    break;
                case "error":
                    manager.processErrorMessage(json.optJSONObject("value"));
                    break;
                case "audios":
                    // The event is posted after the tracks are stored, so subscribers see the new
                    // list; subtitles follow the same order.
                    manager.setAudioTracks(json.optJSONArray("value"));
                    EventBus.getDefault().post(new OnCastAudiosReceivedEvent());
                    break;
                case "subtitles":
                    manager.setSubtitleTracks(json.optJSONArray("value"));
                    EventBus.getDefault().post(new OnCastSubtitlesReceivedEvent());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Text that is not a JSON object ends here without being dispatched.
            String logMessage = "[onMessageReceived] " + message;
        }
    }
}
