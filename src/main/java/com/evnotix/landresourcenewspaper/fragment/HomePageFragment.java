/*
 * Hosts the home screen: a tabbed pager whose pages come from TabPageIndicatorAdapter, a spacer
 * sized to the system status bar, and a button that opens ChannelMadeActivity. The view is built
 * in onCreateView through init and then addListener. The index of the selected tab is kept in
 * current so that onResume can restore it. onResume rebuilds the tabs only when the shared flag
 * SinoApplication.colEditType is set, and then clears that flag so the rebuild runs once.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viewpagerindicator.TabPageIndicator;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.ChannelMadeActivity;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.adapter.TabPageIndicatorAdapter;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: HomePageFragment
 * @Description:首页
 */
@SuppressLint("NewApi")
public class HomePageFragment extends Fragment implements IBase, View.OnClickListener {
	private TabPageIndicator tabPageIndicator;
	private ViewPager pager;
	private TabPageIndicatorAdapter tabPageIndicatorAdapter;
	private LinearLayout llAddTab;
	private View inflate;
	/**
	 * Index of the last selected page, written by onPageSelected and read by onResume to reselect
	 * the same tab after the tabs are rebuilt.
	 */
	private int current;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_homepage, null);
		// init must run before addListener, because addListener uses the indicator that init
		// finds.
		init();
		addListener();
		return inflate;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (SinoApplication.colEditType) {
			// The adapter is notified before the indicator so that the indicator redraws its tabs
			// from the updated page set.
			tabPageIndicatorAdapter.notifyDataSetChanged();
			tabPageIndicator.notifyDataSetChanged();
			tabPageIndicator.setCurrentItem(current);
			SinoApplication.colEditType = false;
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name; when the lookup returns 0 (not
	 * found), the spacer gets a height of 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void init() {
		ImageView ivStatusBar = (ImageView) inflate
				.findViewById(R.id.ivStatusBar);
		ivStatusBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
		tabPageIndicator = (TabPageIndicator) inflate
				.findViewById(R.id.indicator);
		pager = (ViewPager) inflate.findViewById(R.id.pager);
		llAddTab = (LinearLayout) inflate.findViewById(R.id.llAddTab);
		llAddTab.setOnClickListener(this);
		// Keeps up to five pages on each side of the current one alive instead of destroying and
		// recreating them.
		pager.setOffscreenPageLimit(5);
		tabPageIndicatorAdapter = new TabPageIndicatorAdapter(
				getFragmentManager());
		pager.setAdapter(tabPageIndicatorAdapter);
		tabPageIndicator.setViewPager(pager);
	}

	@Override
	public void addListener() {
		// The listener is registered on the indicator, which init bound to the pager, so page
		// changes are reported through it.
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				current = position;
				// Posts "destroy" for page 0 and for pages 4 and above; selecting pages 1, 2 or 3
				// posts nothing.
				if(position < 1 || position > 3) {
					EventBus.getDefault().post(new EvenBusBean("destroy"));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// llAddTab is the only view given this listener, so the default branch is not expected to
		// run.
		switch (v.getId()) {
		case R.id.llAddTab:
			Intent intent = new Intent(getActivity(), ChannelMadeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
