package com.melvero.mca.go.common.activities;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.melvero.mca.go.common.drawer.model.DrawerItem;
import com.melvero.mca.go.common.drawer.navigation.NavigationDrawerFragment;
import com.melvero.mca.go.common.widgets.layouts.FilterCommercialOfferLayout;
import com.melvero.mca.go.common.widgets.pagerslidingtabstrip.DecoratorPagerSlidingTabStrip;
import com.melvero.mca.go.mycontents.presenter.MyTVPresenter;
import com.melvero.mca.go.usercontent.AppListeners;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import ec.movistar.go.R;

/**
 * A screen frame whose content is a pager with one tab per sub-item of the screen's drawer entry
 * (My TV). Above the tabs, the "my offer / all offers" filter of the subscribed contents, whose two
 * labels are the header widgets; it shows only for users who can filter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ViewPagerActivity extends BaseActivity {

	protected PagerAdapter pagerAdapter;
	protected ViewPager viewPager;
	protected DecoratorPagerSlidingTabStrip tabStrip;

	FilterCommercialOfferLayout filterCommercialOfferLayout;
	/** The "my offer" label: a click turns the filter on. */
	android.view.View firstWidget;
	/** The "all offers" label: a click turns the filter off. */
	android.view.View secondWidget;
	/** Whether the navigation click also runs {@link #performExtraAction()}. */
	boolean extraActionEnabled = false;

	private ViewPager.OnPageChangeListener pageChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup content = findViewById(R.id.content_fragment);
		LayoutInflater.from(this).inflate(R.layout.activity_view_pager, content, true);
		viewPager = findViewById(R.id.view_pager);
		tabStrip = findViewById(R.id.tabs_view_pager);
		filterCommercialOfferLayout = findViewById(R.id.filter_commercial_offer);
		firstWidget = filterCommercialOfferLayout.findCachedViewById(R.id.text_user_offer_widget_filter_layout);
		secondWidget = filterCommercialOfferLayout.findCachedViewById(R.id.text_all_offer_widget_filter_layout);
		firstWidget.setOnClickListener(new FirstWidgetClickListener(this));
		secondWidget.setOnClickListener(new SecondWidgetClickListener(this));
		getFilterSwitch().setOnCheckedChangeListener(new CommercialOfferFilterListener(this));
		// The screen starts on all offers, as its switch does.
		MyTVPresenter.getInstance(this).subscribedOnly = false;

		AppListeners.getInstance(this).addUserListener(new UserRequestCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkDtpState();
	}

	/** On the downloads page the user is already where the lost network's alert would lead. */
	@Override
	protected boolean isOfflineMode() {
		return isAlreadyDtp();
	}

	/**
	 * Network changes may enable or disable the downloads page.
	 */
	@Override
	public void onNetworkChanged(boolean renewToken, NetworkInfo networkInfo) {
		super.onNetworkChanged(renewToken, networkInfo);
		if (pagerAdapter != null) {
			checkDtpState();
		}
	}

	/**
	 * The sub-items of this screen's drawer entry (the one that opens this activity), one per page.
	 * They are built as the drawer builds them, so they are there before the drawer's view is.
	 */
	protected List<DrawerItem<?, ?>> getDrawerItems() {
		List<DrawerItem<?, ?>> pages = new ArrayList<>();
		for (IDrawerItem drawerItem : NavigationDrawerFragment.buildItems(this)) {
			DrawerItem<?, ?> item = (DrawerItem<?, ?>) drawerItem;
			if (getClass().equals(item.getActivityClass()) && item.getSubItems() != null) {
				for (Object subItem : item.getSubItems()) {
					pages.add((DrawerItem<?, ?>) subItem);
				}
				break;
			}
		}
		return pages;
	}

	public List<DrawerItem<?, ?>> getPages() {
		return getDrawerItems();
	}

	/**
	 * Shows the pager with its tabs; fixed tabs share the strip's width instead of scrolling.
	 */
	protected void setupViewPager(String title, PagerAdapter adapter, boolean fixedTabs) {
		pagerAdapter = adapter;
		viewPager.setAdapter(adapter);
		tabStrip.setShouldExpand(fixedTabs);
		tabStrip.setViewPager(viewPager);
		selectHomeDrawerItem(title);
	}

	protected void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		if (pageChangeListener != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = listener;
		if (listener != null) {
			viewPager.addOnPageChangeListener(listener);
		}
	}

	/**
	 * Enables every tab, or (offline) only the downloads tab at d2pIndex, which is then shown.
	 */
	protected void setD2pPageEnabled(boolean enabled, int d2pIndex) {
		tabStrip.setEnabled(enabled);
		tabStrip.setProtectedPosition(d2pIndex);
		if (!enabled) {
			viewPager.setCurrentItem(d2pIndex, false);
		}
		tabStrip.notifyDataSetChanged();
	}

	protected void selectPage(int position) {
		if (pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount()) {
			viewPager.setCurrentItem(position, false);
		}
	}

	@Override
	protected boolean networkConnectedCallback() {
		return true;
	}

	@Override
	public void onNavigationDrawerItemSelected(DrawerItem<?, ?> drawer, int position) {
		onDrawerItemSelected(drawer, position);
	}

	public void onDrawerItemSelected(DrawerItem drawerItem, int position) {
		super.onNavigationDrawerItemSelected(drawerItem, position);
	}

	void onWidgetClicked(android.view.View widget) {
		getFilterSwitch().setChecked(widget == firstWidget);
	}

	/** The pager's navigation: back, as the toolbar's navigation does in the screen frame. */
	void performViewPagerAction() {
		onBackPressed();
	}

	/** Back to the first page. */
	void performExtraAction() {
		selectPage(0);
	}

	void showSubscribedContentsFilter() {
		filterCommercialOfferLayout.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * The filter changed: the pages are built again and ask their lists with the new filter.
	 */
	void onCommercialOfferFilterChanged(boolean subscribedOnly) {
		MyTVPresenter.getInstance(this).subscribedOnly = subscribedOnly;
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	private CompoundButton getFilterSwitch() {
		return (CompoundButton) filterCommercialOfferLayout.findCachedViewById(R.id.switch_widget_filter_layout);
	}

	public abstract boolean isAlreadyDtp();

	public abstract String getScreenTitle();

	/** Enables or disables the downloads page for the network state. */
	public abstract void checkDtpState();

	public abstract boolean isSwipeEnabled();

	public abstract void onNoContent();

	public abstract void onEmptyState();

	public abstract void onVisibilityChanged(boolean visible);

	public abstract void onRetry();
}
