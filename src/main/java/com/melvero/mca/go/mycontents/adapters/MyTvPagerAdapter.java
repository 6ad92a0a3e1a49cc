/*
 * Supplies the My TV pager's tabs: one page per drawer item, titled from the item's name, with its
 * fragment chosen by the item's TV type. Each fragment is created on first request and cached in a
 * field per type, so later requests for that type return the same instance. getItemPosition
 * reports every page as gone, so notifyDataSetChanged makes the pager rebuild its pages through
 * getItem, which hands back the cached fragments.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.melvero.mca.go.common.drawer.model.DrawerItem;
import com.melvero.mca.go.downloads.cover.D2PFragment;
import com.melvero.mca.go.mycontents.finishedrecordings.MyTVFinishedRecordingsFragment;
import com.melvero.mca.go.mycontents.finishedrecordings.MyTVFutureRecordingsFragment;
import com.melvero.mca.go.mycontents.finishedrecordings.MyTvListFragment;
import com.melvero.mca.go.mycontents.finishedrecordings.TransactionalFragment;
import com.melvero.mca.go.mycontents.model.MyTVType;

import java.util.ArrayList;
import java.util.List;

public class MyTvPagerAdapter extends FragmentStatePagerAdapter
{
	private String tag = MyTvPagerAdapter.class.getSimpleName();
	
	/**
	 * Created lazily, one per MyTVType, so two drawer items with the same type share one fragment.
	 */
	private MyTvListFragment watchedFragment = null;
	private MyTvListFragment wishlistFragment = null;
	private MyTvListFragment followFragment = null;
	private MyTVFutureRecordingsFragment futureRecordingsFragment = null;
	private MyTVFinishedRecordingsFragment finishedRecordingsFragment = null;
	private TransactionalFragment transactionalFragment = null;
	private D2PFragment d2pFragment = null;
	
	/**
	 * The adapter's own copy of the tab list; page positions index into it.
	 */
	public final List<DrawerItem<?, ?>> items;

	//==============================================================================================
	// PUBLIC METHODS
	//==============================================================================================


	public MyTvPagerAdapter( FragmentManager fm, List<DrawerItem<?,?>> items )
	{
		super(fm);
		
		// Copying keeps later changes to the caller's list from shifting the pager's pages; a null
		// items argument throws NullPointerException at addAll.
		this.items = new ArrayList<DrawerItem<?,?>>();
		this.items.addAll(items);
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public int getCount()
	{
		return this.items != null ? this.items.size() : 0;
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public CharSequence getPageTitle( int position )
	{
		// position must be below getCount(); the title is the item's name text.
		return this.items.get(position).getName().getText();
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public Fragment getItem( int position )
	{
		Fragment fragment = null;
		// Example: an item whose tvType is MyTVType.FOLLOW's value reaches the FOLLOW case and
		// returns followFragment, which is created on first use.
		DrawerItem<?,?> drawerItem = this.items.get(position);
		// The tab's type must be set (withTvType); an item without one throws NullPointerException here.
		int drawerIntID=(Integer) drawerItem.getTvType();
			
		// A type not matched by any case below leaves fragment null, and null is returned.
		switch (MyTVType.fromValue(drawerIntID))
		{
			case WATCHED:
				if (this.watchedFragment == null)
				{
					this.watchedFragment = MyTvListFragment.newInstance(MyTVType.WATCHED);
				}
				fragment = this.watchedFragment;
				break;
			case WISHLIST:
				if (this.wishlistFragment == null)
				{
					this.wishlistFragment = MyTvListFragment.newInstance(MyTVType.WISHLIST);
				}
				fragment = this.wishlistFragment;
				break;
			case FOLLOW:
				if (this.followFragment == null)
				{
					this.followFragment = MyTvListFragment.newInstance(MyTVType.FOLLOW);
				}
				fragment = this.followFragment;
				break;
			case FUTURE_RECORDINGS:
				if (this.futureRecordingsFragment == null)
				{
					// Recording fragments receive their type as the int argument "my_tv_type"
					// instead of through a newInstance factory.
					MyTVFutureRecordingsFragment futureFragment = new MyTVFutureRecordingsFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("my_tv_type", MyTVType.FUTURE_RECORDINGS.value);
					futureFragment.setArguments(bundle);
					this.futureRecordingsFragment = futureFragment;
				}
				fragment = this.futureRecordingsFragment;
				break;
			case FINISHED_RECORDINGS:
				if (this.finishedRecordingsFragment == null)
				{
					MyTVFinishedRecordingsFragment finishedFragment = new MyTVFinishedRecordingsFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("my_tv_type", MyTVType.FINISHED_RECORDINGS.value);
					finishedFragment.setArguments(bundle);
					this.finishedRecordingsFragment = finishedFragment;
				}
				fragment = this.finishedRecordingsFragment;
				break;
			case TRANSACTIONAL:
				if (this.transactionalFragment == null) {
					this.transactionalFragment = TransactionalFragment.newInstance();
				}
				fragment = this.transactionalFragment;
				break;
			case D2P:
				if(this.d2pFragment == null) {
					this.d2pFragment = new D2PFragment();
				}
				fragment = this.d2pFragment;
				break;

		}
		
		return fragment;
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public int getItemPosition( Object object )
	{
	    // POSITION_NONE makes the ViewPager drop and re-add every page on notifyDataSetChanged,
	    // rather than keeping pages whose position is unchanged.
	    return PagerAdapter.POSITION_NONE;
	}
}
