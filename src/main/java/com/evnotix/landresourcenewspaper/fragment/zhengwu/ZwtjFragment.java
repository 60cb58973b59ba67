/*
 * Two-pane category browser: the left list shows recommended categories from recommend(), and the
 * right list shows the items of the selected category from fenleinr(id). loading() fills the left
 * list and a selection map, then loads the first category. Clicking a left row marks it as
 * selected in the map, redraws the left list and loads that category's items. Clicking a right row
 * opens ZwxqActivity with the item id under "serverid".
 */
package com.evnotix.landresourcenewspaper.fragment.zhengwu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.ZwxqActivity;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwtjleftAdapter;
import com.evnotix.landresourcenewspaper.adapter.zhengwu.ZwtjrightAdapter;
import com.evnotix.landresourcenewspaper.beans.FenleinrBean;
import com.evnotix.landresourcenewspaper.beans.RecommendBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 政务推荐
 */

public class ZwtjFragment extends Fragment {

    private ListView zwtj_lv1;
    private ListView zwtj_lv2;
    private ArrayList<RecommendBean.Recommend> list;
    private ArrayList<FenleinrBean.Fenleinr> flist;
    /**
     * Maps a row position to a selected flag. It is the same instance given to ZwtjleftAdapter, so
     * changes made here show after notifyDataSetChanged.
     */
    private Map<Integer, Boolean> map;
    private ZwtjleftAdapter adapter;
    private ZwtjrightAdapter adapter1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jgtj, null);
        zwtj_lv1 = (ListView) v.findViewById(R.id.zwtj_lv1);
        zwtj_lv2 = (ListView) v.findViewById(R.id.zwtj_lv2);
        loading();
        zwtj_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only keys already in the map are updated, so the clicked key becomes true and
                // every other key false; with keys 0..3, clicking 2 gives
                // {0:false,1:false,2:true,3:false}.
                for (Integer it : map.keySet()) {
                    if (it != position) {
                        map.put(it, false);
                    } else {
                        map.put(it, true);
                    }
                }
                adapter.notifyDataSetChanged();
                //加载二级分页
                loadingnext(list.get(position).id);
            }
        });

        zwtj_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),ZwxqActivity.class);
                // flist is replaced on each category load, so the position refers to the list
                // bound most recently.
                intent.putExtra("serverid",flist.get(position).id);
                startActivity(intent);
            }
        });
        return v;
    }

    private void loading() {
        // This task turns off the progress dialog through TaskConfig; loadingnext runs with the
        // default config.
        new MyAsyncTask<RecommendBean>(getActivity(), "") {

            @Override
            public RecommendBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().recommend();
            }

            @Override
            public void after(RecommendBean result) {
                // Only code "1" fills the left pane; any other code leaves it empty and loads no
                // category.
                if (result.code.equals("1")) {
                    list = result.data;
                    map = new HashMap<>();
                    // Each pass puts key 0 as true and key i+1 as false, so n categories give keys
                    // 0..n with only 0 selected; for n=2 the map is {0:true,1:false,2:false}. An
                    // empty list gives an empty map.
                    for (int i = 0; i < list.size(); i++) {
                        map.put(0, true);
                        map.put(i + 1, false);
                    }
                    adapter = new ZwtjleftAdapter(getActivity(), map, list);
                    zwtj_lv1.setAdapter(adapter);
                    // Loading item 0 matches the preselected key 0, and the isEmpty guard keeps
                    // get(0) from running on an empty list.
                    if (!list.isEmpty()) {
                        loadingnext(list.get(0).id);
                    }
                }
            }

            @Override
            public void exception() {
            }
        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

    /**
     * 二级分页
     */
    private void loadingnext(final String fenleiid) {
        // Every left click starts a new request; nothing here cancels an earlier one.
        new MyAsyncTask<FenleinrBean>(getActivity(), "") {
            @Override
            public FenleinrBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().fenleinr(fenleiid);
            }

            @Override
            public void after(FenleinrBean result) {
                if (result.code.equals("1")) {
                    // The previous list object is emptied, then the field is pointed at the new
                    // response list and a new adapter is bound to it.
                    if (flist != null) {
                        flist.clear();
                    }
                    flist = result.data;
                    adapter1 = new ZwtjrightAdapter(getActivity(), flist);
                    zwtj_lv2.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void exception() {
            }
        }.execute();
    }
}
