/*
 * Shows the user's subscriptions in a pull-to-refresh list, and opens a detail screen for the
 * tapped entry. One loading() routine fetches the list in the background and is shared by the
 * first display and every pull-down refresh. On success it swaps in the new data, shows or hides
 * the empty-state view and binds a fresh adapter. On a non-"1" code it hides the refresh layout.
 * The click handler reads the same list field, so it always indexes the most recently loaded data.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.adapter.me.MedingyueAdapter;
import com.evnotix.landresourcenewspaper.beans.SubscribeBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.MyListView;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import java.util.ArrayList;

public class MedingyueActivity extends AbstractActivity {
    private MyListView medy_lv;
    private LinearLayout ll_xs;
    private PullRefreshLayout swipeRefreshLayout;
    private MedingyueAdapter adapter;
    private ArrayList<SubscribeBean.Subscribe> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("我的订阅");
        setContentView(R.layout.activity_medingyue);
        medy_lv = (MyListView) findViewById(R.id.medy_lv);
        ll_xs = (LinearLayout) findViewById(R.id.ll_xs);
        swipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //设置点击事件
        medy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MedingyueActivity.this,ZwxqActivity.class);
                // The subscription's serviceid goes to the detail screen under the extra key
                // "serverid". The position comes straight from the list view, which is backed by
                // the list field.
                intent.putExtra("serverid",list.get(position).serviceid);
                startActivity(intent);
            }
        });
        //刷新页面数据
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh runs the same request as the first load, so both paths share
                // one result handler.
                loading();
            }
        });
        loading();
    }

    //加载本页面数据
    private void loading() {
        new MyAsyncTask<SubscribeBean>(MedingyueActivity.this, "") {

            @Override
            public SubscribeBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().subscri();
            }

            @Override
            public void after(SubscribeBean result) {
                // Only code "1" counts as success. On that path the spinner is stopped here; the
                // failure path at 80 hides the whole layout instead.
                if (result.code.equals("1")) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The whole list is replaced rather than merged, so a refresh fully reflects
                    // the server's current subscriptions.
                    list = result.data;
                    //如果list 大小为0 显示暂无数据
                    if (list.size() == 0) {
                        ll_xs.setVisibility(View.VISIBLE);
                    } else {
                        ll_xs.setVisibility(View.GONE);
                    }
                 //设置数据
                    adapter = new MedingyueAdapter(MedingyueActivity.this, list);
                    medy_lv.setAdapter(adapter);
                }else {
                    //隐藏页面
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void exception() {
                // A failed request only stops the refresh spinner, leaving whatever list was shown
                // before.
                swipeRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }
}
