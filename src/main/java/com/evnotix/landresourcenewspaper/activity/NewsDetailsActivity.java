/*
 * Shows one news article in a WebView and, below it, the article's comment list, comment count and
 * a collect checkbox. onCreate reads the article id and type from the Intent, init sets up the
 * WebView and loads the page, addListener wires the controls, and loading fetches the comments,
 * title, count and collect state. The type value "2" selects a different page path, share link and
 * request variant throughout. The shoucang field mirrors the server's collect state and keeps the
 * checkbox callback from sending repeat requests; say and collection post to the server and then
 * refresh that state.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.adapter.PinglunAdapter;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.FontSizeDialog;
import com.evnotix.landresourcenewspaper.widget.MyListView;
import com.evnotix.landresourcenewspaper.widget.ShareDialog;
import com.evnotix.landresourcenewspaper.widget.WriteCommentDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻详情页面
 */
public class NewsDetailsActivity extends Activity implements IBase,View.OnClickListener{

	private ImageView ivFontsize;//字体图标
	
	private ImageView ivShare;//分享
	
	private ImageView titleButLeft;
	
	private EditText editText;
	
	private TextView tvCommentNum;
	
	private MyListView lv_mylistview;
	
	private TextView tv_pl;
	
	private TextView tv_sf;
	/**
	 * Comment rows from the last successful loading(); null until then, and the list view only
	 * gets rows once this is set.
	 */
	private ArrayList<PllistBean.Pllist.Pllis> list;
	private PinglunAdapter adapter;
	private CheckBox ivCollect;//收藏
	private WebView mWebView;
	private WebSettings settings;
	/**
	 * Article id from the launching Intent, appended to every page URL, share link and server
	 * request.
	 */
	private String xinwenid;
	/**
	 * Collect state as last reported by loading() or set by a successful collection(): "1"
	 * collected, "0" not.
	 */
	private String shoucang;
	/**
	 * Article title from the comment response, passed on to the comment list screen; stays null
	 * until loading() succeeds.
	 */
	private String title;
	/**
	 * Article type from the Intent; only the value "2" is ever tested, so any other value, null
	 * included, takes the default branch.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		xinwenid = getIntent().getStringExtra("xinwenid");
		type = getIntent().getStringExtra("type");
		// Order matters: addListener needs the views found in init, and loading's after() both
		// fills those views and triggers the collect listener.
		init();
		addListener();
		loading();
	}
	
	
	@Override
	public void init() {
		ivFontsize  = (ImageView) findViewById(R.id.ivFontsize);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		titleButLeft = (ImageView) findViewById(R.id.ivBack);
		editText = (EditText) findViewById(R.id.editText);
		tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		lv_mylistview = (MyListView) findViewById(R.id.lv_mylistview);
		tv_pl = (TextView) findViewById(R.id.tv_pl);
		tv_sf = (TextView) findViewById(R.id.tv_sf);
		ivCollect = (CheckBox) findViewById(R.id.ivCollect);
		mWebView = (WebView) findViewById(R.id.webView1);
		// 设置一些基本参数
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 让webview获取焦点
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  //设置webview滚动条的样式
		mWebView.getSettings().setBuiltInZoomControls(true);  //让Html中的缩放按钮显示出来
		mWebView.getSettings().setSupportZoom(false);    //设置不支持屏幕缩放
		mWebView.getSettings().setBlockNetworkImage(false);   //不阻塞图片加载
		mWebView.getSettings().setBlockNetworkLoads(false);  //不阻塞网络请求资源
		mWebView.getSettings().setDomStorageEnabled(true);  //设置DomStorage可用
		settings = mWebView.getSettings();
		settings.setSupportZoom(true);
		// Restores the size last chosen in the font dialog, stored as 0 (smallest) to 4 (largest);
		// any other stored value leaves the WebView's default size.
		switch (SharedPreferenceUtil.getInt(this, "ziti")) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 4:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		
		default:
			break;
		}
		// Type "2" loads the server-news page, any other type the regular news page, each with the
		// article id appended.
		if ("2".equals(type)) {
			mWebView.loadUrl("http://www.landnews.example/Home/Server/servernewsh5/newid/"+xinwenid);
		}else{
			mWebView.loadUrl("http://www.landnews.example/Home/Xinwen/index/xinwenid/"+xinwenid);
		}
        //给webview设置监听事件，点击链接时回调shouldOverrideUrlLoading()
         mWebView.setWebViewClient(new WebViewClient() {
        	 // Mail, map and phone links are handed to another app through ACTION_VIEW; every
        	 // other link loads inside this same WebView, and returning true tells the WebView the
        	 // URL was handled here.
        	 @Override
        	public boolean shouldOverrideUrlLoading(WebView view,
        			String url) {
        		 // 这里监听邮件、地图和拨号请求
                if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:")) {
              //如果是上面三种url,就跳转到其他应用
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                }else {
                view.loadUrl(url);
                }
        		return true;// 表示监听之后不进行其它处理
        		   
        	}
        
        });
	}


	@Override
	public void addListener() {
		ivFontsize.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		titleButLeft.setOnClickListener(this);
		editText.setOnClickListener(this);
		tvCommentNum.setOnClickListener(this);
		// The callback also fires when loading() calls setChecked(true) for an article that is
		// already collected. Because shoucang is then "1", no request is sent; only a user check
		// while shoucang is "0" sends "3", and only an uncheck while it is "1" takes it back.
		ivCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (SharedPreferenceUtil.isLogin(NewsDetailsActivity.this)) {
					if (isChecked) {
						if ("0".equals(shoucang)) {
							collection("3");
						}
					}else if ("1".equals(shoucang)) {
						// The uncollect code depends on type: "2" for type "2", "1" for any other
						// type.
						if ("2".equals(type)) {
							collection("2");
						}else {
							collection("1");
						}
					}
				}else if (isChecked) {
					ivCollect.setChecked(false);
					Intent intent = new Intent(NewsDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});//收藏
		lv_mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewsDetailsActivity.this,CommentDetailActivity.class);
				// position indexes the same list the adapter was built from in loading().
				intent.putExtra("id", list.get(position).id);
				startActivity(intent);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack://返回
			finish();
			break;
		case R.id.editText://输入框
			// Writing a comment needs a login; without one, only the login screen opens.
			if (SharedPreferenceUtil.isLogin(NewsDetailsActivity.this)) {
				WriteCommentDialog wcd = new WriteCommentDialog(NewsDetailsActivity.this);
				wcd.show();
				wcd.setIaddClick(new WriteCommentDialog.IAddClick() {
					
					@Override
					public void fabiao(String result) {
						// Text confirmed in the dialog is posted by say(), which reloads the
						// comments on success.
						say(result);
					}

					@Override
					public void cancel() {
						
					}
				});
			}else {
				Intent intent = new Intent(NewsDetailsActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tvCommentNum://评论数
			Intent intent = new Intent(this, CommentsListActivity.class);
			// title may still be null here if loading() has not yet succeeded.
			intent.putExtra("title", title);
			intent.putExtra("xinwenid", xinwenid);
			// Type is normalized for the comment list: "2" stays "2", anything else is sent as
			// "1".
			if ("2".equals(type)) {
				intent.putExtra("type", "2");
			}else {
				intent.putExtra("type", "1");
			}
			startActivity(intent);
			break;
		case R.id.ivShare://分享
			ShareDialog  sd= new ShareDialog(this);
			sd.setShareClick(new ShareDialog.ShareClick() {
				
				@Override
				public void WechatMoments() {
					// Moments share uses the Intent's title extra as both title and text and its
					// img extra as the picture; for types other than "2" the link uses the share
					// path rather than the page shown in the WebView.
					final WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
				     sp.setTitle(getIntent().getStringExtra("title")); 
				     sp.setText( getIntent().getStringExtra("title"));
				     sp.setImageUrl(getIntent().getStringExtra("img"));
				     if ("2".equals(type)) {
				     sp.setUrl("http://www.landnews.example/Home/Server/servernewsh5/newid/"+xinwenid);
				     }else {
				     sp.setUrl("http://www.landnews.example/Home/Xinwen/fenxiang/id/"+xinwenid);
					}
				Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
				wechatMoments.share(sp);
				}
				
				@Override
				public void Wechat() {
					final Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
				     // This share uses a fixed heading and puts the article title in the text
				     // instead.
				     sp.setTitle("国土在线"); 
				     sp.setText( getIntent().getStringExtra("title"));
					 sp.setImageUrl(getIntent().getStringExtra("img"));
				     if ("2".equals(type)) {
				     sp.setUrl("http://www.landnews.example/Home/Server/servernewsh5/newid/"+xinwenid);
				     }else {
				     sp.setUrl("http://www.landnews.example/Home/Xinwen/fenxiang/id/"+xinwenid);
					}
				Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
				wechat.share(sp);
				}
				
				@Override
				public void TencentWeibo() {
					// Both Weibo targets send the article link as their text; only this one adds
					// the picture.
					TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
					if ("2".equals(type)) {
						sp.setText("http://www.landnews.example/Home/Server/servernewsh5/newid/"+xinwenid);
					}else {
						sp.setText("http://www.landnews.example/Home/Xinwen/fenxiang/id/"+xinwenid);
					}
					 sp.setImageUrl(getIntent().getStringExtra("img"));
					 Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
					 weibo.share(sp);
				}
				
				@Override
				public void SinaWeibo() {
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					if ("2".equals(type)) {
						sp.setText("http://www.landnews.example/Home/Server/servernewsh5/newid/"+xinwenid);
					}else {
						sp.setText("http://www.landnews.example/Home/Xinwen/fenxiang/id/"+xinwenid);
					}
					 Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					// Only this target reports the outcome: a toast on complete or cancel, nothing
					// on error.
					weibo.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							
						}
						
						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
							 Toast.makeText(NewsDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						}
						
						
						@Override
						public void onCancel(Platform arg0, int arg1) {
							Toast.makeText(NewsDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
						}
					});
					 weibo.share(sp);
				}
				
			});
			sd.show();
			break;
		case R.id.ivFontsize://字体图标
			FontSizeDialog fsd = new FontSizeDialog(this, SharedPreferenceUtil.getInt(this, "ziti"));
			fsd.show();
			fsd.setIslideListener(new FontSizeDialog.ISlideListener() {
				
				@Override
				public void onSlide(int index) {//首先设置字体大小，然后记录字号位置，页面初始化的时候设置字号
					switch (index ) {
					case 0:
						settings.setTextSize(WebSettings.TextSize.SMALLEST);
						SharedPreferenceUtil.saveInt(NewsDetailsActivity.this, "ziti",0);
						break;
					case 1:
						settings.setTextSize(WebSettings.TextSize.SMALLER);
						SharedPreferenceUtil.saveInt(NewsDetailsActivity.this, "ziti",1);
						break;
					case 2:
						settings.setTextSize(WebSettings.TextSize.NORMAL);
						SharedPreferenceUtil.saveInt(NewsDetailsActivity.this, "ziti",2);
						break;
					case 3:
						settings.setTextSize(WebSettings.TextSize.LARGER);
						SharedPreferenceUtil.saveInt(NewsDetailsActivity.this, "ziti",3);
						break;
					case 4:
						settings.setTextSize(WebSettings.TextSize.LARGEST);
						SharedPreferenceUtil.saveInt(NewsDetailsActivity.this, "ziti",4);
						break;
					
					// Indices outside 0 to 4 neither change the size nor get stored.
					default:
						break;
					}
				}
			});
			break;

		default:
			break;
		}
	}
	/**
	 * Posts content as a comment on this article, with its type; the server's message is toasted
	 * either way, and code "1" calls loading() so the list and count include the new comment.
	 */
	private void say(final String content) {
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().addnewscomment(xinwenid, content, type);
			}

			@Override
			public void after(BaseVo result) {
				Toast.makeText(NewsDetailsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if (result.getCode().equals("1")) {
					loading();
				}
			}

			@Override
			public void exception() {
				
			}
		}.setConfig(new TaskConfig().setShowDialog(false)).execute();
	}
	private void loading() {
		// execInBackground makes the request and after() applies the result; exception() is empty,
		// so a failed fetch leaves the screen as it was.
		new MyAsyncTask<PllistBean>(this, "") {

			@Override
			public PllistBean execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().pllist(xinwenid,type);
			}

			@Override
			public void after(PllistBean result) {
				// Only code "1" updates anything; the list, adapter, title, count and collect
				// state are all replaced together, so a reload after say() rebuilds the list from
				// scratch.
				if (result.code.equals("1")) {
					list = result.data.list;
					// An empty list hides tv_pl and shows tv_sf; a non-empty one does the reverse.
					if (list.size() == 0) {
						tv_pl.setVisibility(View.GONE);
						tv_sf.setVisibility(View.VISIBLE);
					}else {
						tv_pl.setVisibility(View.VISIBLE);
						tv_sf.setVisibility(View.GONE);
					}
					adapter = new PinglunAdapter(NewsDetailsActivity.this, list, type);
					lv_mylistview.setAdapter(adapter);
					title = result.data.title;
					// The count is shown with a suffix, e.g. plnum 12 gives "12评".
					tvCommentNum.setText(result.data.plnum+"评");
					shoucang = result.data.shoucang;
					// The box is only ever set here, never cleared, so a "0" leaves it in whatever
					// state it already has.
					if ("1".equals(result.data.shoucang)) {
						ivCollect.setChecked(true);
					}
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
	/**
	 * qxshoucang is "3" when collecting, and "1" or "2" (by type) when uncollecting. The result is
	 * reported through a toast, and on success shoucang follows it; a failed request puts the box
	 * back.
	 */
	private void collection(final String qxshoucang) {
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().collection(xinwenid, qxshoucang, type);
			}

			@Override
			public void after(BaseVo result) {
				Toast.makeText(NewsDetailsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if (result.getCode().equals("1")) {
					// Success updates the mirrored state: request "3" means now collected ("1"),
					// while "1" or "2" means not ("0"). A code other than "1" leaves both shoucang
					// and the box as they are.
					shoucang = "3".equals(qxshoucang) ? "1" : "0";
				}
			}

			@Override
			public void exception() {
				// Trace: shoucang is "0", the user checks, and the request throws; this unchecks
				// the box, and the listener then sees false with shoucang "0" and sends nothing.
				// The uncollect case mirrors this with true and "1".
				ivCollect.setChecked("1".equals(shoucang));
			}
		}.execute();
	}

}
