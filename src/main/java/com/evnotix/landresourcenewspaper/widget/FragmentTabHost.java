/*
 * setup must run first: it records the FragmentManager, context and container id, and makes sure
 * the TabHost's required child views exist. Each addTab creates a TabInfo with the tag, class and
 * arguments; the fragment itself is created lazily in onTabChanged on first selection and added
 * under the tab's tag. Later switches hide the previous fragment and show the new one in one
 * transaction. That tag is how a re-created activity finds the restored fragment again in addTab.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * TabHost whose tabs are support fragments shown in one container.
 * Tabs switch by hide/show (never detach), so each tab keeps its view, its nested fragments
 * (kept in the activity's manager) and its EventBus registration made in onCreateView.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Tabs in the order they were added; onTabChanged looks tags up here.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	/**
	 * The tab whose fragment is currently shown; null until the first tab is shown.
	 */
	private TabInfo lastTab;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		ensureTabViews();
		super.setup();
		super.setOnTabChangedListener(this);
	}

	/**
	 * TabHost needs a TabWidget (tabs) and a FrameLayout (tabcontent); add hidden ones when the
	 * layout has none.
	 */
	private void ensureTabViews() {
		if (findViewById(android.R.id.tabs) != null && findViewById(android.R.id.tabcontent) != null) {
			return;
		}
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		// Zero-height wrapper, so the added views take no screen space.
		addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		if (findViewById(android.R.id.tabs) == null) {
			TabWidget tw = new TabWidget(getContext());
			tw.setId(android.R.id.tabs);
			tw.setVisibility(View.GONE);
			ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (findViewById(android.R.id.tabcontent) == null) {
			FrameLayout fl = new FrameLayout(getContext());
			fl.setId(android.R.id.tabcontent);
			ll.addView(fl, new LinearLayout.LayoutParams(0, 0));
		}
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// 内容由碎片显示，TabHost 自己的内容区只放一个空视图
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Uses the context from setup, so addTab before setup has no context here.
				return new View(context);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		// 重建的活动里碎片已由 FragmentManager 恢复：找回它，先隐藏
		info.fragment = manager.findFragmentByTag(info.tag);
		if (info.fragment != null && !info.fragment.isHidden()) {
			// Commits allowing state loss, so it may run after the activity's state was saved.
			manager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
		}
		tabs.add(info);
		// 第一个标签在这里被 TabHost 选中，onTabChanged 随即显示它
		addTab(tabSpec);
		if (lastTab == null) {
			// 有的宿主（如测试里的 TabHost）加标签时不触发选中：手动显示当前标签
			onTabChanged(getCurrentTabTag());
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		// The loop goes through all tabs without stopping, so with duplicate tags the last one
		// wins.
		for (TabInfo info : tabs) {
			if (info.tag.equals(tabId)) {
				newTab = info;
			}
		}
		// Unknown tags and reselecting the shown tab change nothing.
		if (newTab == null || newTab == lastTab) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			ft.hide(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			// First visit: the fragment is built from the class name with the stored arguments and
			// added under the tab tag, so findFragmentByTag can find it again after re-creation.
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		lastTab = newTab;
		// Allowing state loss lets tab switches commit even after the activity's state was saved.
		ft.commitAllowingStateLoss();
	}
}
