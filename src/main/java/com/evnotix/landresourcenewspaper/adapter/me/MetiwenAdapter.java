/*
 * Lists MetwBean.Metw items in rows of item_metiwen with the leader, title, field and type, and
 * time. Four status labels are coloured to show how far each item has got. Rows are inflated once
 * and their views are kept in a ViewHolder stored as the tag.
 */
package com.evnotix.landresourcenewspaper.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.MetwBean;

import java.util.ArrayList;

public class MetiwenAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MetwBean.Metw> list;

    public MetiwenAdapter(Context context,
                          ArrayList<MetwBean.Metw> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be reused, so a new one is inflated without being
        // attached to the parent; the ListView adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_metiwen, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        MetwBean.Metw bean = list.get(position);

        // tv_title shows the leader and tv_content shows the title, so the view names do not match
        // what they display.
        holder.tv_title.setText(bean.politics_leader);
        holder.tv_content.setText(bean.politics_title);
        // Joined with a dot; for example, field "A" and type "B" give "A.B".
        holder.tv_lingyu.setText(bean.politics_field + "." + bean.politics_type);
        holder.tv_time.setText(bean.politics_time);

        // Only "0" takes this branch, which makes tv_dijiao blue and the other three labels grey.
        // Any other value, null included, goes to the else branch, where all four turn blue.
        if ("0".equals(bean.politics_isreplay)) {
            holder.tv_dijiao.setTextColor(context.getResources().getColor(
                    R.color.lanse));
            holder.tv_shz.setTextColor(context.getResources().getColor(
                    R.color.zwdt_tvbottom));
            holder.tv_ysd.setTextColor(context.getResources().getColor(
                    R.color.zwdt_tvbottom));
            holder.tv_yhf.setTextColor(context.getResources().getColor(
                    R.color.zwdt_tvbottom));

        } else {
            // All four colours are set in both branches because a recycled row keeps the colours
            // of the item it showed before.
            holder.tv_dijiao.setTextColor(context.getResources().getColor(
                    R.color.lanse));
            holder.tv_shz.setTextColor(context.getResources().getColor(
                    R.color.lanse));
            holder.tv_ysd.setTextColor(context.getResources().getColor(
                    R.color.lanse));
            holder.tv_yhf.setTextColor(context.getResources().getColor(
                    R.color.lanse));
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_lingyu;
        private TextView tv_time;
        private TextView tv_dijiao;
        private TextView tv_shz;
        private TextView tv_ysd;
        private TextView tv_yhf;

        /**
         * Each id is looked up once per inflated row; after that getView only sets text and
         * colour.
         */
        public ViewHolder(View itemView) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_lingyu = (TextView) itemView.findViewById(R.id.tv_lingyu);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_dijiao = (TextView) itemView.findViewById(R.id.tv_dijiao);
            tv_shz = (TextView) itemView.findViewById(R.id.tv_shz);
            tv_ysd = (TextView) itemView.findViewById(R.id.tv_ysd);
            tv_yhf = (TextView) itemView.findViewById(R.id.tv_yhf);
        }
    }
}
