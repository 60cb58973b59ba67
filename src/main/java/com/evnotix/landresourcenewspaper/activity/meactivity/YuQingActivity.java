/*
 * Shows sentiment images one per ViewPager page, fetching numbered pages from getSenticesList and
 * appending them to list. loadData raises page before each request; after sets flag when a page
 * brought data and always refreshes the counter through showPage. showPage runs on every page
 * change and starts the next load when the last image is reached and flag is set. Because flag is
 * cleared before each request and set only in after, only one page request is outstanding at a
 * time.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.YuQingBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import java.util.ArrayList;

/**
 * 舆情：逐张翻看 getSenticesList 返回的图片，翻到最后一张时加载下一页。
 */
public class YuQingActivity extends AbstractActivity {

	private ViewPager vp_yuqing;
	private TextView tv_page;
	private TextView tvNoData;
	private ArrayList<YuQingBean.YuQing> list = new ArrayList<YuQingBean.YuQing>();
	private YuQingAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * 还有下一页时为 true；请求发出前清掉，避免重复加载。
	 */
	private boolean flag = false;
	/**
	 * The last page number requested; it starts at 0, so the first loadData asks for page 1.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("舆情");
		setContentView(R.layout.activity_yuqing);
		vp_yuqing = (ViewPager) findViewById(R.id.vp_yuqing);
		tv_page = (TextView) findViewById(R.id.tv_page);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		adapter = new YuQingAdapter();
		vp_yuqing.setAdapter(adapter);
		vp_yuqing.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		loadData();
	}

	/**
	 * 显示 "k / N"，到最后一张时取下一页
	 */
	private void showPage(int position) {
		// With no images the counter is blank; this also covers the call made after a failed first
		// load.
		if (list.size() == 0) {
			tv_page.setText("");
			return;
		}
		// Example: on the 3rd of 10 images the counter reads "3 / 10".
		tv_page.setText((position + 1) + " / " + list.size());
		// flag is cleared before loading, so swiping away and back to the last image before the
		// reply arrives does not send a second request.
		if (position == list.size() - 1 && flag) {
			flag = false;
			loadData();
		}
	}

	private void loadData() {
		page++;
		new MyAsyncTask<YuQingBean>(this, "") {

			@Override
			public YuQingBean execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getSenticesList(page + "");
			}

			@Override
			public void after(YuQingBean result) {
				// A failed or non-"1" response leaves flag false, as it was cleared before the
				// request, so paging stops.
				if (result != null && "1".equals(result.code)) {
					// 空页或 null 说明没有更多
					if (result.data != null && result.data.size() > 0) {
						list.addAll(result.data);
						adapter.notifyDataSetChanged();
						flag = true;
					} else {
						flag = false;
					}
				}
				tvNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
				// Refreshes the counter, whose total may have changed; if the current image is
				// still the last one and flag is set, the next page is requested at once.
				showPage(vp_yuqing.getCurrentItem());
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	class YuQingAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(container.getContext());
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage(list.get(position).imgurl, img, options);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
