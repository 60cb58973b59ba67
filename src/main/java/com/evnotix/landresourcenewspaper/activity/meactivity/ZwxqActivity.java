/*
 * Shows one service account: a header with icon, name, subscriber count and subscribe state, a
 * single-row category grid, and the news list of the chosen category. loading() fetches the
 * account for the serverid from the intent, fills the header, rebuilds the selection map and grid,
 * then calls loading1() for the first category; grid taps update the map and call loading1()
 * again, and list taps open the news details screen. The subscribe and cancel buttons need a login
 * and send subscribe or delsubscribe depending on the stored dingyue state, updating it and the
 * drawables on success.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwxqgridAdapter;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwxqlvAdapter;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.DingBean;
import com.evnotix.landresourcenewspaper.beans.ZSfenleiBean;
import com.evnotix.landresourcenewspaper.beans.ZSshouyeBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZwxqActivity extends AbstractActivity implements OnClickListener {
	private GridView zwxq_gv;
	private ListView zwxq_lv;
	/**
	 * Categories from the account reply; grid positions index into it.
	 */
	private ArrayList<DingBean> list;
	/**
	 * News items of the selected category; list positions index into it, and it is replaced on
	 * each category load.
	 */
	private ArrayList<DingBean> flist;
	
	//服务号信息展示
	private RoundedImageView iv_zsicon;
	private TextView tv_zsname;
	private TextView tv_zsdingyue;
	
	private ImageView iv_zsyding;
	private TextView tv_zstding;
	
	/**
	 * Selection flags keyed by grid position, shared with ZwxqgridAdapter, which reads them when
	 * drawing; after a tap only the tapped key is true.
	 */
	private Map<Integer, Boolean> map;
	private ZwxqgridAdapter adapter;
	private ZwxqlvAdapter adapter1;
	private String serverid;//服务号
	/**
	 * Subscription state from the server: "1" lets the subscribe button act and "2" lets the
	 * cancel button act; it is null until the header loads, so neither button sends anything
	 * before then.
	 */
	private String dingyue;//订阅
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zwxq);
		zwxq_gv = (GridView) findViewById(R.id.zwxq_gv);
		zwxq_lv = (ListView) findViewById(R.id.zwxq_lv);
		tv_zsname=(TextView) findViewById(R.id.tv_zsname);
		iv_zsicon=(RoundedImageView) findViewById(R.id.iv_zsicon);
		tv_zsdingyue=(TextView) findViewById(R.id.tv_zsdingyue);
		iv_zsyding=(ImageView) findViewById(R.id.iv_zsyding);
		tv_zstding=(TextView) findViewById(R.id.tv_zstding);
		iv_zsyding.setOnClickListener(this);
		tv_zstding.setOnClickListener(this);
		
		// The service id passed by the caller; every request on this screen uses it.
		serverid=getIntent().getStringExtra("serverid");
		
		loading();

		zwxq_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ZwxqActivity.this,NewsDetailsActivity.class);
				intent.putExtra("xinwenid", flist.get(arg2).id);
				// The details screen receives the news id together with a "type" extra of "2".
				intent.putExtra("type", "2");
				startActivity(intent);

			}
		});
		zwxq_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Walks every key rather than only the tapped one so the previous selection is
				// cleared; the adapter is then refreshed and the tapped category's news loaded.
				Iterator<Integer> it = map.keySet().iterator();
				while (it.hasNext()) {
					Integer itr = it.next();
					if (itr != arg2) {
						map.put(itr, false);
					} else {
						map.put(itr, true);
					}
				}
				adapter.notifyDataSetChanged();
				loading1(list.get(arg2).id);

			}
		});
	}

	/**
	 * Lays the grid out as one horizontal row: each column is 90 dp converted to pixels and the
	 * grid is as wide as all columns together. Example: 4 categories at density 2.0 give 180 px
	 * columns and a 720 px grid.
	 */
	private void setGridView() {
		int size = list.size();
		int length = 90;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) (length * density);

		LayoutParams params = new LayoutParams(gridviewWidth,
				LayoutParams.MATCH_PARENT);
		zwxq_gv.setLayoutParams(params); // 重点
		zwxq_gv.setColumnWidth(itemWidth); // 重点
		zwxq_gv.setHorizontalSpacing(0); // 间距
		// With no stretching the columns keep the computed width instead of filling the parent.
		zwxq_gv.setStretchMode(GridView.NO_STRETCH);
		zwxq_gv.setNumColumns(size); // 重点

	}

	public void loading() {
		MyAsyncTask<ZSshouyeBean> task = new MyAsyncTask<ZSshouyeBean>(
				ZwxqActivity.this, "") {

			@Override
			public ZSshouyeBean execInBackground(Void... arg0) throws Exception {
				// The second argument is passed as the literal "no".
				return RemoteImpl.getInstance().getServer(serverid,"no");
			}

			@Override
			public void after(ZSshouyeBean t) {
				if (t != null && t.code.equals("1")) {
					
					DisplayImageOptions options;
					// 显示图片的配置
					options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							"http://www.paper-images.example/upload/" + t.data.img,
							iv_zsicon, options);
					tv_zsname.setText(t.data.name);
					titleView.setText(t.data.name);
					tv_zsdingyue.setText("订阅数:"+t.data.dingyuenum);
					
					dingyue=t.data.dingyue;
					// Only "2" switches to the subscribed drawables; any other value leaves the
					// layout's default backgrounds.
					if("2".equals(t.data.dingyue)){
						iv_zsyding.setBackgroundResource(R.drawable.hadsubscribe);	
						tv_zstding.setBackgroundResource(R.drawable.cancel_able);	
					}
					
					list=t.data.fenlei;
					// The map is rebuilt on every header load. For n categories the loop writes
					// keys 0 to n, with 0 true and the rest false; 3 categories give {0:true,
					// 1:false, 2:false, 3:false}, so the first category starts selected.
					map=new HashMap<Integer, Boolean>();
					if (list!=null) {
						for (int i=0;i<list.size();i++) {

							map.put(0, true);
							map.put(i+1, false);
						}

				// Grid sizing, adapter setup and the first news load run only when the category
				// list is non-null; an empty list sizes the grid to zero width and loads no news.
				setGridView();

				adapter = new ZwxqgridAdapter(ZwxqActivity.this, map, list);
				zwxq_gv.setAdapter(adapter);
				
				if (!list.isEmpty()) {
					// Loads the first category's news to match key 0 being selected.
					loading1(list.get(0).id);
				}
				return;
					}				
				}
			}

			@Override
			public void exception() {

			}
		};
		// The header load runs without the progress dialog; loading1 sets no config on its task.
		task.setConfig(new TaskConfig().setShowDialog(false)).execute();
	}

	public void loading1(final String fenleiid) {
		MyAsyncTask<ZSfenleiBean> task = new MyAsyncTask<ZSfenleiBean>(
				ZwxqActivity.this, "") {

			@Override
			public ZSfenleiBean execInBackground(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getNewfenlei(serverid,fenleiid);
			}

			@Override
			public void after(ZSfenleiBean t) {
				if (t != null && t.code.equals("1")) {	
					// The previous list is cleared before the new reply replaces it, and a new
					// adapter is built for the new list.
					if (flist!=null) {
						flist.clear();
					}
					flist=t.data;
					adapter1 = new ZwxqlvAdapter(ZwxqActivity.this, flist);
					zwxq_lv.setAdapter(adapter1);	
				}				
				}

			@Override
			public void exception() {

			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		
		// Without a login both buttons only open the login screen; no request is made and the
		// state stays unchanged.
		if(!SharedPreferenceUtil.isLogin(this)){
			
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
			
		}else {

			switch (v.getId()) {
			
			case R.id.iv_zsyding:
				// Subscribing is only sent from the "1" state; a "1" reply moves the state to "2"
				// and flips the drawables to subscribed, with the server message toasted for any
				// non-null reply.
				if("1".equals(dingyue)){
					MyAsyncTask<BaseVo> task = new MyAsyncTask<BaseVo>(this,"") {
								@Override
								public BaseVo execInBackground(Void... arg0)throws Exception {
									return RemoteImpl.getInstance().subscribe(serverid);
								}
								@Override
								public void after(BaseVo t) {
									if (t!=null) {				
										showShortToastMessage(t.getMsg());
										if (t.getCode().equals("1")) {
											dingyue="2";
											iv_zsyding.setBackgroundResource(R.drawable.hadsubscribe);	
											tv_zstding.setBackgroundResource(R.drawable.cancel_able);	
											
										}
									}
								}
								@Override
								public void exception() {
								}
							};
							task.execute();
						
				}
					
				break;
				
			case R.id.tv_zstding:
				// Cancelling mirrors subscribing: it is only sent from "2", and a "1" reply sets
				// the state back to "1" with the unsubscribed drawables.
				if("2".equals(dingyue)){
					MyAsyncTask<BaseVo> task = new MyAsyncTask<BaseVo>(this,
							"") {
						@Override
						public BaseVo execInBackground(Void... arg0)
								throws Exception {
							return RemoteImpl.getInstance().delsubscribe(serverid);
						}

						@Override
						public void after(BaseVo t) {
							if (t!=null) {			
								showShortToastMessage(t.getMsg());
								if (t.getCode().equals("1")) {
									
									dingyue="1";
									iv_zsyding.setBackgroundResource(R.drawable.subscribe);	
									tv_zstding.setBackgroundResource(R.drawable.cancel_unable);	
								}
							}
						}

						@Override
						public void exception() {

						}
					};
					task.execute();
				}
				
				break;
		

			default:
				break;
			}
		}
	}

}
