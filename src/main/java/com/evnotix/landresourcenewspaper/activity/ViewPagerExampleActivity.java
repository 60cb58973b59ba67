/*
 * Shows a photo gallery for one news item. loadData fetches its images by the news id passed in
 * the intent, fills a swipeable pager, and keeps a "current / total  title" line and the current
 * image's description in step with the selected page. A collect checkbox adds or removes the item
 * from the user's collection, with the string shoucang tracking the server's state so that check
 * events caused by the code send no repeat requests. Tapping the comment field opens a dialog
 * whose text say posts, and the comment count opens the comment list. onCreate runs init before
 * addListener because the listeners go on views that init looks up.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.ImageVo;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.NewsImagesModel;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.ExtendedViewPager;
import com.evnotix.landresourcenewspaper.widget.TouchImageView;
import com.evnotix.landresourcenewspaper.widget.WriteCommentDialog;

import java.util.List;

/**
 * @description 图集详情页
 */
public class ViewPagerExampleActivity extends Activity implements
		IBase, View.OnClickListener {

	/**
	 * Intent extra key under which callers pass the news id; init reads it into newId, which every
	 * request here sends.
	 */
	public static final String NEWID = "newID";

	// 上一个页面传来的参数，用来获取该新闻详细信息
	private String newId;
	// 轮播器
	private ExtendedViewPager mViewPager;
	// 标题/当前图片下标/总数
	private TextView tvTitle;
	// 图片描述信息
	private TextView tvContent;
	// 评论数
	private TextView tvCommentNum;
	// 返回按钮
	private ImageView ivBack;
	// 收藏
	private CheckBox ivCollect;

	/**
	 * Filled by loadData. onPageSelected can read it safely because pages exist only after the
	 * adapter has been built from this list.
	 */
	private List<ImageVo> list;

	/**
	 * Collection state as reported by the server: "1" means collected and "0" means not collected.
	 * The checkbox listener compares against it before sending a request.
	 */
	private String shoucang;
	/**
	 * First image's title, passed on to the comment list; it stays null until loadData succeeds.
	 */
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_example);
		init();
		addListener();
		loadData();
	}

	// 初始化
	@Override
	public void init() {
		newId = getIntent().getStringExtra(NEWID);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivCollect = (CheckBox) findViewById(R.id.ivCollect);

		findViewById(R.id.editText).setOnClickListener(this);
	}

	// 添加监听
	@Override
	public void addListener() {
		ivBack.setOnClickListener(this);
		tvCommentNum.setOnClickListener(this);
		// Only logged-in users send requests; anyone else who checks is sent to login. Checking
		// sends "2" only while shoucang is "0". Unchecking sends "1" only while shoucang is "1".
		ivCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (SharedPreferenceUtil.isLogin(ViewPagerExampleActivity.this))
				{
					if (arg1) {
						if ("0".equals(shoucang)) {
							collection("2");
						}

					} else if ("1".equals(shoucang)) {
						collection("1");

					}
				}else if (arg1) {
					// Unchecking fires this listener again with arg1 false, and for a user who is
					// not logged in that call does nothing.
					ivCollect.setChecked(false);
					Intent intent = new Intent(ViewPagerExampleActivity.this,LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		// 轮播图下标改变监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so the second page shows "2 / N". The title part is always
				// taken from the first image.
				tvTitle.setText(Html.fromHtml("<font color="
						+ getResources().getColor(
								R.color.homepage_rb_check_true) + ">"
						+ (arg0 + 1) + "</font>&nbsp;/&nbsp;" + list.size()
						+ "&nbsp;&nbsp;&nbsp;" + list.get(0).title));
				tvContent.setText(list.get(arg0).content);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void collection(final String qxshoucang) {
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().collection(newId, qxshoucang,"1");
			}

			@Override
			public void after(BaseVo result) {

				Toast.makeText(ViewPagerExampleActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if (result.getCode().equals("1")) {
					// The state changes only when the code is "1": after "2" (collect) it becomes
					// "1", after "1" (cancel) it becomes "0". Example: with shoucang "0" the user
					// checks, collection("2") succeeds and shoucang becomes "1", so a later
					// uncheck sends "1".
					shoucang = "2".equals(qxshoucang) ? "1" : "0";
				}
			}

			@Override
			public void exception() {
				// Sets the checkbox back to match shoucang. This fires the listener again, but the
				// state check stops a new request: after a failed collect with shoucang "0" the
				// box is unchecked, and an uncheck sends only while shoucang is "1".
				ivCollect.setChecked("1".equals(shoucang));
			}

		}.execute();
	}

	// 加载数据
	private void loadData() {
		new MyAsyncTask<NewsImagesModel>(this, "正在加载") {

			private TouchImageAdapter touchImageAdapter;

			@Override
			public NewsImagesModel execInBackground(Void... arg0)
					throws Exception {
				return RemoteImpl.getInstance().newsAPI(newId);
			}

			@Override
			public void after(NewsImagesModel result) {
				if (result.getCode().equals("1")) {
					list = result.data.list;
					// An empty or null list leaves the screen blank with no adapter set.
					if (list != null && list.size() > 0) {

						tvTitle.setText(Html.fromHtml("<font color="
								+ getResources().getColor(
										R.color.homepage_rb_check_true)
								+ ">1</font>&nbsp;/&nbsp;" + list.size()
								+ "&nbsp;&nbsp;&nbsp;" + list.get(0).title));
						title = list.get(0).title;

						// 图片介绍信息
						tvContent.setText(list.get(0).content);
						// 评论数
						tvCommentNum.setText(result.data.plnum + "评");

						touchImageAdapter = new TouchImageAdapter(
								result.data.list);
						mViewPager.setAdapter(touchImageAdapter);
						// shoucang is assigned before setChecked below, so for a logged-in user
						// the listener that call triggers sees "1" and sends no request.
						shoucang=result.data.shoucang;

						// 收藏
						if ("1".equals(result.data.shoucang)) {
							ivCollect.setChecked(true);
						}
					}

				}

			}

			@Override
			public void exception() {

			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ivBack:
				finish();
				break;
			case R.id.editText:
				// The dialog passes the typed text to fabiao, which posts it through say; cancel
				// does nothing.
				WriteCommentDialog wcd = new WriteCommentDialog(this);
				wcd.show();
				wcd.setIaddClick(new WriteCommentDialog.IAddClick() {
					@Override
					public void fabiao(String s) {
						say(s);
					}

					@Override
					public void cancel() {
					}
				});
				break;
			case R.id.tvCommentNum:
				// 评论
				Intent intent = new Intent(this, CommentsListActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("xinwenid", newId);
				startActivity(intent);
				break;

		}
	}

	// 发表
	private void say(final String content) {
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().addnewscomment(
						newId, content,"1");
			}

			@Override
			public void after(BaseVo result) {

				// The server's message is shown whatever the result code is.
				Toast.makeText(ViewPagerExampleActivity.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
				if (result.getCode().equals("1")) {
				}
			}

			@Override
			public void exception() {

			}

		}.execute();
	}

	/**
	 * Each page is a new TouchImageView that is added to the pager's container and filled
	 * asynchronously by the image loader, and destroyItem removes it again. Because
	 * instantiateItem returns the view itself, isViewFromObject compares by identity.
	 */
	class TouchImageAdapter extends PagerAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();

		public TouchImageAdapter(List<ImageVo> banners) {
			super();
			this.banners = banners;
		}

		private List<ImageVo> banners;

		@Override
		public int getCount() {
			// banners is the same list that loadData stored in list, so the page count matches the
			// total in the title.
			return banners.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());
			imageLoader.displayImage(banners.get(position).image, img);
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
