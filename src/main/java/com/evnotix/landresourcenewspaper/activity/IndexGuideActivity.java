/*
 * Builds one guide page per entry of TEXTS, each a TextView inflated from item_guide_page, and
 * keeps them all in pages. The inner GuideAdapter never creates views: it only adds and removes
 * these prebuilt pages in the ViewPager. The enter button opens MainActivity and finishes this
 * activity, whichever page is showing.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，点“进入”到主界面
 */
public class IndexGuideActivity extends Activity {

	/**
	 * Each string fills one page, and the embedded newline splits it into two lines; adding an
	 * entry adds a page.
	 */
	private static final String[] TEXTS = { "国土资讯\n随时随地阅读", "广播视频\n报刊一手掌握", "问政于民\n政务服务到家" };

	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (String text : TEXTS) {
			// Inflated with a null parent because the ViewPager attaches it later in
			// instantiateItem; the root of item_guide_page must be a TextView or this cast fails.
			TextView page = (TextView) inflater.inflate(R.layout.item_guide_page, null);
			page.setText(text);
			pages.add(page);
		}
		ViewPager vpGuide = (ViewPager) findViewById(R.id.vpGuide);
		vpGuide.setAdapter(new GuideAdapter());
		findViewById(R.id.btnEnter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IndexGuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
