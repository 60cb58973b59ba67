/*
 * Feeds the text-only news rows under the government updates section from a list of DingBean,
 * showing each item's title and time in item_zwdt_bottom rows that are reused through a tagged
 * holder.
 */
package com.evnotix.landresourcenewspaper.adapter.zhengwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.DingBean;

import java.util.ArrayList;

/**
 * 政务动态下方的新闻行(标题、时间)。点击由 ZwdtFragment 的 item 监听处理。
 */
public class ZwdtbottomAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DingBean> list;

    public ZwdtbottomAdapter(Context context, ArrayList<DingBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no rows and the null reference
        // is not dereferenced.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_zwdt_bottom, parent, false);
            // The holder is attached only at inflation; recycled rows reuse it and just rebind
            // both texts.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DingBean bean = list.get(position);
        holder.tv_title.setText(bean.title);
        holder.tv_time.setText(bean.time);
        return convertView;
    }

    /**
     * Keeps the title and time views found once per inflated row.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
