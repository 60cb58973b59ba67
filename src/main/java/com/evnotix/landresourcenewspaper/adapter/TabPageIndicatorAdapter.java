/*
 * Supplies the home page's ViewPager with one fragment for each entry in
 * SinoApplication.channelList, keyed by channel ID rather than by position. getItem creates and
 * caches each fragment. instantiateItem and destroyItem queue add, attach and detach on one shared
 * transaction, which finishUpdate commits. getItemPosition reports where each cached fragment now
 * sits, so pages follow their channel when the list changes.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.fragment.homepage.BroadcastFragment;
import com.evnotix.landresourcenewspaper.fragment.homepage.JournalFragment;
import com.evnotix.landresourcenewspaper.fragment.homepage.NewsFragment;

import java.util.HashMap;
import java.util.Map;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter{

	/**
	 * Caches fragments by channel ID, so each channel keeps the same page instance across getItem calls.
	 */
	Map<String, Fragment> map=new HashMap<String, Fragment>();
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private Fragment primary;
	public TabPageIndicatorAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=map.get(SinoApplication.channelList.get(position).getChannelID());
		if (fragment==null) {
			// Positions 2 and 3 get fixed fragment types; every other position gets a NewsFragment
			// for its channel ID.
			if(position==2){
				fragment=new BroadcastFragment();
			}else if(position==3){
				fragment=new JournalFragment();
			}
			else{
				fragment =NewsFragment.newInstance(SinoApplication.channelList.get(position).getChannelID());
			}
			map.put(SinoApplication.channelList.get(position).getChannelID(), fragment);
		}
		return fragment;
	}
	
	// r7 的 FragmentPagerAdapter 按位置给碎片打标签；这里按频道打，频道增删后每页跟着自己的频道
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String channelID = SinoApplication.channelList.get(position).getChannelID();
		// For example, container id 100 and channel ID "7" give the tag "android:switcher:100:7".
		String tag = "android:switcher:" + container.getId() + ":" + channelID;
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment != null) {
			// A fragment the FragmentManager already holds is put back in the cache, so that
			// getItemPosition can find it.
			map.put(channelID, fragment);
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		// Pages other than the current one start with their menu and user-visible hint turned off.
		if (fragment != primary) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		primary = (Fragment) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// Detaching keeps the fragment in the FragmentManager under its tag, so instantiateItem
		// can find and reattach it later.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the committed operations at once instead of leaving them queued on the main
			// thread.
			fm.executePendingTransactions();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < getCount(); i++) {
			if (map.get(SinoApplication.channelList.get(i).getChannelID()) == object) {
				return i;
			}
		}
		// A fragment whose channel is no longer in the list gets POSITION_NONE, which makes the
		// ViewPager destroy it.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return SinoApplication.channelList.get(position).getName();
	}

	@Override
	public int getCount() {
		return SinoApplication.channelList.size();
	}


	
}
