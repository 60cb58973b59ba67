package com.evnotix.landresourcenewspaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.fragment.homepage.BroadcastFragment;
import com.evnotix.landresourcenewspaper.fragment.homepage.JournalFragment;
import com.evnotix.landresourcenewspaper.fragment.homepage.NewsFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * One page per entry in SinoApplication.channelList, which supplies both the count and the titles.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter{

	/**
	 * Caches fragments by position, so each page keeps the same instance across getItem calls.
	 */
	Map<Integer, Fragment> map=new HashMap<Integer, Fragment>();
	public TabPageIndicatorAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=map.get(position);
		if (fragment==null) {
			// Positions 2 and 3 are always the broadcast and journal pages, whatever channel sits
			// there. They still take their titles from channelList.
			if(position==2){
				fragment=new BroadcastFragment();
			}else if(position==3){
				fragment=new JournalFragment();
			}
			else{
				// Other positions open the news list for the channel at the same index.
				fragment =NewsFragment.newInstance(SinoApplication.channelList.get(position).getChannelID());
			}
			map.put(position, fragment);
		}
		return fragment;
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
