/*
 * Binds a list of KwlbBean.Kwlb items to item_kwlb rows, one row per list element, reusing
 * inflated rows through a holder stored in each row's tag.
 */
package com.evnotix.landresourcenewspaper.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.KwlbBean;

import java.util.ArrayList;

/**
 * 刊物列表的行（item_kwlb）：标题和栏目名。
 */
public class KwlbAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every call; it must be non-null because getCount calls size()
     * directly.
     */
    private ArrayList<KwlbBean.Kwlb> list;

    public KwlbAdapter(Context context, ArrayList<KwlbBean.Kwlb> list) {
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
        // Only a freshly inflated row gets a holder; a recycled convertView already carries one
        // from its first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_kwlb, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        KwlbBean.Kwlb bean = list.get(position);
        holder.tv_title.setText(bean.publicationfield_title);
        holder.tv_name.setText(bean.publicationfield_name);
        return convertView;
    }

    /**
     * Looks up the two TextViews once per inflated row so later binds skip findViewById.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_name;

        public ViewHolder(View itemView) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
