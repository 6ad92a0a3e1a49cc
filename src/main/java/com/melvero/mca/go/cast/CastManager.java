/*
 * Wraps the Google Cast framework behind one lazily created instance that tracks the current
 * CastSession. It loads media on the receiver, sends JSON commands on a custom message namespace
 * and links the cast session to a session on the GvpClient back end. When an application connects,
 * onApplicationConnected stores the session and device. For a known user on the same device it
 * rebuilds the session id and sends the init message; otherwise it logs in first through
 * SessionCallback. The callback classes hold this manager and write back into its package-private
 * fields, such as sessionId, userId and loadPending. Errors from the receiver or the back end end
 * the cast session through disconnectDevice.
 */
package com.melvero.mca.go.cast;

import android.content.Context;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.melvero.mca.go.cast.error.CastError;
import com.melvero.mca.player.model.Track;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import java.util.Date;
import com.melvero.mca.go.player.events.cast.ApplicationDisconnectedEvent;
import com.melvero.mca.go.player.events.cast.ProgressEvent;
import com.melvero.mca.go.player.cast.dialog.ErrorDialog;
import com.melvero.mca.go.usercontent.UserManager;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.MediaType;
import com.melvero.mca.gvpclient.request.api.cast.EndSessionRequest;
import com.melvero.mca.gvpclient.request.api.cast.StartSessionRequest;
import com.melvero.mca.gvpclient.utils.NameSanitizer;

import ec.movistar.go.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cast manager is a singleton which centralizes and isolates cast.
 */
public class CastManager {
    final String TAG = CastManager.class.getSimpleName();

    /**
     * Stays null when cast is disabled in PayTVConfiguration or no context was given, and reset()
     * clears it.
     */
    private static CastManager instance;
    Context context;
    public CastContext castContext;
    public SessionManager sessionManager;
    public CastSession castSession;
    public SessionListener sessionListener;
    MessageCallback messageCallback;
    public CastStateListener castStateListener;
	private ProgressCallback progressListener;
	private MediaCallback mediaListener;
    private Cast.Listener castListener;

    /**
     * Built from userId and the device id by buildSessionId and sent with StartSessionRequest and
     * EndSessionRequest; it is null when the connected session has no device.
     */
    String sessionId;         // The sessionId with the GVPClient
    /**
     * Static, so it outlives the instance; onApplicationConnected reuses the session only when
     * userId is non-zero and this value equals the connected device id.
     */
    static String lastDeviceId = "";
    /**
     * Set by SessionCallback on login; 0 means no user is logged in, so the next connection logs
     * in again.
     */
    static long userId;

    /**
     * Last language sent to the receiver; the setters send only when the new value differs, and
     * loadRemoteMedia clears both.
     */
    public String audioLanguage;
    public String subtitleLanguage;

    /**
     * Filled from receiver JSON by setAudioTracks and setSubtitleTracks; each entry carries only
     * the "key" language.
     */
    public List<Track> audioTracks;
    public List<Track> subtitleTracks;
    
    /**
     * Device of the connected session, set in onApplicationConnected; buildSessionId,
     * requestSessionId and sendEndSessionRequest read it without a null check.
     */
    CastDevice castDevice;
	/**
	 * True from the load call until LoadMediaCallback receives the result.
	 */
	boolean loadPending = false;


    /** PRIVATE Constructor **/
    private CastManager(Context context) {
        this.context = context;
        messageCallback = new MessageCallback(this);
        castStateListener = new CastStateCallback(this);
        sessionListener = new SessionListener(this);

        // If getSharedInstance throws, castContext, sessionManager and castSession stay null, and
        // the guarded methods below return early.
        try {
            castContext = CastContext.getSharedInstance(context);
        }
        catch (Exception e) {
        	// Cast might not exist on the smartphone
        	castContext = null;
        }

		if (castContext != null) {
			String castClassId = castContext.getCastOptions().getReceiverApplicationId();

			sessionManager = castContext.getSessionManager();
			// Picks up a session that was already running when the manager was built.
			castSession = sessionManager.getCurrentCastSession();
		}
    }

    
    public static CastManager getInstance(Context context) {
        // Only the first call with a non-null context can create the instance; contexts passed
        // later are ignored.
        if (instance == null && context != null) {
	        // This app supports CHROMECAST ?
	        if ( PayTVConfiguration.isCastEnabled() ) {
		        instance = new CastManager(context);
	        }
        }
        return instance;
    }


    public static CastManager peekInstance() {
        return instance;
    }

    
    /**
     * Clears the static login state along with the instance; a null lastDeviceId fails the reuse
     * check, so the next connection always logs in again.
     */
    public static void reset() {
        userId = 0;
        lastDeviceId = null;
        instance = null;
    }


    public final void registerListeners() {
        if (sessionManager == null || castContext == null) {
            // Cast not available.
            return;
        }

        // Refreshes castSession, because the session may have changed since construction, before
        // adding the listeners.
        castSession = sessionManager.getCurrentCastSession();
        castContext.addCastStateListener(castStateListener);
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
    }


   /**
    * Counts a muted receiver or a volume of 0 as muted; an IllegalStateException from the session
    * yields false.
    */
   public final boolean isMuted() {
       if (castSession == null) {
    	   return false;
       }
       
       try {
   		boolean muted = castSession.isMute();
   		double volume = castSession.getVolume();
   		return muted || volume==0;
   	} 
       catch (IllegalStateException e) {
   		String etlog = "[isMuted]: " + e.getMessage();
           return false;
   	}
   }
   
   
	/**
	 * Both info and customData must be non-null, because they are serialized into the log text
	 * before any check. Returns without loading when no session is connected or connecting, or
	 * when there is no RemoteMediaClient.
	 */
	public final void loadRemoteMedia(MediaInfo info, int positionMillis, JSONObject customData) {
		String logMessage = "[loadRemoteMedia]: info[" + info.toJson() +
				"] position[" + positionMillis + "] customData[" + customData.toString() + "]";

		if (!isSessionActive()) {
			return;
		}
		
		if (castSession == null) {
			return;
		}
		
		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}

		// Clearing the remembered languages makes the next language setter send its message, even
		// if it repeats the previous media's language.
		audioLanguage = null;
		subtitleLanguage = null;

		// The listeners go on before the load call, so updates about this load reach them.
		attachRemoteListeners();

		// The true argument starts playback at once; positionMillis is the start offset in
		// milliseconds.
		PendingResult<RemoteMediaClient.MediaChannelResult> loadResult = remoteMediaClient.load(info, true, positionMillis, customData);
		loadPending = true;
		loadResult.setResultCallback(new LoadMediaCallback(this));
	}


	public final boolean isSessionActive() {
		return ((castSession != null) && (castSession.isConnected() || castSession.isConnecting()));
	}

	private void addProgressListener() {
        if (castSession == null) {
            return;
        }
        
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        
        // Each listener object is created once and reused; every attachRemoteListeners call adds
        // it to the current RemoteMediaClient again.
        if (progressListener == null) {
    	    progressListener = new ProgressCallback(this);
        }

        // Progress updates arrive every 1000 ms.
        remoteMediaClient.addProgressListener(progressListener, 1000L);
    }
    
    private void addMediaListener() {
        if (castSession == null) {
            return;
        }
        
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        if (mediaListener == null) {
        	mediaListener = new MediaCallback(this);
        }
                
        remoteMediaClient.addListener(mediaListener);
    }
    
    private void addCastListener() {
        if (castListener == null) {
        	castListener = new CastCallback(this);
        }
        
        // The Cast.Listener is created even without a session but is added only when a session
        // exists.
        if (castSession != null) {
            castSession.addCastListener(castListener);
        }
    }



    public final void attachRemoteListeners() {
    	addProgressListener();
    	addMediaListener();
    	addCastListener();
    }

    
    /**
     * Requires a session with a RemoteMediaClient; unlike pause2 and stop2, it does not check for
     * a session.
     */
    public final void play2() {
        castSession.getRemoteMediaClient().play();
    }
    

    public final void pause2() {
        // Checks the session but not the RemoteMediaClient, which must exist.
        if (castSession != null) {
            castSession.getRemoteMediaClient().pause();
        }
    }
    

    public final void stop2() {
        if (castSession != null) {
            castSession.getRemoteMediaClient().stop();
        }
    }

    
    // -----------------------------------------------------------------------------------------------------------
    public final MediaInfo getMediaInfo() {
        if (castSession != null) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            return (remoteMediaClient != null ? remoteMediaClient.getMediaInfo() : null);
        }
        return null;
    }

    /**
     * Reads the framework cast state rather than castSession, so it can differ from
     * isSessionActive, which also counts a session that is still connecting.
     */
    public final boolean isCastConnected() {
        if (castContext == null) {
            return false;
        }
        return (castContext.getCastState() == CastState.CONNECTED);
    }

    // ----------------------------------------------------------------------------------
    // ISPLAYING
    // ----------------------------------------------------------------------------------

    /**
     * Indica si estamos reproduciendo manifiestamente y por el cast reproduce
     */
	public final boolean isPlaying() {
		if (castSession == null) return false;
		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) return false;
		MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
		if (mediaStatus == null) return false;
		int playerState = mediaStatus.getPlayerState();
		// Buffering counts as playing; paused does not, unlike in hasActiveMedia.
		return (playerState == MediaStatus.PLAYER_STATE_PLAYING || playerState == MediaStatus.PLAYER_STATE_BUFFERING);
	}

    /**
     * Indica si el cast esta en pausa
     */
	public final boolean isPaused() {
		if (castSession == null) return false;
		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) return false;
		MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
		if (mediaStatus == null) return false;
		return (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED);
	}
	
    
    /**
     * Indica si reproduce manifiestamente el contentId proporcionado
     * Aunque el cast pause o no reproduzca
     */
	public final boolean isPlayingMedia(long id, MediaType mediaType) {
		// Converts the numeric id to the content id string, e.g. 42 becomes "42".
		return this.isPlayingMedia(String.valueOf(id), mediaType);
	}
	

	/**
	 * Indica si reproduce manifiestamente el contentId proporcionado
	 * Aunque el cast pause o no reproduzca
	 */
	public final boolean isPlayingMedia(String id, MediaType type) {
		String etLog = "[isPlayingNow] id[" + id + "] mediaType[" + type + "]";
		if (!isSessionActive()) {
			return false;
		}

    	RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return false;
		}
			
		// Missing custom data or a missing isTrailer flag counts as not a trailer.
		MediaInfo mi = remoteMediaClient.getMediaInfo();
		boolean isTrailer = false;
		if (mi != null && mi.getCustomData() != null) {
			isTrailer = mi.getCustomData().optBoolean("isTrailer");
		}

		// Example: a receiver content id of "42" with isTrailer true matches ("42", TRAILER) while
		// playing, paused or buffering, but not "42" with any other type.
		boolean result = this.hasActiveMedia() &&
				mi != null &&
				mi.getContentId().equals(id) &&
				isTrailer == (type == MediaType.TRAILER);
		
		etLog = "[isPlayingNow] result[" + result + "]";
    	return result;
    }
	

	/**
	 * Indica si esta reproduciendo (PLAYING, PAUSED or BUFFERING)
	 */
	public final boolean hasActiveMedia() {
		if (castSession == null) {
			return false;
		}

		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return false;
		}
		
		MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
		if (mediaStatus == null) {
			return false;
		}
		
		switch (mediaStatus.getPlayerState()) {
			case MediaStatus.PLAYER_STATE_PLAYING:
			case MediaStatus.PLAYER_STATE_PAUSED:
			case MediaStatus.PLAYER_STATE_BUFFERING:
				return true;
		}

		// Idle and unknown states fall through to false.
		return false;
    }


    // ---------------------------------------------------------------------------------------
    // GENERIC MESSAGES RELATED CALLBACKS
    // ---------------------------------------------------------------------------------------

    final void sendInitMessage() {
		// Passes a fresh session id, built from userId and the device, to CastJsonKt.getCastConfig
		// and sends the result as one message.
		JSONObject json = CastJsonKt.getCastConfig(context, buildSessionId(), "306");
        sendMessage(json.toString());
    }


    public final void sendShowMiniguide() {
        JSONObject json = new JSONObject();
        try {
            // Commands are {"type": ..., "value": ...} objects on the custom namespace; here the
            // value is empty.
            json.put("type", "showMiniguide");
            json.put("value", "");
            sendMessage(json.toString());
        } 
        catch (JSONException je) {}
    }


    /** Whether the receiver plays a live channel. */
    public final boolean isLive() {
        MediaInfo info = getMediaInfo();
        return info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    /** Asks the receiver for its media status (the media listeners hear the answer). */
    public final void requestStatus() {
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().requestStatus();
        }
    }

    /** A text the receiver shows over the playback; null clears it. */
    public final void setStatusMessage(String status) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", "statusMessage");
            message.put("value", status != null ? status : "");
            sendMessage(message.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Sends only while messageCallback exists. Any exception, including one from a null
     * castSession, is caught, so callers never see an error; the send status goes to
     * SendMessageCallback.
     */
    public final void sendMessage(String message)
    {

    	if (messageCallback != null) {
	        try {
	            castSession.sendMessage(MessageCallback.getNamespace(), message)
	                        .setResultCallback( new SendMessageCallback(this) );
	        } 
	        catch (Exception e) {
	        }
    	}
    }

	/**
	 * Example: before login userId is 0, which gives "0-" followed by the device id; castDevice
	 * must not be null.
	 */
	final String buildSessionId() {
		// ej: 1452779957-3b0307a0
		return userId + "-" + castDevice.getDeviceId();
	}


    /**
     * Sends the current sessionId and the sanitized friendly name; SessionRequestListener receives
     * the answer, and castDevice must be set.
     */
    final void requestSessionId() {
        GvpSession session = GvpClient.getSession();
        String cleanDeviceName = NameSanitizer.sanitize(castDevice.getFriendlyName());

        StartSessionRequest request = new StartSessionRequest(session, "306", sessionId, cleanDeviceName, true);
        GvpClient.execute(request, new SessionRequestListener(this));
    }


    public final void disconnectDevice(String errorDesc) {

        // Passing true also stops the receiver application; a null errorDesc then ends the session
        // without a dialog.
        sessionManager.endCurrentSession(true);
        
        if (errorDesc != null) {
        	showError(errorDesc);
        }
    }


    final void showError(String errorDesc) {
        // disconnectDevice never passes null, so the default text applies only to other callers.
        if (errorDesc == null) errorDesc = context.getString(R.string.ccl_error_text);
        ErrorDialog.show(errorDesc);
    }


	public final void setAudioLanguage(String audioLanguage) {
		// Ignores null and the language already sent; otherwise it sends changeAudio with
		// {"language": ...}.
		if (audioLanguage != null) {
			if (this.audioLanguage == null || !this.audioLanguage.equals(audioLanguage)) {
				this.audioLanguage = audioLanguage;
				
				JSONObject json = new JSONObject();
				JSONObject jsonValue = new JSONObject();
				
				try {
					jsonValue.put("language", this.audioLanguage);
					json.put("type", "changeAudio");
					json.put("value", jsonValue);
				} 
				catch (JSONException e) {
				}
				sendMessage(json.toString());
			}
		}
	}


	/* SUBTITLES */
	public final void setSubtitleLanguage(String subtitleLanguage) {
		if (subtitleLanguage != null) {
			if (this.subtitleLanguage == null || !this.subtitleLanguage.equals(subtitleLanguage)) {
				this.subtitleLanguage = subtitleLanguage;
				
				// "zxx" sends disableSubtitle instead of enableSubtitle; it is still stored, so
				// choosing "zxx" twice in a row sends nothing the second time.
				if (this.subtitleLanguage.equals("zxx")) {
					JSONObject json = new JSONObject();
					
					try {
						json.put("type", "disableSubtitle");
						json.put("value", true);
						sendMessage(json.toString()); 
					} 
					catch (JSONException e) {
					}					
				}
				else {
					JSONObject json = new JSONObject();
					JSONObject jsonValue = new JSONObject();
					
					try {
						jsonValue.put("language", this.subtitleLanguage);
						json.put("type", "enableSubtitle");
						json.put("value", jsonValue);
					} 
					catch (JSONException e) {
					}
	
					sendMessage(json.toString());
				}
			}
		}
	}
	

	/* AUDIO TRACK */
	public final void setAudioTracks(JSONArray audios) {
		// Replaces the previous list; null keeps the old one and an empty array empties it.
		// Entries without "key" are skipped, and every track gets id -1.
		if (audios != null) {
			this.audioTracks = new ArrayList<>(audios.length());
			for (int i = 0; i < audios.length(); i++) {
				try {
					JSONObject audioJSON = (JSONObject) audios.get(i);
					String audioLanguage = audioJSON.getString("key");
					Track track = new Track(-1, audioLanguage);
					this.audioTracks.add(track);
				} 
				catch (JSONException e) {
					String logMessage = "[setAudios] " + audios;
				}
			}
		}
	}


	public final void setSubtitleTracks(JSONArray subtitles) {
		if (subtitles != null) {
			// Same as setAudioTracks, but every track gets id -2.
			this.subtitleTracks = new ArrayList<>(subtitles.length());
			for (int i = 0; i < subtitles.length(); i++) {
				try {
					JSONObject subtitleJSON = (JSONObject) subtitles.get(i);
					String subtitleLanguage = subtitleJSON.getString("key");
					Track track = new Track(-2, subtitleLanguage);
					this.subtitleTracks.add(track);
				} 
				catch (JSONException e) {
					String logMessage = "[setSubtitles] " + subtitles;
				}
			}
		}
	}


	public final String getDeviceName() {
		// Falls back to "Chromecast" before a device is known.
		return castDevice != null ? castDevice.getFriendlyName() : "Chromecast";
	}


	public final int getPlayerState() {
		// Returns PLAYER_STATE_UNKNOWN whenever the session, client or status is missing.
		if (castSession == null) return MediaStatus.PLAYER_STATE_UNKNOWN;
		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (remoteMediaClient == null) return MediaStatus.PLAYER_STATE_UNKNOWN;
		MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
		if (mediaStatus == null) return MediaStatus.PLAYER_STATE_UNKNOWN;
		return mediaStatus.getPlayerState();
	}


	public final int getCastState() {
		if (castContext == null) {
			// Returns 0 when there is no CastContext.
			return 0;
		}
		return castContext.getCastState();
	}


	final void sendEndSessionRequest(GvpSession session) {
		EndSessionRequest request = new EndSessionRequest(session, "306", sessionId,
				NameSanitizer.sanitize(castDevice.getFriendlyName()));
		// ApiErrorCallback handles the answer and calls requestSessionId on success, so ending a
		// back-end session leads straight to requesting a new one.
		GvpClient.execute(request, new ApiErrorCallback(this));
	}


	final void processStreamProgressMessage(JSONObject json) {
		try {
			long currentTime;
			// A null message reports progress 0; a message without "currentTime" throws and ends
			// the cast session with the generic error text.
			if (json != null) {
				currentTime = json.getLong("currentTime");
			} else {
				currentTime = 0L;
			}
			String logMessage = "[processStreamProgressMessage]: currentTime[" + currentTime + "] DATE["
					+ new Date(currentTime) + "]";
			// Example: currentTime 5000 posts ProgressEvent(5000); the value is passed on
			// unchanged.
			EventBus.getDefault().post(new ProgressEvent(currentTime));
		}
		catch (JSONException e) {
			if (context != null) {
				disconnectDevice(context.getString(R.string.generic_error_message));
			} else {
				disconnectDevice("DISCONNECT");
			}
		}
	}


	final void processErrorMessage(JSONObject json) {
		try {
			// An id that names no CastError constant, or a null id, still disconnects. A missing
			// "id" or "msg" only prints the stack trace and does not disconnect.
			String errorId = json != null ? json.getString("id") : null;
			String errorDesc = json != null ? json.getString("msg") : null;
			CastError error = null;
			try {
				error = CastError.valueOf(errorId);
			}
			catch (IllegalArgumentException | NullPointerException e) {
			}
			String logMessage = "[processErrorMessage]: " + error;
			disconnectDevice(errorDesc);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}


	final void onApplicationConnected(CastSession session) {
		String logMessage = "[onApplicationConnected]: castSession[" + session + "] ";
		// Stored first, so the callback registration and the messages sent below use the new
		// session.
		castSession = session;
		try {
			// Registers for receiver messages before anything is sent; an IOException leaves the
			// callback unregistered without notice.
			castSession.setMessageReceivedCallbacks(MessageCallback.getNamespace(), messageCallback);
		}
		catch (IOException e) {
		}
		ApplicationMetadata applicationMetadata = session.getApplicationMetadata();
		castDevice = castSession.getCastDevice();
		logMessage = "[onApplicationConnected] " + applicationMetadata.getName() + "  mDevice[" + castDevice + "]";
		if (castDevice != null) {
			// Same user on the same device: reuse the session, otherwise log in again
			if (userId != 0L && lastDeviceId != null && lastDeviceId.equals(castDevice.getDeviceId())) {
				sessionId = buildSessionId();
				sendInitMessage();
			} else {
				// On success, SessionCallback sets userId and sessionId and continues with the
				// back-end session request.
				UserManager.getInstance(context).login(new SessionCallback(this));
			}
		} else {
			// Without a device no session id can be built, so both are cleared.
			sessionId = null;
			castDevice = null;
		}
	}


	/**
	 * Static: it only posts ApplicationDisconnectedEvent with the status code and leaves the
	 * instance state as it is.
	 */
	static void onApplicationDisconnected(int statusCode) {
		String logMessage = "[onApplicationDisconnected]: " + CastStatusCodes.getStatusCodeString(statusCode);
		EventBus.getDefault().post(new ApplicationDisconnectedEvent(statusCode));
	}

}
