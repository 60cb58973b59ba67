/*
 * Shows three groups of items from one index response: a top list, a middle grid and a bottom
 * list. onCreateView inflates the layout, starts the fetch in loading() and wires one click
 * listener per view. When there is no network it also fills the views from the last cached
 * response. loading() and the offline path both reassign list, list1 and list2 and rebuild all
 * three adapters, and the click listeners read those same fields by position. Only a response
 * whose code is "1" is cached, so the cache always holds the last accepted response.
 */
package com.evnotix.landresourcenewspaper.fragment.zhengwu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.ZwxqActivity;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwdtbottomAdapter;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwdtgridAdapter;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwdttopAdapter;
import com.evnotix.landresourcenewspaper.beans.DingBean;
import com.evnotix.landresourcenewspaper.beans.ZhengwuBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.util.NetUtil;
import com.evnotix.landresourcenewspaper.widget.MyGridView;
import com.evnotix.landresourcenewspaper.widget.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政务动态
 */

public class ZwdtFragment extends Fragment {

    /**
     * Top list, bound to list1 (data.ding); zwdt_lv2 is bound to list2 (data.xia) and zwdt_gv to
     * list (data.zhong).
     */
    private MyListView zwdt_lv1;
    private MyListView zwdt_lv2;
    private MyGridView zwdt_gv;
    /**
     * These three lists are replaced whenever a response is parsed, and the adapters are rebuilt
     * from the same objects, so a click position indexes the list the view is showing.
     */
    private ArrayList<DingBean> list1;
    private ArrayList<DingBean> list2;
    private ArrayList<DingBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_zwdt, null);
        zwdt_lv1 = (MyListView) v.findViewById(R.id.zwdt_lv1);
        zwdt_lv2 = (MyListView) v.findViewById(R.id.zwdt_lv2);
        zwdt_gv = (MyGridView) v.findViewById(R.id.zwdt_gv);
        // The fetch is only started here; its result is bound later in after(), so the listeners
        // below are set before any data arrives.
        loading();
        zwdt_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ZwxqActivity.class);
                // The grid item's id goes to ZwxqActivity under "serverid", not under the
                // "xinwenid" key the two lists use.
                intent.putExtra("serverid",list.get(position).id);
                startActivity(intent);
            }
        });
        zwdt_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                //2为政务
                intent.putExtra("type", "2");
                // The news id is passed under "xinwenid" and read by position from list1, which
                // backs zwdt_lv1.
                intent.putExtra("xinwenid", list1.get(position).id);
                startActivity(intent);
            }
        });
        zwdt_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                // Same extras as the top list but taken from list2; the order of putExtra calls
                // does not matter.
                intent.putExtra("xinwenid", list2.get(position).id);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        // The cache is read only when NetUtil reports no network; with a connection the views stay
        // empty until loading() succeeds.
        if (!NetUtil.checkNet(getActivity())) {
            // TextUtils.isEmpty is true for null and for "", so with no cached response nothing is
            // parsed and the views stay empty.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getString(getActivity(), "zwdt"))) {

                // The cached string is the raw body saved by loading(), so it parses into the same
                // ZhengwuBean shape as a live response.
                ZhengwuBean result = com.alibaba.fastjson.JSON.parseObject(SharedPreferenceUtil.getString(getActivity(), "zwdt"), ZhengwuBean.class);
                list = result.data.zhong;
                list1 = result.data.ding;
                list2 = result.data.xia;
                ZwdttopAdapter adapter = new ZwdttopAdapter(getActivity(), list1);
                ZwdtbottomAdapter adapter2 = new ZwdtbottomAdapter(getActivity(), list2);
                ZwdtgridAdapter adapter3 = new ZwdtgridAdapter(getActivity(), list);
                zwdt_lv1.setAdapter(adapter);
                zwdt_lv2.setAdapter(adapter2);
                zwdt_gv.setAdapter(adapter3);
            }
        }
        return v;
    }

    /**
     * Calls getIndex in the background, then in after() checks the response code before caching
     * the body and binding it.
     */
    public void loading() {

        new MyAsyncTask<String>(getActivity(), "") {

            @Override
            public String execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().getIndex();
            }

            @Override
            public void after(String bean) {
                try {

                    // A null body skips all binding, which leaves whatever the views already show.
                    if (bean != null) {
                        // The body is parsed with org.json only to read "code"; a body that is not
                        // JSON or has no "code" throws JSONException, which is caught below and
                        // leaves the views and the cache unchanged.
                        if ((new JSONObject(bean).getString("code").equals("1"))) {
                            // The raw string is saved before it is mapped, so the offline branch
                            // in onCreateView can later replay exactly this response.
                            SharedPreferenceUtil.saveString(getActivity(), "zwdt", bean);
                            ZhengwuBean result = com.alibaba.fastjson.JSON.parseObject(bean, ZhengwuBean.class);

                            list = result.data.zhong;
                            list1 = result.data.ding;
                            list2 = result.data.xia;
                            ZwdttopAdapter adapter = new ZwdttopAdapter(getActivity(), list1);
                            ZwdtbottomAdapter adapter2 = new ZwdtbottomAdapter(getActivity(), list2);
                            ZwdtgridAdapter adapter3 = new ZwdtgridAdapter(getActivity(), list);
                            zwdt_lv1.setAdapter(adapter);
                            zwdt_lv2.setAdapter(adapter2);
                            zwdt_gv.setAdapter(adapter3);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The failure callback is empty, so a failed request leaves the views and the cache as
            // they were.
            @Override
            public void exception() {

            }
        }.execute();
    }
}
