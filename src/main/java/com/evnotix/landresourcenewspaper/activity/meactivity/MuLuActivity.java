/*
 * Shows a paged directory of entries with pull-down refresh and load-more, and opens the tapped
 * entry's URL in a web view. loadData(1) resets to page 1 and replaces the list, while loadData(2)
 * moves to the next page and appends to it. The scroll listener starts a load-more when the last
 * row is visible and flag allows it, and shows a footer row while it runs. Failures go through
 * exception(), which for load-more takes back the page step and sets retry. The next touch scroll
 * then re-enables flag.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.adapter.MuLuAdapter;
import com.evnotix.landresourcenewspaper.beans.MuLuBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import java.util.ArrayList;

public class MuLuActivity extends AbstractActivity {


    private MuLuAdapter adapter;
    /**
     * Holds every page loaded so far, concatenated, and backs both the adapter and the click
     * handler.
     */
    public ArrayList<MuLuBean.MuLu> list;
    //上拉加载步骤开始--------------------------------
    private ListView listview;
    /**
     * A loading row that is attached only while a load-more request is running.
     */
    private View footView;
    /**
     * Gates load-more. It becomes true after a page arrives with data (or on the next scroll after a
     * failed load-more), and is cleared when a load-more starts.
     */
    private boolean flag = false;
    /**
     * The page number of the most recent request. Refresh resets it to 1, load-more increments it
     * before sending, and a failed load-more decrements it.
     */
    private int page = 1;
    /**
     * Set when a load-more fails; the user's next scroll may then load that page again.
     */
    private boolean retry = false;
    //上拉加载步骤结束--------------------------------
    private PullRefreshLayout pullRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("目录");
        setContentView(R.layout.activity_mulu);
        LayoutInflater inflater = LayoutInflater.from(this);
        listview = (ListView) findViewById(R.id.listview);
        //上拉加载步骤开始--------------------------------
        footView = inflater.inflate(R.layout.homepage_footview, null);
        //上拉加载步骤结束--------------------------------
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 去联网刷新数据
                loadData(1);
            }
        });
        //去加载数据
        loadData(1);
        //listview滑动监听---上拉加载
        //上拉加载步骤开始--------------------------------
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A failed load-more is re-enabled only when the user starts a new touch scroll,
                // not by the repeated onScroll callbacks at the bottom.
                if (retry && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    retry = false;
                    flag = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, e.g. first 10 + visible 5 == total 15. It
                // is also true when everything fits on one screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (flag) {
                        // Cleared before loading because onScroll fires repeatedly at the bottom;
                        // without this, one swipe could request several pages.
                        flag = false;
                        //开始加载更多
                        loadData(2);
                        // 加入脚布局
                        listview.addFooterView(footView);
                    }
                }
            }
        });
        //上拉加载步骤结束--------------------------------
        //listview点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer row has no entry of its own.
                if (position >= list.size()) {
                    return;
                }
                Intent intent = new Intent(MuLuActivity.this, WbWebviewActivity.class);
                intent.putExtra("url", list.get(position).pressfild_url);
                startActivity(intent);
            }
        });
    }

    private void loadData(final int type) {
        // Type 1 is a refresh starting from page 1; type 2 moves to the next page, e.g. after
        // pages 1 and 2 it asks for page 3.
        if (type == 1) {
            page = 1;
            pullRefreshLayout.setRefreshing(true);
        }
        if (type == 2) {
            page++;
        }
        new MyAsyncTask<MuLuBean>(MuLuActivity.this, "") {
            @Override
            public MuLuBean execInBackground(Void... params) throws Exception {
                // The page number is sent as a string, read when the background work runs.
                return RemoteImpl.getInstance().getPressFildsList(page + "");
            }

            @Override
            public void after(MuLuBean result) {
                // A null result or any code other than "1" goes through the same failure handling
                // as an exception.
                if (result == null || !result.code.equals("1")) {
                    exception();
                    return;
                }
                if (result != null) {
                    //请求成功
                    if (result.code.equals("1")) {
                        if (type == 1) {
                            //刷新
                            pullRefreshLayout.setRefreshing(false);
                            // Refresh replaces the list, so earlier pages are dropped and
                            // load-more continues from page 2.
                            list = result.data;
                            if (list != null) {
                                // Load-more is allowed only once a first page with data has been
                                // bound.
                                flag = true;
                                adapter = new MuLuAdapter(MuLuActivity.this, list);
                                listview.setAdapter(adapter);
                            } else {
                                pullRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            //加载
                            listview.removeFooterView(footView);
                            if (result.data != null) {
                                flag = true;
                                // New rows are appended to the same list object the adapter holds,
                                // so a notify is enough.
                                list.addAll(result.data);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A page with null data leaves load-more off. retry is not set, so
                                // only a refresh turns it back on.
                                flag = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void exception() {
                if (type == 1) {
                    pullRefreshLayout.setRefreshing(false);
                } else {
                    // A failed load-more takes back its page and footer, so the next scroll can try again.
                    page--;
                    listview.removeFooterView(footView);
                    retry = true;
                }
            }
        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

}
