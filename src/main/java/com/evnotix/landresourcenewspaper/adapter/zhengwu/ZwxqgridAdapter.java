/*
 * Lists the categories of a service-account detail screen from DingBean names in item_zwxq_grid
 * cells. Whether a cell is selected is read at bind time from the caller's position-to-Boolean
 * map.
 */
package com.evnotix.landresourcenewspaper.adapter.zhengwu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.DingBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务号详情的分类(一行)。map 保留调用方的引用:ZwxqActivity 改 map 后 notifyDataSetChanged,选中项高亮。
 */
public class ZwxqgridAdapter extends BaseAdapter {
    private Context context;
    private Map<Integer, Boolean> map;
    private ArrayList<DingBean> list;

    public ZwxqgridAdapter(Context context, Map<Integer, Boolean> map,
                           ArrayList<DingBean> list) {
        super();
        this.context = context;
        this.map = map;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder; tv_name is found on every bind, and only its colour changes between states.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_zwxq_grid, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).name);
        // 选中项红字,其余深色字
        if (Boolean.TRUE.equals(map.get(position))) {
            tv_name.setTextColor(context.getResources().getColor(R.color.zw_reds));
        } else {
            tv_name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
