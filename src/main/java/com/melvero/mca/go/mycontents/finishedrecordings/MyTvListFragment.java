/*
 * Shows one of the user's tag lists in a list view and keeps it in step with the shared
 * MyTVPresenter. onCreate picks the adapter from the tab stored in the arguments. onStart
 * subscribes and asks for content, and onStop unsubscribes. Between those calls, the presenter's
 * callbacks switch the page between its loading, empty, list and error states. A tap on an entry
 * opens its detail, and a delete request goes to the presenter, which reloads the tab and tells
 * every subscribed page of it.
 */
package com.melvero.mca.go.mycontents.finishedrecordings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.drawer.section.DrawerSection;
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.eventbus.dispatchers.NavigationHelper;
import com.melvero.mca.go.mycontents.adapters.FollowAdapter;
import com.melvero.mca.go.mycontents.adapters.TagAdapter;
import com.melvero.mca.go.mycontents.adapters.WatchedAdapter;
import com.melvero.mca.go.mycontents.adapters.WishlistAdapter;
import com.melvero.mca.go.mycontents.listeners.TagActionHandler;
import com.melvero.mca.go.mycontents.model.MyTVType;
import com.melvero.mca.go.mycontents.presenter.MyTVPresenter;
import com.melvero.mca.go.mycontents.presenter.listener.ContentListener;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.model.UserTag;

import ec.movistar.go.R;

import java.util.List;

/**
 * One of the user's tag lists (watched, My list, followed). It loads through the shared
 * MyTVPresenter, opens an entry's detail when tapped and removes an entry on request.
 */
public class MyTvListFragment extends BaseMyTVListFragment
		implements ContentListener<UserTag>, TagActionHandler, AdapterView.OnItemClickListener {

	TagAdapter adapter;
	MyTVPresenter presenter;
	private int subscriptionId;

	public static MyTvListFragment newInstance(MyTVType type) {
		MyTvListFragment fragment = new MyTvListFragment();
		Bundle arguments = new Bundle();
		// The tab travels as its id, so getMyTVType can read it back from the arguments whenever
		// it is asked.
		arguments.putInt("my_tv_type", type.id);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int coverWidth = DeviceUtils.getItemWidth(DeviceUtils.isTablet(getActivity()), getActivity());
		// Covers keep a width-to-height ratio of 0.68, so a width of 204 pixels gives a height of
		// 300.
		int coverHeight = (int) (coverWidth / 0.68);
		switch (getMyTVType()) {
			case WISHLIST:
				adapter = new WishlistAdapter(getActivity(), coverWidth, coverHeight, null);
				break;
			case FOLLOW:
				adapter = new FollowAdapter(getActivity(), coverWidth, coverHeight, null);
				break;
			// Any tab other than My list and followed, including UNKNOWN, gets the watched
			// adapter.
			default:
				adapter = new WatchedAdapter(getActivity(), coverWidth, coverHeight, null);
				break;
		}
		// The adapter reports taps and delete requests back to this fragment.
		adapter.itemClickListener = this;
		adapter.actionHandler = this;
		presenter = MyTVPresenter.getInstance(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateListView(inflater, container, adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		TagAdapter.updateLayoutMode(getActivity());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TagAdapter.updateLayoutMode(getActivity());
		refreshList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Without a view there is nothing to show the content in, so the request waits until the
		// view exists.
		if (isVisibleToUser && getView() != null) {
			presenter.requestContent(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setLoadingVisible(true);
		subscriptionId = presenter.subscribe(this);
		// The loading shown is answered: a page (re)built by the pager asks for its list, whether
		// its visible hint came before its view or not at all (a rebuilt current page).
		presenter.requestContent(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The id returned in onStart removes only this page, so a stopped page no longer hears its
		// tab.
		presenter.unsubscribe(subscriptionId);
	}

	@Override
	public final MyTVType getMyTVType() {
		return getArguments() != null ? MyTVType.fromId(getArguments().getInt("my_tv_type")) : MyTVType.UNKNOWN;
	}

	@Override
	public final void onLoading(MyTVType type) {
		setLoadingVisible(true);
	}

	@Override
	public final void onContentLoaded(MyTVType type, List<UserTag> content) {
		// A null list changes nothing, so the loading state stays. An empty list shows the empty
		// page, whose button leads to the home screen.
		if (content != null) {
			if (content.isEmpty()) {
				showNoContent(R.string.mytv_no_content_lists_title, R.string.mytv_no_content_lists_description,
						R.string.mytv_no_content_lists_button, new HomeClickListener(), R.drawable.ic_mytv_lists);
			} else {
				setListVisible(true);
				// The adapter's list is replaced, not appended to.
				adapter.userTags.clear();
				adapter.userTags.addAll(content);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onRefresh(MyTVType type) {
		// A failed load from the presenter ends on the error page, whose retry asks for the list
		// again.
		loadContent();
	}

	@Override
	protected final void loadContent() {
		showError(new ListRetryClickListener());
	}

	@Override
	public void onDeleteTag(UserTag tag) {
		// Deleting goes through the presenter with this page's tab, and the list updates when the
		// presenter reloads it.
		presenter.deleteTag(getMyTVType(), tag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside the adapter's list is ignored rather than read.
		if (position < 0 || position >= adapter.userTags.size()) {
			return;
		}
		SimpleItem item = adapter.userTags.get(position).taggedContent;
		trackItemBrowse(item);
		ContentTracker.openVoDDetail(item, item.getTrackID(), Analytics.defaultValue, AnalyticsEventType.UNKNOWN,
				position, AnalyticsContentType.UNKNOWN);
	}

	/** The empty list's button: the catalogue on the home screen, where titles are found. */
	static final class HomeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NavigationHelper.navigateTo(DrawerSection.HOME);
		}
	}

	/** The error page's retry: the list is asked again. */
	final class ListRetryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			presenter.requestContent(MyTvListFragment.this);
		}
	}
}
