/*
 * Shows one comment, picked by the "id" intent extra, with its author, linked news item, like and
 * reply counts and the list of replies. loading fetches the data through RemoteImpl.comment and
 * binds it only when the response code is "1"; it runs at start and again after a reply is posted.
 * Tapping the input field opens WriteCommentDialog for logged-in users, and its fabiao callback
 * sends the text through say. For a logged-in user whose isPraise value is "2", tapping the like
 * count sends addplzan and updates the icon and count on success.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.adapter.CommentsofCommentsAdapter;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.CommentBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.WriteCommentDialog;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentDetailActivity extends AbstractActivity implements IBase,View.OnClickListener {
/**
 * One shared loader draws both the author avatar and the news image.
 */
private ImageLoader imageLoader = ImageLoader.getInstance();
	private ListView listview;
	private ImageView ivBack;
	private String id;
	private RoundedImageView me_icon;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvContent;
	private CommentsofCommentsAdapter adapter;
	private ArrayList<CommentBean.CommentB.Comment> list;
	private ImageView ivNews;
	private TextView tvNewsTitle;
	private TextView tvZanNum;
	private DisplayImageOptions options;
	private TextView tvPinNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		titleView.setText("详情");
		// Read before loading(), since both the fetch and posted replies use this id.
		id=getIntent().getStringExtra("id");
		templateButtonLeft.setVisibility(View.GONE);
		init();
		addListener();
		// Built before loading() so the image calls in its result handler have options: memory and
		// disk caching, EXIF orientation, stretched scaling and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		loading();
		
	}

	@Override
	public void init() {
		listview=(ListView)findViewById(R.id.listview);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		
		me_icon=(RoundedImageView)findViewById(R.id.me_icon);
		tvName=(TextView)findViewById(R.id.tvName);
		tvTime=(TextView)findViewById(R.id.tvTime);
		tvContent=(TextView)findViewById(R.id.tvContent);
		ivNews=(ImageView)findViewById(R.id.ivNews);
		tvNewsTitle=(TextView)findViewById(R.id.tvNewsTitle);
		tvZanNum=(TextView)findViewById(R.id.tvZanNum);
		tvPinNum=(TextView)findViewById(R.id.tvPinNum);
		findViewById(R.id.editText).setOnClickListener(this);
		
	}

	@Override
	public void addListener() {
		ivBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.editText://输入评论
			// Users who are not logged in are sent to the login screen and get no dialog.
			if(!SharedPreferenceUtil.isLogin(this)){
				Intent intent=new Intent(this,LoginActivity.class);
				startActivity(intent);
				return ;
			}
			WriteCommentDialog wcd=new WriteCommentDialog(this);
			wcd.show();
			// The listener is set right after show(); only fabiao acts, and cancel does nothing.
			wcd.setIaddClick(new WriteCommentDialog.IAddClick() {
				
				@Override
				public void cancel() {
					
				}
				
				@Override
				public void fabiao(String msg) {
					say(msg);
				}
			});
			break;
		default:
			break;
		}
	}
	
	
	private void say(final String content){
		// Posts the reply without a progress dialog, shows the server message in every case, and
		// reloads the whole screen when the code is "1".
		new MyAsyncTask<BaseVo>(this,""){

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().plpl(id,content);
			}

			@Override
			public void after(BaseVo result) {
				Toast.makeText(CommentDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if(result.getCode().equals("1")){
					loading();
				}
			}

			@Override
			public void exception() {
				
			}
		}.setConfig(new TaskConfig().setShowDialog(false)).execute();
	}
	
	private void loading(){
		new MyAsyncTask<CommentBean>(this,""){
			
			@Override
			public CommentBean execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().comment(id);
			}
			
			@Override
			public void after(final CommentBean result) {
				// Binding happens only on code "1"; any other code leaves the views as they were.
				if(result.code.equals("1")){
					// Both image names are appended to the same fixed upload prefix before
					// loading.
					imageLoader.displayImage("http://www.paper-server.example/upload/"+result.data.img, me_icon,options);
					imageLoader.displayImage("http://www.paper-server.example/upload/"+result.data.newImage, ivNews,options);
					tvName.setText(result.data.username);
					tvTime.setText(result.data.time);
					tvContent.setText(result.data.content);
					tvNewsTitle.setText(result.data.newTitle);
					tvZanNum.setText(result.data.zan);
					tvPinNum.setText(result.data.pnum);
					list=result.data.xxpinglun;
					// A new adapter is created on every load, replacing the previous reply list.
					adapter=new CommentsofCommentsAdapter(CommentDetailActivity.this,list);
					listview.setAdapter(adapter);
					
					final Drawable drawable = getResources().getDrawable( R.drawable.like_selected);
					// setCompoundDrawables needs bounds to draw, so they are set to the drawable's
					// minimum size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					if ("1".equals(result.data.isPraise)) {
						tvZanNum.setCompoundDrawables(drawable, null,null, null);
					}
					tvZanNum.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!SharedPreferenceUtil.isLogin(CommentDetailActivity.this)){
								Intent intent=new Intent(CommentDetailActivity.this,LoginActivity.class);
								startActivity(intent);
							}else{
								// Only an isPraise of "2" sends a request; any other value makes
								// the tap do nothing for a logged-in user.
								if ("2".equals(result.data.isPraise)) {
									new MyAsyncTask<BaseVo>(CommentDetailActivity.this,""){

										@Override
										public BaseVo execInBackground(Void... params) throws Exception {
											return RemoteImpl.getInstance().addplzan(result.data.id,"1");
										}

										@Override
										public void after(BaseVo resultt) {
											 Toast.makeText(CommentDetailActivity.this, resultt.getMsg(), Toast.LENGTH_SHORT).show();
											  if(resultt.getCode().equals("1")){
												  tvZanNum.setCompoundDrawables(drawable, null,null, null);
												  // isPraise becomes "1" so later taps send nothing;
												  // the count is worked out from the loaded zan, so
												  // "12" is shown as 13.
												  result.data.isPraise="1";
												  tvZanNum.setText((Integer.parseInt(result.data.zan)+1)+"");
											  }
										}

										@Override
										public void exception() {
											
										}
									}.execute();
								}
							}
						}
					});
				}
			}
			
			@Override
			public void exception() {
				
			}
		}.execute();
	}

}
