/*
 * Loads the publication list once in onCreate and shows up to four covers in four fixed image
 * views. Tapping a cover opens KwlbActivity with that entry's id as "PID". onClick reads the
 * fetched list from the list field, so taps before loading ends, or on slots with no entry, do
 * nothing. The server's isbuy value goes into SinoApplication.kw, and when it is "false" the
 * screen starts RechargeActivity and finishes itself.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.KanWuBean;
import com.evnotix.landresourcenewspaper.beans.KanWuBean.KanWu.KanW;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import java.util.ArrayList;

/**
 * 刊物页面
 */
public class KanWuActivity extends AbstractActivity implements OnClickListener {

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private GridView gv_kanwu;
	/**
	 * iv_1 to iv_4 show list indices 0 to 3; entries past the fourth are not shown on this screen.
	 */
	private ImageView iv_1,iv_2,iv_3,iv_4;
	private Intent intent;
	/**
	 * Stays null until a result with code "1" and a non-null list arrives.
	 */
	public ArrayList<KanW> list;
	private TextView tvNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("刊物");
		setContentView(R.layout.activity_kanwu);
		
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		iv_1 =(ImageView) findViewById(R.id.iv_1);
		iv_2 =(ImageView) findViewById(R.id.iv_2);
		iv_3 =(ImageView) findViewById(R.id.iv_3);
		iv_4 =(ImageView) findViewById(R.id.iv_4);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loading();
	}
	/*
	 * 获取数据
	 */
	private void loading(){
		new MyAsyncTask<KanWuBean>(this, "") {

			@Override
			public KanWuBean execInBackground(Void... params) throws Exception {
				
				return RemoteImpl.getInstance().getPublicationList();
			}

			@Override
			public void after(KanWuBean result) {
				if(result!= null){
					if(result.code.equals("1")){
						if(result.data.list != null){
							list = result.data.list;
							// Kept in a static field of SinoApplication, so the value outlives
							// this activity.
							SinoApplication.kw = result.data.isbuy ;
							// Compared with the string "false"; any other value, null included,
							// keeps the screen open.
							if("false".equals(SinoApplication.kw)){
								Intent intent = new Intent(KanWuActivity.this, RechargeActivity.class);
								startActivity(intent);
								finish();
							}
							// Example: a list of 2 fills iv_1 and iv_2, and iv_3 and iv_4 keep
							// their layout image.
							if(result.data.list.size() == 0){
								tvNoData.setVisibility(View.VISIBLE);
							}else{
								imageLoader.displayImage(list.get(0).publication_image, iv_1, options);
								if(list.size() > 1) imageLoader.displayImage(list.get(1).publication_image, iv_2, options);
								if(list.size() > 2) imageLoader.displayImage(list.get(2).publication_image, iv_3, options);  
								if(list.size() > 3) imageLoader.displayImage(list.get(3).publication_image, iv_4, options);
							}
						}else{
							// A null list shows the no-data text, while a null result or a code
							// other than "1" shows nothing at all.
							tvNoData.setVisibility(View.VISIBLE);
						}
					}					
				}
			}

			// A failed request leaves the covers empty and list null, so every tap is ignored.
			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Cover n needs at least n entries, so each case checks list size before indexing.
		switch(v.getId()){
		case R.id.iv_1:
			// A cover opens its entry only once the list has loaded and holds that entry.
			if(list == null || list.size() < 1) break;
			intent = new Intent(this,KwlbActivity.class);
			intent.putExtra("PID", list.get(0).id);
			startActivity(intent);
			break;
		case R.id.iv_2:
			if(list == null || list.size() < 2) break;
			intent = new Intent(this,KwlbActivity.class);
			intent.putExtra("PID", list.get(1).id);
			startActivity(intent);
			break;
		case R.id.iv_3:
			if(list == null || list.size() < 3) break;
			intent = new Intent(this,KwlbActivity.class);
			intent.putExtra("PID", list.get(2).id);
			startActivity(intent);
			break;
		case R.id.iv_4:
			if(list == null || list.size() < 4) break;
			intent = new Intent(this,KwlbActivity.class);
			intent.putExtra("PID", list.get(3).id);
			startActivity(intent);
			break;
		}
		
	}
}
