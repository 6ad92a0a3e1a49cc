/*
 * Shows the My TV section as a tabbed pager with one page per drawer item, and keeps that pager in
 * step with network state and drawer navigation. onCreate builds the adapter from
 * getDrawerItems(), sets up the pager and enables or disables the D2P page by connectivity. It
 * then opens the page named by the intent extras. checkDtpState redoes the D2P configuration when
 * connectivity or offline mode changes. Drawer selections of My TV sections jump to the matching
 * tab, and refreshDrawerItems swaps the adapter's items in place. Section lookups use indexOfItem,
 * which falls back to page 0.
 */
package com.melvero.mca.go.mycontents.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager.BackStackEntry;

import com.melvero.mca.go.common.activities.BaseActivity;
import com.melvero.mca.go.common.activities.ViewPagerActivity;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.drawer.NavigationExtras;
import com.melvero.mca.go.common.drawer.model.DrawerItem;
import com.melvero.mca.go.common.drawer.section.DrawerSection;
import com.melvero.mca.go.mycontents.adapters.MyTvPagerAdapter;

import ec.movistar.go.R;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MyTVActivity extends ViewPagerActivity {
	/**
	 * Construye el bundle con los argumentos de esta actividad
	 * 
	 * @param drawerItem La página inicial
	 * @return El bundle con los argumentos
	 */
	public static Bundle buildArguments(DrawerSection drawerItem) {
		// The section's targetId is stored under "key_target"; onCreate later reads it back as a
		// position in DrawerSection.values().
		Bundle arguments = new Bundle();
		arguments.putInt("key_target", drawerItem.targetId);
		return arguments;
	}
	
	private String tag = MyTVActivity.class.getSimpleName();
	/**
	 * Page opened at creation. It stays 0, the first tab, unless the intent carries the section of
	 * a drawer item (its NavigationExtras) or of {@link #buildArguments(DrawerSection)}.
	 */
	private int navPosition = 0;
	
	/**
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		List<DrawerItem<?, ?>> myTVItems = getDrawerItems();
		
		boolean networkEnabled = BaseActivity.networkConnected;
		
		MyTvPagerAdapter tabAdapter = new MyTvPagerAdapter(contentFragmentManager, myTVItems);
		
		// The last flag is true only on a tablet whose adapter has three pages or fewer.
		setupViewPager(getMenuTitle(), tabAdapter, DeviceUtils.isTablet(this) && tabAdapter.getCount() <= 3);
		
		// Must run after setupViewPager, since it installs the page listener and toggles the D2P
		// page on the pager built there.
		configureViewPager(networkEnabled);
		
		// "extraNav" takes precedence over "key_target"; with neither extra, navPosition stays 0.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("extraNav")) {
			
			NavigationExtras extraNav = (NavigationExtras) getIntent().getExtras().getParcelable("extraNav");
			
			if (extraNav != null) {
				// A section missing from the items gives 0, so the first tab opens.
				navPosition = indexOfItem(myTVItems, DrawerSection.valueOf(extraNav.navigationType));
			}
		} else if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("key_target")) {
			navPosition = indexOfItem(myTVItems, DrawerSection.values()[getIntent().getExtras().getInt("key_target")]);
		}
		
		// Runs on every creation, so the page chosen from the extras is applied even when the
		// adapter is rebuilt.
		selectPage(navPosition);
	}
	
	private void configureViewPager(boolean dtp) {
		List<DrawerItem<?, ?>> myTVItems = getDrawerItems();
		// Looked up on every call because refreshDrawerItems can change the list; with no D2P item
		// the index is 0, so the first page is the one toggled.
		int d2pIndex = indexOfItem(myTVItems, DrawerSection.D2P);
		
		// The page change listener is only installed while connected; offline it is removed and
		// the D2P page is disabled.
		if (dtp) {
			setPageChangeListener(new MyTVPageChangeListener(this));
			setD2pPageEnabled(true, d2pIndex);
		} else {
			setPageChangeListener(null);
			setD2pPageEnabled(false, d2pIndex);
		}
	}
	
	@Override
	public final boolean isAlreadyDtp() {
		// A detail page over the pager means the D2P tab is not what is shown, whatever tab is
		// selected.
		if (isDetailPageOnTop()) {
			return false;
		}

		MyTvPagerAdapter adapter = (MyTvPagerAdapter) pagerAdapter;

		// With no pages at all, the screen counts as already in D2P.
		if (adapter.getCount() == 0) {
			return true;
		}

		int selectedPage = viewPager.getCurrentItem();
		
		// A selected index past the end of the items is treated as D2P.
		DrawerSection sec = adapter.items.size() > selectedPage
				? adapter.items.get(selectedPage).section : DrawerSection.D2P;
		
		String message = "[isAlreadyDtp]: " + sec;
		
		return sec == DrawerSection.D2P;
	}
	
	@Override
	public final String getScreenTitle() {
		return getMenuTitle();
	}
	
	@Override
	public final void checkDtpState() {
		// Offline mode forces the same path as no network: the D2P drawer item is selected first
		// and the pager is then configured without the D2P page.
		if (!BaseActivity.networkConnected || PayTVConfiguration.getInstance().offlineMode) {
			selectD2pDrawerItem();
			configureViewPager(false);
		} else {
			configureViewPager(true);
		}
	}

	@Override
	public final void onDrawerItemSelected(DrawerItem drawerItem, int position) {
		if (drawerItem != null) {
			switch (drawerItem.section) {
				case MY_TV:
				case MY_TV_FINISHED_RECORDINGS:
				case MY_TV_FOLLOW:
				case MY_TV_FUTURE_RECORDINGS:
				case MY_TV_TRANSACTIONAL:
				case MY_TV_WATCHED:
				case MY_TV_WISHLIST:
				case D2P:
					// A VOD detail on top would hide the pager, so it is popped immediately, with
					// any alert dismissed, before the tab is selected.
					BackStackEntry backStack = getTopBackStackEntry();
					if (backStack != null && DrawerSection.VOD_DETAIL.name().equalsIgnoreCase(backStack.getName())) {
						dismissAlert();
						contentFragmentManager.popBackStackImmediate();
					}
					
					selectPage(indexOfItem(getDrawerItems(), drawerItem.section));
					break;
	
				default:
					
					break;
			}
		}
		
		// Called for every selection, including null and sections outside My TV, which get no tab
		// change here.
		super.onDrawerItemSelected(drawerItem, position);
	}

	@Override
	public final boolean isSwipeEnabled() {
		return true;
	}

	@Override
	public final void refreshDrawerItems() {
		List<DrawerItem<?, ?>> myTVItems = getDrawerItems();
		
		// Without items the adapter keeps its current pages.
		if (myTVItems == null) {
			// Para evitar NPEs, agreguemos una protección.
			return;
		}
		
		String message = "[initDrawerItems.onNavigationDrawerItemsChanged]: myTVItems size "
				+ myTVItems.size();
		
		MyTvPagerAdapter myTVAdapter = (MyTvPagerAdapter) pagerAdapter;
		
		// The adapter's own list is refilled rather than replaced, so the pager keeps the same
		// adapter instance.
		myTVAdapter.items.clear();
		myTVAdapter.items.addAll(myTVItems);
		myTVAdapter.notifyDataSetChanged();
		
		getMissingBluetoothPermissions();
	}
	
	/**
	 * searchs the index in the list received
	 * 
	 * @param list the list containing the {@link DrawerItem}
	 * @param section The section searched
	 * @return the position, 0 if the current does not exists
	 */
	private static int indexOfItem(List<DrawerItem<?, ?>> list, DrawerSection section) {
		// Scans from the start, so the first item with the section wins; for items [MY_TV, D2P],
		// D2P gives 1 and a null or absent section gives 0.
		if (section != null) {
			for (int index = 0; index < list.size(); index++) {
				if (list.get(index).section.equals(section)) {
					return index;
				}
			}
		}
		
		return 0; // si el que pido no lo encuentro devuelvo siempre el primero
	}


	/**
	 * @see com.melvero.mca.go.common.activities.ViewPagerActivity#onNoContent()
	 */
	@Override
	public final void onNoContent() {}

	/**
	 * @see com.melvero.mca.go.common.activities.ViewPagerActivity#onEmptyState()
	 */
	@Override
	public final void onEmptyState() {}

	/**
	 * @see com.melvero.mca.go.common.activities.ViewPagerActivity#onVisibilityChanged(boolean)
	 */
	@Override
	public final void onVisibilityChanged(boolean visible) {}

	/**
	 * @see com.melvero.mca.go.common.activities.ViewPagerActivity#onRetry()
	 */
	@Override
	public final void onRetry() {}
	
	final String getMenuTitle() {
		// The title switches between two menu strings on isNetworkReady(), and getScreenTitle
		// returns the same value.
		if (isNetworkReady()) {
			return getString(R.string.menu_my_downloads);
		} else {
			return getString(R.string.menu_mytv);
		}
	}
}
