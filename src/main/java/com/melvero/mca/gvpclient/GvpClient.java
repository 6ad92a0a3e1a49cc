package com.melvero.mca.gvpclient;

import android.content.Context;

import com.melvero.mca.gvpclient.async.BackgroundTask;
import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.UserService;
import com.melvero.mca.gvpclient.model.config.KeyValues;
import com.melvero.mca.gvpclient.request.GvpCallback;
import com.melvero.mca.gvpclient.request.RequestExecutor;
import com.melvero.mca.gvpclient.request2.api.session.SessionConfigRequest;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.api.application.GetKeyValuesRequest;
import com.melvero.mca.gvpclient.request2.api.auth.LoginRequest;
import com.melvero.mca.gvpclient.requests.content.user.GetRentedItemsRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the backend client: holds the configuration and the user's session, opens the
 * session when it is asked for one (register, session config, key values, channel map, user
 * services), and runs requests.
 */
public class GvpClient {

	private static GvpClient instance;

	public long deviceTypeId;
	private final Context context;
	private final TimeUtils configuration;
	private GvpSession session;
	private boolean sessionReady = false;
	/** The opening under way; a session set or cleared meanwhile drops it, so its result is not taken. */
	private SessionOpener opening;
	private final List<GVPSessionListener> waiting = new ArrayList<>();
	private User user;
	private long userTimestamp = 0;
	private long refreshedTimestamp = 0;

	private GvpClient(Context context, TimeUtils configuration) {
		this.context = context;
		this.configuration = configuration;
		this.deviceTypeId = configuration.deviceTypeId;
	}

	/**
	 * Sets up the client; the app calls it once at start with its settings.
	 */
	public static void initialize(Context context, TimeUtils configuration) {
		instance = new GvpClient(context.getApplicationContext(), configuration);
	}

	public static GvpClient getInstance() {
		if (instance == null) {
			throw new IllegalStateException("GvpClient.initialize was not called");
		}
		return instance;
	}

	public static TimeUtils getConfiguration() {
		return getInstance().configuration;
	}

	public static TimeUtils getConfigurationManager() {
		return getConfiguration();
	}

	/**
	 * The current session, or the saved one if it has not expired; null if there is none.
	 */
	public static GvpSession getSession() {
		GvpClient client = getInstance();
		if (client.session == null) {
			client.session = GvpSession.load(client.context, client.configuration, null);
		}
		return client.session;
	}

	/**
	 * Makes a session opened elsewhere (the login flows) the current one and saves it, so the next
	 * start goes on with it; the next requestSession loads its config, key values and services.
	 */
	public static void setSession(GvpSession session) {
		GvpClient client = getInstance();
		client.session = session;
		client.sessionReady = false;
		if (session != null) {
			session.saveSession();
		}
		// An opening under way was of the session before: those waiting get this one opened.
		client.opening = null;
		if (!client.waiting.isEmpty()) {
			client.open(session);
		}
	}

	/**
	 * Forgets the current session, user and cached replies (the saved session stays until logout).
	 */
	public static void clearSession() {
		GvpClient client = getInstance();
		client.session = null;
		client.sessionReady = false;
		client.user = null;
		client.opening = null;
		GVPSpiceService.clearCache();
		// Those waiting get the session opened again, as requestSession would.
		if (!client.waiting.isEmpty()) {
			client.open(getSession());
		}
	}

	public static long getUserId() {
		User user = getInstance().user;
		return user != null ? user.id : 0;
	}

	public static User getUser() {
		return getInstance().user;
	}

	/**
	 * The current session's user: the one loaded with the session, else asked of the backend
	 * (session/config).
	 */
	public static void requestUser(GvpCallback<User> callback) {
		User user = getUser();
		if (user != null) {
			callback.onSuccess(user);
			return;
		}
		GvpSession session = getSession();
		RequestExecutor.execute(new SessionConfigRequest(session, String.valueOf(session.config.appId), session.config.oemClient), callback);
	}

	static void setUser(User user) {
		getInstance().user = user;
	}

	/**
	 * When the session was last opened or the user's data last changed here, epoch seconds (0 before the first).
	 */
	public static long getUserTimestamp() {
		return getInstance().userTimestamp;
	}

	/**
	 * The user's data changed (a purchase went through): the next refreshSession reports an update.
	 */
	public static void userDataChanged() {
		GvpClient client = getInstance();
		client.userTimestamp = Math.max(TimeUtils.currentTimestamp(), client.refreshedTimestamp + 1);
	}

	/**
	 * Hands a ready session to the listener, opening it first when needed: registers the device
	 * when nothing is saved, re-registers silently when the saved token expired, then loads the
	 * session config, the key values (and channel map) and the user services.
	 */
	public static void requestSession(Context context, GVPSessionListener listener) {
		GvpClient client = getInstance();
		GvpSession current = getSession();
		if (current != null && client.sessionReady && !current.getAccessToken().isExpired()) {
			listener.onSession(current);
			return;
		}
		client.waiting.add(listener);
		if (client.opening == null) {
			client.open(current);
		}
	}

	/** Opens the session (a new one when there is none) for those waiting. */
	private void open(GvpSession current) {
		SessionOpener opener = opening = new SessionOpener(this);
		if (current == null) {
			current = new GvpSession(context, configuration);
			current.sessionListener = opener;
			current.register(opener);
		} else if (current.getAccessToken().isExpired()) {
			current.sessionListener = opener;
			current.reRegister();
		} else {
			// Opened on its own copy of the saved session: a screen renewing its token (BaseActivity) refreshes the
			// current one's config with its own listener, and the steps report to the session's last listener.
			GvpSession own = GvpSession.load(context, configuration, opener);
			if (own == null) {
				own = current;
				own.sessionListener = opener;
			}
			opener.onSession(own);
		}
	}

	/**
	 * Signs the user in with user name and password: the user's token becomes the current
	 * session's, which is then opened as requestSession does.
	 */
	public static void login(final Context context, final GVPSessionListener listener, String username, String password) {
		GvpClient client = getInstance();
		final GvpSession session = new GvpSession(client.context, client.configuration);
		execute(new LoginRequest(session, username, password), new GvpRequestListener<AccessToken>() {
			@Override
			public void onGvpSuccess(AccessToken token) {
				session.setAccessToken(token);
				setSession(session);
				if (listener != null) {
					requestSession(context, listener);
				}
			}

			@Override
			public void onGvpFailure(GvpException e) {
				if (listener != null) {
					listener.onError(e);
				}
			}
		});
	}

	/**
	 * Like requestSession, telling whether the session was opened again (or the user's data changed) since the last refresh.
	 */
	public static void refreshSession(Context context, final GVPSessionResultListener listener) {
		final GvpClient client = getInstance();
		requestSession(context, new GVPSessionListener() {
			@Override
			public void onSession(GvpSession session) {
				if (client.refreshedTimestamp != client.userTimestamp) {
					client.refreshedTimestamp = client.userTimestamp;
					listener.onSessionUpdated(client.userTimestamp);
				} else {
					listener.onSessionReady();
				}
			}

			@Override
			public void onError(GvpException e) {
				listener.onSessionError(e);
			}
		});
	}

	/**
	 * Logs the device out and forgets the saved session; the listener gets onSession(null).
	 */
	public static void logout(final GVPSessionListener listener) {
		final GvpClient client = getInstance();
		GvpSession current = getSession();
		if (current == null) {
			listener.onSession(null);
			return;
		}
		current.logout(new GVPSessionListener() {
			@Override
			public void onSession(GvpSession session) {
				client.session = null;
				client.sessionReady = false;
				client.user = null;
				client.opening = null;
				GVPSpiceService.clearCache();
				if (!client.waiting.isEmpty()) {
					client.open(getSession());
				}
				listener.onSession(null);
			}

			@Override
			public void onError(GvpException e) {
				listener.onError(e);
			}
		});
	}

	public static void execute(GvpRequest request, GvpRequestListener listener) {
		GVPSpiceService.execute(request, listener, -1);
	}

	/**
	 * Runs the request, answering from a reply younger than cacheMillis when there is one.
	 */
	public static void execute(GvpRequest request, GvpRequestListener listener, long cacheMillis) {
		GVPSpiceService.execute(request, listener, cacheMillis);
	}

	/** The titles the user of this session rented, to the listener. */
	public static void getRentedItems(GvpSession session, GvpRequestListener<List<SimpleItem>> listener) {
		execute(new GetRentedItemsRequest(session), listener);
	}

	public static void requestKeyValues(GvpSession session, int cacheMillis, GvpRequestListener<KeyValues> listener) {
		execute(new GetKeyValuesRequest(session), listener, cacheMillis);
	}

	public static void runInBackground(BackgroundTask task, TaskCallback callback) {
		GVPSpiceService.runInBackground(task, callback);
	}

	private void sessionOpened(SessionOpener opener, GvpSession opened) {
		if (opening != opener) {
			return;
		}
		session = opened;
		sessionReady = true;
		opening = null;
		userTimestamp = TimeUtils.currentTimestamp();
		List<GVPSessionListener> listeners = new ArrayList<>(waiting);
		waiting.clear();
		for (GVPSessionListener l : listeners) {
			l.onSession(opened);
		}
	}

	private void sessionFailed(SessionOpener opener, GvpException e) {
		if (opening != opener) {
			return;
		}
		opening = null;
		List<GVPSessionListener> listeners = new ArrayList<>(waiting);
		waiting.clear();
		for (GVPSessionListener l : listeners) {
			l.onError(e);
		}
	}

	/**
	 * Walks a session from registration to ready: each step reports onSession to it.
	 */
	private static final class SessionOpener extends GvpRequestListener<List<UserService>> implements GVPSessionListener {
		private final GvpClient client;
		private boolean configured = false;
		private GvpSession opened;

		SessionOpener(GvpClient client) {
			this.client = client;
		}

		@Override
		public void onSession(GvpSession session) {
			opened = session;
			if (!configured) {
				// registered (or restored): session config, key values, channel map
				configured = true;
				session.refreshSessionConfig(this);
			} else {
				session.fetchUserServices(this);
			}
		}

		@Override
		public void onError(GvpException e) {
			client.sessionFailed(this, e);
		}

		@Override
		public void onGvpSuccess(List<UserService> services) {
			opened.updateServices(services);
			client.sessionOpened(this, opened);
		}

		@Override
		public void onGvpFailure(GvpException e) {
			client.sessionFailed(this, e);
		}
	}
}
