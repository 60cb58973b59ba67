/*
 * Lists back issues by their press date in rows of item_province, hides each row's divider line
 * and marks the issue that matches SinoApplication.press_data. Rows are inflated once and their
 * two views are kept in a ViewHolder stored as the tag.
 */
package com.evnotix.landresourcenewspaper.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.WangQiBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;

import java.util.ArrayList;

public class WangQiAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WangQiBean.WangQi> list;

    public WangQiAdapter(Context context, ArrayList<WangQiBean.WangQi> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_province, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        WangQiBean.WangQi bean = list.get(position);
        // The press date is the only text shown, and it also decides the highlight below.
        holder.tvProvince.setText(bean.press_Data);


        // The divider is hidden on every row, whether new or recycled.
        holder.viewLine.setVisibility(View.GONE);

        // The currently selected issue is highlighted in red
        if (SinoApplication.press_data.equals(bean.press_Data)) {
            holder.tvProvince.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            // Every other issue is reset to the normal title colour, since a recycled row may
            // still be red from the selected issue.
            holder.tvProvince.setTextColor(context.getResources().getColor(R.color.titlebar_text_color));

        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tvProvince;
        private View viewLine;

        public ViewHolder(View itemView) {
            // viewLine is kept as a plain View because only its visibility is changed.
            tvProvince = (TextView) itemView.findViewById(R.id.tvProvince);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
