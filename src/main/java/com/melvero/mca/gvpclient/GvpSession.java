package com.melvero.mca.gvpclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.model.UserService;
import com.melvero.mca.gvpclient.model.type.ServiceTypeName;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.api.auth.LogoutRequest;
import com.melvero.mca.gvpclient.request2.api.channel.ChannelMapRequest;
import com.melvero.mca.gvpclient.request2.api.session.ReconnectRequest;
import com.melvero.mca.gvpclient.request2.api.session.SessionConfigRequest;
import com.melvero.mca.gvpclient.request2.api.session.StartSessionRequest;
import com.melvero.mca.gvpclient.request2.api.user.GetUserServicesRequest;
import com.melvero.mca.gvpclient.storage.RegistrationStore;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

import java.util.List;

/**
 * GvpSession objects represent sessions with GVP.
 * The objects can be persisted into shared preferences to be recovered when
 * needed.<br/><br/>
 * To recover saved sessions that have not yet expired, call GvpSession.load().<br/><br/>
 * Devices can be removed from the server by calling logout().
 */
public class GvpSession {
	
	static final String TAG = "v";

	/**
     * listener object to be notified of activity in the session.
     */
	GVPSessionListener sessionListener;
	/**
     * Access token used for communications with the GVP server
     */
	public AccessToken accessToken;

	private Context context;

	/**
	 * Stays UNKNOWN until load or updateServices sets it, so hasPvr, isNPvr and isCPvr are all
	 * false for a fresh session.
	 */
	private ServiceTypeName pvrServiceType = ServiceTypeName.UNKNOWN;
	/**
	 * -1 means no channel map id is known; load also falls back to -1 when nothing was saved.
	 */
	public long userChannelMapId = -1;
	/**
	 * Global application configuration
	 */
	public TimeUtils config;
	
	/**
	 * User's notification registration id for the session (if any)
	 */
	public String notificationToken = "";
	
	/**
	 * Flag for acceptance of the advanced TV agreement by the user
	 */
	public boolean advancedTVAgreementAccepted = false;
	/**
	 * Flag for detecting an advanced TV session 
	 */
	public boolean advancedTVEnabled = false;
	/**
	 * ID of the advanced TV service
	 */
	public long advancedTVId = -1;
	/**
	 * Flag for detecting a block TVoD session
	 */
	public boolean blockTVEnabled = false;
	/**
	 * Flag for detecting a live TV session 
	 */
	public boolean liveTVEnabled = false;
	
	/**
	 * Creates a new empty, unregistered session
	 */
	private GvpSession(Context ctx, TimeUtils configuration, GVPSessionListener sessionListener) {
		this.context = ctx;
		config = configuration;
		this.sessionListener = sessionListener;
		accessToken = new AccessToken();

		// An empty string when no registration id has been stored.
		notificationToken = RegistrationStore.getRegistrationId(ctx);
	}

	public GvpSession(Context context, TimeUtils config) {
		this(context, config, null);
	}

	/**
	 * Loads a previous session from preferences if present and non-expired
	 */
	public static GvpSession load(Context context, TimeUtils config, GVPSessionListener listener) {
		// The same preference file as saveSession and removeSession; the keys read here must match
		// the ones written there.
		final SharedPreferences prefs = context.getSharedPreferences("gvpsession", Context.MODE_PRIVATE);
		if (prefs != null) {
			String token = prefs.getString("token", null);
			long expiration = prefs.getLong("expiration", 0);
			String pvrType = prefs.getString("pvr_type", ServiceTypeName.UNKNOWN.value());
			boolean atvAgreement = prefs.getBoolean("advancedtv_agreement", false);
			boolean atvEnabled = prefs.getBoolean("advancedtv_enabled", false);
			boolean btvEnabled = prefs.getBoolean("blockTVOD_enabled", false);
			boolean ltvEnabled = prefs.getBoolean("livetv_enabled", false);
			long atvId, userChMapId;
			try {
				// Ids saved as int make getLong throw ClassCastException, so both are read again
				// as int.
				atvId = prefs.getLong("advancedtv_id", -1);
				userChMapId = prefs.getLong("user_channel_map_id", -1);
			} catch (ClassCastException cce) {
				atvId = prefs.getInt("advancedtv_id", -1);
				userChMapId = prefs.getInt("user_channel_map_id", -1);
			}
			
			// A missing token or a zero expiration means no usable session was saved.
			if (token != null && expiration != 0) {
				AccessToken tk = new AccessToken();
				tk.token = token;
				tk.expiration = expiration;
				// An expired saved session is ignored but not deleted.
				if (!tk.isExpired()) {
					// Build new session and return it
					GvpSession session = new GvpSession(context, config,listener);
					session.setAccessToken(tk);
					session.setPvrType(pvrType);
					session.advancedTVEnabled = atvEnabled;
					session.advancedTVAgreementAccepted = atvAgreement;
					session.advancedTVId = atvId;
					session.blockTVEnabled = btvEnabled;
					session.liveTVEnabled = ltvEnabled;
					session.userChannelMapId = userChMapId;
					return session;
				}
			}
		}
		// Null when there is no token, no expiration or an expired token.
		return null;
	}

	public final boolean hasPvr() {
		return isNPvr() || isCPvr();
	}
	
	public final boolean isNPvr() {
		return pvrServiceType.equals(ServiceTypeName.N_PVR);
	}
	
	public final boolean isCPvr() {
		return pvrServiceType.equals(ServiceTypeName.C_PVR);
	}
	
	private void setPvrType(String type) {
		pvrServiceType = ServiceTypeName.fromString(type);
	}

	public final long getUserChannelMapId(){
		return userChannelMapId;
	}
	
	public final AccessToken getAccessToken() {
		return accessToken;
	}
	
	public final void setAccessToken(AccessToken token){
		// A null token is ignored, so this setter never clears accessToken.
		if (token != null) {
			accessToken = token;
		}
	}

	/* --- Session lifecycle. ---- */
	

	/**
	 * Issues an asynchronous registration (using the supplied listener)
	 */
	public final void register(GVPSessionListener listener) {
		// The result goes to listener; reRegister sends the same data with no listener.
		registerDevice(config.oemClient, config.getSystem(), notificationToken, listener);
	}

	/**
	 * Performs a device registration/update on the backoffice asynchronously
	 */
	private void registerDevice(final String oemClient, final String system, final String notification, final GVPSessionListener listener) {
		StartSessionRequest request = new StartSessionRequest(this, String.valueOf(config.appId), oemClient, system, notification);
		GvpClient.execute(request, new SessionCallback(this, this, listener));
	}

	public final TimeUtils getConfig() {
		return config;
	}
	
	/**
	 * Requests the session's configuration asynchronously.
	 */
	public final void refreshSessionConfig(GVPSessionListener listener) {
		SessionConfigRequest request = new SessionConfigRequest(this, String.valueOf(config.appId), config.oemClient);
		GvpClient.execute(request, new RefreshConfigCallback(this, this, listener));
	}

	/**
	 * Performs an asynchronous logout request (using request's listener)
	 */
	public final void logout(GVPSessionListener listener) {
		LogoutRequest request = new LogoutRequest(this);
		GvpClient.execute(request, new LogoutCallback(this, this, listener));
	}

	/**
	 * Closes a session, removing its saved data
	 */
	protected final void closeSession() {
		removeSession();
	}

	/**
	 * Removes the saved session values and the stored registration id.
	 */
	final void removeSession() {
		// Kill saved values
		SharedPreferences prefs = context.getSharedPreferences("gvpsession", Context.MODE_PRIVATE);
		// commit writes synchronously, so a later load finds no session. The whole file is
		// cleared, not only the token.
		prefs.edit().clear().commit();
		
		// Clear stored registration id
		RegistrationStore.clear(context);
	}

	
	/* --- GvpSession internals. ---- */
	

	/**
	 * Re-registers the device session without a listener
	 */
	protected final void reRegister() {
		// Uses a ReconnectRequest and reports through ReconnectCallback instead of a session
		// listener.
		registerDeviceSilently(config.oemClient, config.getSystem(), notificationToken);
	} 

	/**
	 * Performs a new device registration to recover a session asynchronously 
	 */
	private void registerDeviceSilently(String oemClient, String system, String notification) {
		ReconnectRequest request = new ReconnectRequest(this, String.valueOf(config.appId), oemClient, system, notification);
		GvpClient.execute(request, new ReconnectCallback(this, this));
	}

	/**
	 * Sets relevant session parameters from a list of user services
	 */
	public final void updateServices(List<UserService> services) {
		// A null list changes and saves nothing; an empty list still saves the current values.
		if (services != null) {
			for (UserService s : services) {
				// C_PVR always wins because N_PVR is taken only while no C_PVR is set. Both
				// [N_PVR, C_PVR] and [C_PVR, N_PVR] end as C_PVR.
				if (s.isCPVRService()) {
					setPvrType(s.serviceTypeName);
				} else if (s.isNPVRService() && !isCPvr()) {
					setPvrType(s.serviceTypeName);
				}
				if (s.isAdvancedTVService()) {
					// These flags are only ever set to true, so a service missing from the list
					// leaves an earlier flag set.
					advancedTVEnabled = true;
					// A service that needs no agreement counts as accepted. With several such
					// services, the last one's values win.
					advancedTVAgreementAccepted = s.requiresUserAgreement ? s.agreementAccepted: true;
					advancedTVId = s.id;
				}
				
				if (s.isBlockTVoDService()) {
					blockTVEnabled = true;
				}
				
				if (s.isLiveTVService()) {
					liveTVEnabled = true;
				}
			}
			saveSession();
		}
	}

	/**
	 * Stores instance parameters to shared preferences
	 */
	public final void saveSession() {
		// Nothing is saved without a token or a context.
		if ((accessToken != null) && (context != null)) {
			SharedPreferences.Editor prefs = context.getSharedPreferences("gvpsession", Context.MODE_PRIVATE).edit();
			prefs.putString("config", config.toString());
			prefs.putString("token", accessToken.token);
			prefs.putLong("expiration", accessToken.expiration);
			prefs.putString("pvr_type", pvrServiceType.value());
			prefs.putBoolean("advancedtv_agreement", advancedTVAgreementAccepted);
			prefs.putBoolean("advancedtv_enabled", advancedTVEnabled);
			prefs.putBoolean("blockTVOD_enabled", blockTVEnabled);
			prefs.putBoolean("livetv_enabled", liveTVEnabled);
			prefs.putLong("advancedtv_id", advancedTVId);
			prefs.putLong("user_channel_map_id", userChannelMapId);
			// apply writes in the background, unlike the commit in removeSession.
			prefs.apply();
		}
	}


	/**
	 * Performs an asynchronous fetch of user services (using given listener)
	 */
	public final void fetchUserServices(GvpRequestListener<List<UserService>> listener) {
		GetUserServicesRequest request = new GetUserServicesRequest(this);
		// 3600 * 1000 = 3,600,000, one hour if counted in milliseconds; the services list is
		// cached for that long.
		GvpClient.execute(request, listener, 3600 * 1000);
	}
	
	/**
	 * Performs an asynchronous fetch of app key values
	 */
	protected final void fetchKeyValues() {
		if (accessToken != null) {
			// 2 * 60 * 1000 = 120,000, two minutes if counted in milliseconds.
			GvpClient.requestKeyValues(this, 2 * 60 * 1000, new KeyValuesCallback(this, this));
		} else {
			sessionListener.onError(new GvpException(context.getString(R.string.error_no_token)));
		}
	}
	
	public final void fetchChannelMap(){
		if (accessToken == null) {
			sessionListener.onError(new GvpException(context.getString(R.string.error_no_token)));
		} else if (isAnonymousSession()) {
			// Skip the call for anonymous session
			sessionListener.onSession(this);
		} else {
			// Uses the same one-hour value as fetchUserServices. ChannelMapCallback stores the map
			// id and then completes the session listener.
			GvpClient.execute(new ChannelMapRequest(this), new ChannelMapCallback(this, this), 3600 * 1000);
		}
	}
	
	/**
	 * Checks if current session does not require user login.
	 * 
	 * @return <b>True</b> if session does not require login.
	 */
	public final boolean isAnonymousSession() {
		// Only the "AN_" prefix of the token marks a session as anonymous.
		boolean result = (accessToken != null 
				&& accessToken.token.startsWith("AN_"));
		return result;
	}


	@Override
	public String toString() {
		return "GVPSession{" +
				"mSessionListener=" + sessionListener +
				", mAccessToken=" + accessToken +
				", mPvrServiceType=" + pvrServiceType +
				", mUserChannelMapId=" + userChannelMapId +
				", mNotificationToken='" + notificationToken + '\'' +
				", mAdvancedTVAgreementAccepted=" + advancedTVAgreementAccepted +
				", mAdvancedTVEnabled=" + advancedTVEnabled +
				", mAdvancedTVId=" + advancedTVId +
				", mBlockTVEnabled=" + blockTVEnabled +
				", mLiveTVEnabled=" + liveTVEnabled +
				'}';
	}
}
