/*
 * Shows a paged news list with pull-to-refresh, fetched from a remote channel, and adds a footer
 * view at the end of the list while the next page loads. loadData(1) resets to page 1 and builds a
 * new adapter, while loadData(2) raises page and appends rows. Both run through MyAsyncTask:
 * RemoteImpl is called in the background, and then after() or exception() handles the result. The
 * field flag gates load-more; it is cleared when a request starts and set again only when a page
 * brings rows or when a next-page request fails. A reply with code "2" opens a dialog that clears
 * the stored user id and token and posts a "login" event.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.adapter.BroadcastAdapter;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.NewsVo;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.PublicDialog;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastFragment extends Fragment implements IBase{
    private View inflate;
    private View footView;
    private ListView listview;
    /**
     * Page of the latest request. loadData(2) raises it before sending, and exception() lowers it
     * again if that request fails.
     */
    private int page = 1;
    /**
     * True when another page may be requested; the scroll listener both checks it and clears it.
     */
    private boolean flag = false;
    private BroadcastAdapter adapter;
    /**
     * Same list object the adapter was built with, so addAll followed by notifyDataSetChanged
     * updates the rows in place.
     */
    private List<NewsVo> list;
    private PullRefreshLayout pullRefreshLayout;
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
        // Footer added to the end of the list during load-more and removed when the reply or the
        // failure arrives.
        footView = inflater.inflate(R.layout.homepage_footview, null);
        init();
        addListener();
        // First load on view creation; type 1 sets page to 1.
        loadData(1);
        return inflate;
    }

    @Override
    public void init() {
        listview = (ListView) inflate.findViewById(R.id.listview);
        pullRefreshLayout = (PullRefreshLayout) inflate.findViewById(R.id.swipeRefreshLayout);
        tvNoData = (TextView) inflate.findViewById(R.id.tvNoData);
    }

    @Override
    public void addListener() {
        //    listview滑动监听
        listview.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only when scrolling has stopped and the last row, footer
                // included, is visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && flag) {
                    // Cleared before the request, so further idle scrolls at the bottom cannot
                    // start a second load while this one runs.
                    flag = false;
                    loadData(2);
                    listview.addFooterView(footView);
                    // A "destroy" event is posted on the default EventBus before each load-more,
                    // just as on pull refresh; this class only posts it.
                    EventBus.getDefault().post(new EvenBusBean("destroy"));
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

            }
        });
        //    下拉刷新
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new EvenBusBean("destroy"));
                // Refresh always reloads page 1 and sets a new adapter, so pages appended earlier
                // are dropped.
                loadData(1);
            }
        });

    }

    /**
     * Type 1 means first load or refresh, and type 2 means next page. Any other value leaves page
     * unchanged, but the reply is handled as type 2, because after() and exception() only test for
     * 1.
     */
    private void loadData(int type) {
        if (type == 1) {
            // For example, after pages 1 to 3 have loaded, page is 3; a refresh sets it back to 1,
            // and the next load-more asks for 2.
            page = 1;
            flag = false;
        }
        if (type == 2) {
            page++;
        }
        // setShowDialog(false) below turns the task's dialog off, so only the spinner or the
        // footer shows progress.
        new MyAsyncTask<String>(getActivity(), "") {
            @Override
            public String execInBackground(Void... params) throws Exception {
                // page is read as a string when the background work runs; the other two arguments
                // are fixed.
                return RemoteImpl.getInstance().getChannelNewsList("3", page + "", "2");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void after(String bean) {
                if (bean != null) {
                    JSONObject object;
                    try {
                        object = new JSONObject(bean);
                        // Both dialog buttons clear the stored "userid" and "token", set
                        // SinoApplication.token to null and userId to "no", and post "login"; only
                        // affirm also opens LoginActivity. Because "2" is not "1", the else branch
                        // below also calls exception().
                        if ("2".equals(object.getString("code"))){
                            pullRefreshLayout.setRefreshing(false);
                            PublicDialog.getInstance(getActivity(),"重新登陆","您的账号已在其它设备登录，你被迫下线!").setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
                                @Override
                                public void cancle() {
                                    SharedPreferenceUtil.removeString(getActivity(),"userid");
                                    SharedPreferenceUtil.removeString(getActivity(),"token");
                                    SinoApplication.token = null;
                                    SinoApplication.userId = "no";
                                    EventBus.getDefault().post(new EvenBusBean("login"));
                                }

                                @Override
                                public void affirm() {
                                    SharedPreferenceUtil.removeString(getActivity(),"userid");
                                    SharedPreferenceUtil.removeString(getActivity(),"token");
                                    SinoApplication.token = null;
                                    SinoApplication.userId = "no";
                                    EventBus.getDefault().post(new EvenBusBean("login"));
                                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        // Only code "1" touches the list. Other codes leave the current rows as
                        // they are and end the request as exception() does.
                        if ("1".equals(object.getString("code"))) {
                            // The whole reply is parsed a second time, with fastjson into
                            // NewsList2Model; until now the code key was read only through
                            // org.json.
                            NewsList2Model result = JSON.parseObject(bean, NewsList2Model.class);
                            if (type == 1) {
                                pullRefreshLayout.setRefreshing(false);
                                // A null list on refresh hides the list and shows tvNoData, and
                                // flag stays false, so no load-more can start.
                                if (result.data.list != null) {
                                    flag = true;
                                    pullRefreshLayout.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    list = result.data.list;
                                    adapter = new BroadcastAdapter(getActivity(), list);
                                    listview.setAdapter(adapter);
                                } else {
                                    pullRefreshLayout.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The footer comes off first, so it is gone whether or not any
                                // rows came back.
                                listview.removeFooterView(footView);
                                if (result.data.list != null) {
                                    flag = true;
                                    // Appends to the list the adapter already holds; for example,
                                    // 10 rows shown plus a page of 10 gives 20 without building a
                                    // new adapter.
                                    list.addAll(result.data.list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A null list ends paging: flag stays false, so load-more
                                    // stays off until a refresh sets it again.
                                    flag = false;
                                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            exception();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exception();
                    }
                }
            }

            @Override
            public void exception() {
                // A failed refresh stops the spinner; a failed next page takes its footer away and
                // gives its page number back, so that load-more can ask for it again.
                if (type == 1) {
                    pullRefreshLayout.setRefreshing(false);
                } else {
                    listview.removeFooterView(footView);
                    // For example, if loading page 3 fails, page was raised from 2 to 3 and now
                    // drops back to 2, so the next load-more asks for 3 again.
                    page--;
                    flag = true;
                }
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }
}
