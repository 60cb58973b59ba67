/*
 * Lists the issues of one publication, whose id arrives as the "PID" extra, and pages through them
 * as the user scrolls. loadData(1) in onCreate fetches page 1 and builds the adapter over list.
 * Reaching the end of the list calls loadData(2), which fetches the next page and appends it. The
 * flag field gates paging so that one next-page request runs at a time, and a tap opens
 * WbWebviewActivity with the tapped entry's publicationfield_url.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.adapter.me.KwlbAdapter;
import com.evnotix.landresourcenewspaper.beans.KwlbBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;

import java.util.ArrayList;

/**
 * 分期刊物列表
 * 
 */
public class KwlbActivity extends AbstractActivity {

	private ListView listview;
	private View footView;
	public ArrayList<KwlbBean.Kwlb> list;
	private KwlbAdapter adapter;
	/**
	 * Paging is allowed only while this is true. It is first set after a first page gives a
	 * non-null list, so list is never null when loadData(2) appends.
	 */
	private boolean flag = false;
	/**
	 * The number of the last page requested: type 2 raises it before the request, and a failed
	 * type 2 lowers it again.
	 */
	private int page = 1;
	private String PID ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("刊物列表");
		setContentView(R.layout.activity_kwlb);
		PID = getIntent().getStringExtra("PID");
		
		LayoutInflater inflater = LayoutInflater.from(this);
		listview = (ListView) findViewById(R.id.listview);
		footView = inflater.inflate(R.layout.homepage_footview, null);
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True whenever the last row is visible, for example first 5 plus visible 10
				// equals total 15; it is also true at 0 + 0 == 0 before the adapter is set, when
				// flag is still false.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					if (flag) {
						// Cleared before the request so that repeated scroll callbacks during the
						// load start no further requests.
						flag = false;
						loadData(2);
						
					}
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(KwlbActivity.this, WbWebviewActivity.class);
				// arg2 indexes list directly, because the adapter is built on this same list and
				// no header is added here.
				intent.putExtra("url", list.get(arg2).publicationfield_url);
				startActivity(intent);
			}
		});
		
		loadData(1);
	}

	private void loadData(final int type) {
		// Example: after pages 1 and 2 have loaded, page is 2, and the next end-of-list scroll
		// asks for page 3.
		if(type == 1){
			page =1;
		}
		if(type == 2){
			page ++;
		}
		
		new MyAsyncTask<KwlbBean>(this, "") {
			@Override
			public KwlbBean execInBackground(Void... params)
					throws Exception {
				// page is read when the background work runs, after loadData has already changed
				// it.
				return  RemoteImpl.getInstance().getPublishFieldList(page+"",PID);
			}
			@Override
			public void after(KwlbBean result) {
				// A null result or a code other than "1" goes to exception(). For page 1 that does
				// nothing, so flag stays false and paging never starts.
				if (result == null || !result.getCode().equals("1")) {
					exception();
					return;
				}
				if (result != null) {
					if (result.getCode().equals("1")) {
						if (type == 1) {
							list = result.data;
							if (list != null) {
								flag = true;
								adapter = new KwlbAdapter(KwlbActivity.this, list);
								listview.setAdapter(adapter);
							}
						} else {
							if (result.data != null) {
								flag = true;
								// The new rows are appended to the same list the adapter was built
								// on, so notifyDataSetChanged shows them.
								list.addAll(result.data);
								adapter.notifyDataSetChanged();

							} else {
								// A page with null data leaves flag false, so further scrolls to
								// the end ask for nothing more.
								flag = false;

							}
						}

					}

				}

			}
			@Override
			public void exception() {
				if (type == 2) {
					// A failed page is taken back, so the next scroll to the end asks for it again.
					page--;
					flag = true;
				}
			}
		}.setConfig(new TaskConfig().setShowDialog(false)).execute();

	}
}
