/*
 * Shows the questions the user has asked and opens the chosen question's detail screen. A single
 * background request runs once when the screen is created. On code "1" the list is stored and
 * bound to a new adapter, and the empty-state view is shown if it is empty. Row taps read that
 * same stored list, which stays null until the request succeeds.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.adapter.me.MetiwenAdapter;
import com.evnotix.landresourcenewspaper.beans.MetwBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.MyListView;

import java.util.ArrayList;

public class MetiwenActivity extends AbstractActivity {
    private MyListView metw_lv;
    private LinearLayout ll_xs;
    private MetiwenAdapter adapter;
    private ArrayList<MetwBean.Metw> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metiwen);
        titleView.setText("我的提问");
        metw_lv = (MyListView) findViewById(R.id.metw_lv);
        ll_xs = (LinearLayout) findViewById(R.id.ll_xs);
        //设置listview点击事件
        metw_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MetiwenActivity.this, AskPoliticsInfoActivity.class);
                // The question's id goes to the detail screen under the extra key "POID", indexed
                // by the tapped position.
                intent.putExtra("POID", list.get(position).id);
                startActivity(intent);
            }
        });
        // Called after the click listener is set, so the list is already wired up when the data
        // arrives.
        loading();
    }

    private void loading() {
        new MyAsyncTask<MetwBean>(MetiwenActivity.this, "") {

            @Override
            public MetwBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().tiwenlist();
            }

            @Override
            public void after(MetwBean result) {
                // Only code "1" updates the screen; any other code leaves it as it was.
                if (result.code.equals("1")) {
                    list = result.data;
                    // The empty-state view is only ever shown here; it is not hidden again, since
                    // this screen loads once.
                    if (list.size() == 0) {
                        ll_xs.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built from the stored list, the same object the click handler
                    // indexes.
                    adapter = new MetiwenAdapter(MetiwenActivity.this, list);
                    metw_lv.setAdapter(adapter);
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }
}
