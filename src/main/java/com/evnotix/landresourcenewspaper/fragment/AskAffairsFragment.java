/*
 * Shows a rotating banner strip above a paged list, both fetched in the background when the view
 * is created. loadData fetches the banners and loading fetches list pages. Each caches its raw
 * response string through SharedPreferenceUtil under "wzbanner" or "wz", and onCreateView shows
 * those cached strings when NetUtil reports no network. The page counter and the flag field are
 * shared by the scroll listener, the pull-to-refresh listener and loading's callbacks, so that
 * only one load-more runs at a time. Banner taps read listt, so listt is assigned before each
 * setViewPager call.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.address.AskAddressActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.AskPoliticsInfoActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.AskfaqiActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.adapter.MyPagerAdapter;
import com.evnotix.landresourcenewspaper.adapter.ask.AskAdapter;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.ImageVo;
import com.evnotix.landresourcenewspaper.beans.PolicesListBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.NetUtil;
import com.evnotix.landresourcenewspaper.widget.PublicDialog;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import de.greenrobot.event.EventBus;

import github.angeldevil.AutoScrollViewPager;
import github.indicatorlib.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问政列表Fragment<BR>
 * 
 * @Description 问政Fragment 页面<BR>
 */
public class AskAffairsFragment extends Fragment {

	private AutoScrollViewPager asvp;
	private DisplayImageOptions options;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private CircleIndicator circleIndicator;
	private TextView tvNum, tvTitle;

	/**
	 * Backing list of the current AskAdapter; load-more appends to it in place, while a refresh
	 * replaces it with a new list and a new adapter.
	 */
	private ArrayList<PolicesListBean.PolicesList> list;
	private AskAdapter adapter;
	private ListView lv_wenzheng;
	private View footView;
	private PullRefreshLayout swipeRefreshLayout;
	/**
	 * 1-based page number sent to getPolicesList; reset to 1 on refresh, incremented before each
	 * load-more and decremented again if that request fails.
	 */
	private int page = 1;
	private LinearLayout ll_faqi, ll_askaddr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wenzheng, null);
		// Banner images are cached in memory and on disc, stretched exactly to the view, and
		// decoded as RGB_565, which uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		View headView = inflater.inflate(R.layout.headview_wenzheng, null);
		lv_wenzheng = (ListView) v.findViewById(R.id.lv_wenzheng);
		// The header takes list position 0, which is why item clicks subtract one before indexing
		// list.
		lv_wenzheng.addHeaderView(headView);
		footView = inflater.inflate(R.layout.homepage_footview, null);
		swipeRefreshLayout = (PullRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		asvp = (AutoScrollViewPager) v.findViewById(R.id.asvp);// 轮播
		circleIndicator = (CircleIndicator) v.findViewById(R.id.ci);
		tvNum = (TextView) v.findViewById(R.id.tvNum);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		ll_faqi = (LinearLayout) v.findViewById(R.id.ll_faqi);
		ll_askaddr = (LinearLayout) v.findViewById(R.id.ll_askaddr);
		// Both requests start at once; loading(1, true) turns on the refresh spinner and asks its
		// task to show a dialog.
		loadData();
		loading(1, true);

		lv_wenzheng.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last adapter row visible; getCount includes
				// the header, and the footer once added, so with 10 items and a header the last
				// row is position 10.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// flag blocks a second load-more until loading's callback sets it again; the
					// footer stays in the list until that callback removes it.
					if (flag) {
						flag = false;
						loading(2, false);
						lv_wenzheng.addFooterView(footView);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// A pull refresh reloads page 1 without the dialog, since the pull layout already
				// shows its own spinner.
				loading(1, false);

			}
		});
		ll_faqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AskfaqiActivity.class);
				startActivity(intent);
			}
		});

		ll_askaddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AskAddressActivity.class);
				startActivity(intent);
			}
		});

		lv_wenzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过头部和底部View
				int index = position - 1;
				if (list == null || index < 0 || index >= list.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(), AskPoliticsInfoActivity.class);
				intent.putExtra("POID", list.get(index).POID);
				startActivity(intent);
			}
		});

		// Offline fallback: cached banners, and then the cached list if present, are shown only
		// when there is no network and a cached banner response exists; the list cache alone is
		// not consulted.
		if (!NetUtil.checkNet(getActivity())
				&& !TextUtils.isEmpty(SharedPreferenceUtil.getString(getActivity(), "wzbanner"))) {
			NewsList2Model bean = JSON.parseObject(SharedPreferenceUtil.getString(getActivity(), "wzbanner"),
					NewsList2Model.class);
			if (bean.data != null && bean.data.banners != null) {
				listt = bean.data.banners;
				setViewPager(bean.data.banners);
			}
			if (!TextUtils.isEmpty(SharedPreferenceUtil.getString(getActivity(), "wz"))) {
				PolicesListBean result = JSON.parseObject(SharedPreferenceUtil.getString(getActivity(), "wz"),
						PolicesListBean.class);// 直接解析返回的实体类
				swipeRefreshLayout.setRefreshing(false);

				// 请求返回数据后
				if (result.data != null) {
					this.list = result.data;
					adapter = new AskAdapter(getActivity(), result.data);
					lv_wenzheng.setAdapter(adapter);
				}
			}
		}

		return v;
	}

	/**
	 * Gate for load-more: cleared when a load-more starts or when a page comes back empty, and set
	 * again after a successful refresh, a non-empty page or a failed load-more.
	 */
	private boolean flag = true;

	/**
	 * 方法描述：刷新或加载更多 void
	 * 
	 * @param loadType
	 * @param isShowDialog
	 */
	public void loading(final int loadType, boolean isShowDialog) {
		// loadType 1 is a refresh from page 1 and loadType 2 is a load-more of the next page; any
		// other value keeps page unchanged but still sends the request.
		if (loadType == 1) {
			page = 1;
			swipeRefreshLayout.setRefreshing(true);
		}
		if (loadType == 2) {
			page++;
		}
		new MyAsyncTask<String>(getActivity(), "") {

			@Override
			public String execInBackground(Void... params) throws Exception {

				return RemoteImpl.getInstance().getPolicesList(page + "");
			}

			@Override
			public void exception() {
				// A failed request stops the spinner; a failed load-more also drops its footer and
				// its page, so the next scroll to the end asks for the same page again.
				swipeRefreshLayout.setRefreshing(false);
				if (loadType == 2) {
					lv_wenzheng.removeFooterView(footView);
					page--;
					flag = true;
				}
			}

			@Override
			public void after(String bean) {
				try {
					JSONObject json = new JSONObject(bean);
					// Only a response whose code is "1" updates the list or the flag; a body that
					// is not a JSON object ends in the JSONException catch.
					if (json.getString("code").equals("1")) {
						PolicesListBean result = JSON.parseObject(bean, PolicesListBean.class);// 直接解析返回的实体类
						// 如果是刷新 就重新设置 如果是加载更多 就添加在原集合后面
						if (loadType == 1) {
							swipeRefreshLayout.setRefreshing(false);
							flag = true;
							// 请求返回数据后
							if (result.data != null) {
								// Only the page-1 response is cached, so the offline view restores
								// the first page alone.
								SharedPreferenceUtil.saveString(getActivity(), "wz", bean);
								list = result.data;
								adapter = new AskAdapter(getActivity(), list);
								lv_wenzheng.setAdapter(adapter);
							} else {
								// A successful refresh with no data hides the whole pull layout,
								// list included.
								swipeRefreshLayout.setVisibility(View.GONE);
							}
						} else {
							// 如果是加载更多
							lv_wenzheng.removeFooterView(footView);
							if (result.data != null && result.data.size() > 0) {
								flag = true;
								// Appends to the same list the adapter was built with, so
								// notifyDataSetChanged is enough; for example, 10 items plus a
								// page of 10 show 20 rows.
								list.addAll(result.data);
								adapter.notifyDataSetChanged();
							} else {
								// An empty page stops load-more until a successful refresh sets
								// flag again; page keeps its incremented value until refresh
								// resets it to 1.
								flag = false;
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.setConfig(new TaskConfig().setShowDialog(isShowDialog)).execute();

	}

	private void loadData() {
		new MyAsyncTask<String>(getActivity(), "") {
			@Override
			public String execInBackground(Void... params) throws Exception {

				return RemoteImpl.getInstance().getChannelNewsList("10000", "1", "1");
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(String bean) {
				if (bean != null) {

					try {
						JSONObject json = new JSONObject(bean);
						// The dialog reports the account as signed in on another device. Both of
						// its buttons clear the stored userid and token, set SinoApplication.token
						// to null and userId to "no", and post a "login" EventBus event; only
						// affirm also opens LoginActivity.
						if ("2".equals(json.getString("code"))) {
							final PublicDialog publicDialog = new PublicDialog(getActivity(), "重新登陆", "您的账号已在其它设备登录，你被迫下线!");
							publicDialog.setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
								@Override
								public void cancle() {
									SharedPreferenceUtil.removeString(getActivity(),"userid");
									SharedPreferenceUtil.removeString(getActivity(),"token");
									SinoApplication.token=null;
									SinoApplication.userId="no";
									EventBus.getDefault().post(new EvenBusBean("login"));
								}

								@Override
								public void affirm() {
									SharedPreferenceUtil.removeString(getActivity(),"userid");
									SharedPreferenceUtil.removeString(getActivity(),"token");
									SinoApplication.token=null;
									SinoApplication.userId="no";
									EventBus.getDefault().post(new EvenBusBean("login"));
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									startActivity(intent);
								}
							});
							publicDialog.show();

						}
						if ("1".equals(json.getString("code"))) {
							// Caches the raw banner response before parsing, so onCreateView can
							// show it when offline.
							SharedPreferenceUtil.saveString(getActivity(), "wzbanner", bean);
							NewsList2Model result = JSON.parseObject(bean, NewsList2Model.class);// 直接解析返回的实体类
							if (result.data != null && result.data.banners != null) {
								// listt must hold the same list the pager is built from, because
								// MyOnClickListener looks up banners by page index in listt.
								listt = result.data.banners;
								setViewPager(result.data.banners);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}.setConfig(new TaskConfig().setShowDialog(false)).execute();

	}

	private List<ImageVo> listt;

	/**
	 * 设置轮播图
	 * 
	 * @param banners
	 */
	private void setViewPager(final List<ImageVo> banners) {
		// One ImageView per banner, in banner order, so page index i, listener index i and
		// banners.get(i) all refer to the same banner.
		List<ImageView> list = new ArrayList<ImageView>();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageloader.displayImage(banners.get(i).image, imageView, options);
			imageView.setOnClickListener(new MyOnClickListener(i));
			list.add(imageView);
		}
		MyPagerAdapter adapter = new MyPagerAdapter(list);
		asvp.setAdapter(adapter);
		// Auto-advances the pager every 3000 ms.
		asvp.startAutoScroll(3000);
		circleIndicator.setViewPager(asvp);
		// With one banner, the counter is hidden and the title is set directly; with more banners,
		// both are set in onPageSelected, where page index 1 of 3 shows "2/3".
		if (banners.size() == 1) {
			tvNum.setVisibility(View.GONE);
			tvTitle.setText(banners.get(0).title);
		}
		asvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tvNum.setText((position + 1) + "/" + banners.size());
				tvTitle.setText(banners.get(position).title);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 轮播监听事件
	 * 
	 */
	private final class MyOnClickListener implements View.OnClickListener {
		/**
		 * Index into listt of the banner this page shows.
		 */
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Type "1" with leixing "2" opens NewsDetailsActivity, passing url as xinwenid plus
			// image and title; type "1" with any other leixing opens ViewPagerExampleActivity with
			// url as newID; any other type, null included, opens WbWebviewActivity on url.
			if ("1".equals(listt.get(position).type)) {
				if ("2".equals(listt.get(position).leixing)) {
					Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
					intent.putExtra("xinwenid", listt.get(position).url);
					intent.putExtra("img", listt.get(position).image);
					intent.putExtra("title", listt.get(position).title);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ViewPagerExampleActivity.class);
					intent.putExtra("newID", listt.get(position).url);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), WbWebviewActivity.class);
				intent.putExtra("url", listt.get(position).url);
				startActivity(intent);
			}
		}
	}
}
