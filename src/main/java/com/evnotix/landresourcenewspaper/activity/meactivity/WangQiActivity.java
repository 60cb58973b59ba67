/*
 * Loads the list of past issues from the server and shows it; tapping one selects that issue for
 * the rest of the app and closes the screen. The selection travels through shared state: the
 * item's press_Data goes into the static SinoApplication.press_data, then an EvenBusBean tagged
 * "wangqi" is posted so subscribers know to read it.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.adapter.me.WangQiAdapter;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.WangQiBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WangQiActivity extends AbstractActivity {
	private ListView lv_wangqi;
	/**
	 * Null until the history request succeeds; the item listener indexes it by position, matching
	 * the adapter built from the same list.
	 */
	private ArrayList<WangQiBean.WangQi> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("往期");
		setContentView(R.layout.activity_wangqi);
		lv_wangqi = (ListView) findViewById(R.id.lv_wangqi);
		loading();
		lv_wangqi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stored before the event is posted, so any subscriber handling it already sees
				// the new value.
				SinoApplication.press_data=list.get(arg2).press_Data;
				EventBus.getDefault().post(new EvenBusBean("wangqi"));
				finish();
				
			}
		});
	}

	private void loading() {
		MyAsyncTask<WangQiBean> mPresstask = new MyAsyncTask<WangQiBean>(this,
				"") {

			@Override
			public WangQiBean execInBackground(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getHistoryDate();
			}

			@Override
			public void after(WangQiBean t) {
				// Only a code of "1" fills the list and sets the adapter; otherwise the ListView
				// stays empty.
				if (t.code.equals("1")) {
					 list=t.data;
					WangQiAdapter adapter=new WangQiAdapter(WangQiActivity.this, list);
					lv_wangqi.setAdapter(adapter);
				}

			}

			@Override
			public void exception() {

			}

		};
		mPresstask.execute();

	}
}
