package com.melvero.mca.go.mycontents.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.mycontents.presenter.listener.ContentListener;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.UserTag;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.requests.content.user.GetUserTagsRequest;
import com.melvero.mca.gvpclient.requests.content.user.UntagProductRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/**
 * Loads the content of the My TV list tabs (watched, My list, followed, rented) from the backend
 * and tells every subscribed page of that tab.
 */
public class MyTVPresenter {

	private static MyTVPresenter instance;

	private final Context context;
	private final SparseArray<ContentListener> listeners = new SparseArray<ContentListener>();
	private int lastId = 0;

	/** The session the lists were last asked with. */
	public GvpSession sessionId;

	/** The "my offer" filter: the lists keep only the titles the user's subscriptions cover. */
	public boolean subscribedOnly;

	private MyTVPresenter(Context context) {
		this.context = context;
	}

	public static synchronized MyTVPresenter getInstance(Context context) {
		if (instance == null) {
			instance = new MyTVPresenter(context.getApplicationContext());
		}
		return instance;
	}

	/** Forgets the presenter with the session its lists were asked with (another user signs in). */
	public static synchronized void reset() {
		instance = null;
	}

	/** Returns the id to unsubscribe with. */
	public int subscribe(ContentListener listener) {
		lastId++;
		listeners.put(lastId, listener);
		return lastId;
	}

	public void unsubscribe(int subscriptionId) {
		listeners.remove(subscriptionId);
	}

	/** Loads the listener's tab; every page subscribed to that tab is told. */
	public void requestContent(ContentListener listener) {
		final MyTVType type = listener.getMyTVType();
		notifyLoading(type);
		GvpClient.requestSession(context, new GVPSessionListener() {
			@Override
			public void onSession(GvpSession session) {
				loadContent(session, type);
			}

			@Override
			public void onError(GvpException exception) {
				notifyRefresh(type);
			}
		});
	}

	void loadContent(GvpSession session, MyTVType type) {
		sessionId = session;
		if (type == MyTVType.TRANSACTIONAL) {
			GvpClient.getRentedItems(session, new RentedItemsCallback(this));
		} else {
			GvpClient.execute(new GetUserTagsRequest(session, toTagType(type), subscribedOnly), new UserTagsCallback(this, type));
		}
	}

	/** Removes the entry from the tab's list on the backend, then loads the list again. */
	public void deleteTag(final MyTVType type, final UserTag tag) {
		notifyLoading(type);
		GvpClient.requestSession(context, new GVPSessionListener() {
			@Override
			public void onSession(final GvpSession session) {
				ProductType productType = ProductType.fromInt((int) tag.taggedContent.getProductTypeId());
				GvpClient.execute(new UntagProductRequest(session, productType, tag.taggedContentID, toTagType(type)),
						new GvpRequestListener<Boolean>() {
							@Override
							public void onGvpSuccess(Boolean result) {
								loadContent(session, type);
							}

							@Override
							public void onGvpFailure(GvpException exception) {
								notifyRefresh(type);
							}
						});
			}

			@Override
			public void onError(GvpException exception) {
				notifyRefresh(type);
			}
		});
	}

	private static TagType toTagType(MyTVType type) {
		switch (type) {
			case WISHLIST:
				return TagType.FAVORITE;
			case FOLLOW:
				return TagType.FOLLOW;
			default:
				return TagType.WATCHED;
		}
	}

	public void notifyLoading(MyTVType type) {
		for (int i = 0; i < listeners.size(); i++) {
			ContentListener listener = listeners.valueAt(i);
			if (listener.getMyTVType() == type) {
				listener.onLoading(type);
			}
		}
	}

	void notifyContent(MyTVType type, List content) {
		for (int i = 0; i < listeners.size(); i++) {
			ContentListener listener = listeners.valueAt(i);
			if (listener.getMyTVType() == type) {
				listener.onContentLoaded(type, content);
			}
		}
	}

	void notifyRefresh(MyTVType type) {
		for (int i = 0; i < listeners.size(); i++) {
			ContentListener listener = listeners.valueAt(i);
			if (listener.getMyTVType() == type) {
				listener.onRefresh(type);
			}
		}
	}
}
