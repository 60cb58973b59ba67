/*
 * Shows PolicesList items in rows of item_wzlv: title, leader name, field and type, department and
 * time. Each row is inflated once and keeps its TextViews in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups.
 */
package com.evnotix.landresourcenewspaper.adapter.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.PolicesListBean;

import java.util.ArrayList;

public class AskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PolicesListBean.PolicesList> list;


    public AskAdapter(Context context,
                      ArrayList<PolicesListBean.PolicesList> list) {
        super();
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, not values taken from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_wzlv, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Every shown field is set on each call, because a recycled row still holds the previous
        // item's text.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PolicesListBean.PolicesList bean = list.get(position);
        holder.tv_bt.setText(bean.politics_title);
        holder.tv_left1.setText(bean.leadername);
        // Field and type are joined with a dot; for example, field "A" and type "B" show "A.B",
        // and a null part appears as "null".
        holder.tv_lx.setText(bean.politics_field+"."+bean.politics_type);
        holder.tv_bm.setText(bean.politics_department);
        holder.tv_shijian.setText(bean.politics_time);
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_left1;
        private TextView tv_right1;
        private TextView tv_bt;
        private TextView tv_lx;
        private TextView tv_bm;
        private TextView tv_shijian;

        /**
         * Each TextView is looked up once per inflated row.
         */
        public ViewHolder(View itemView) {
            tv_left1 = (TextView) itemView.findViewById(R.id.tv_left1);
            tv_right1 = (TextView) itemView.findViewById(R.id.tv_right1);
            tv_bt = (TextView) itemView.findViewById(R.id.tv_bt);
            tv_lx = (TextView) itemView.findViewById(R.id.tv_lx);
            tv_bm = (TextView) itemView.findViewById(R.id.tv_bm);
            tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);

        }
    }
}
