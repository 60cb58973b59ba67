/*
 * Supplies grid cells for the service accounts in the government updates section: each DingBean
 * becomes an item_zwdt_grid cell with an icon and a name. Cells are reused through a tagged
 * holder, and all cells share one DisplayImageOptions built in the constructor.
 */
package com.evnotix.landresourcenewspaper.adapter.zhengwu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.DingBean;
import com.evnotix.landresourcenewspaper.config.Constants;

import java.util.ArrayList;

/**
 * 政务动态中间的服务号格子(图标、名称)。点击由 ZwdtFragment 打开 ZwxqActivity。
 */
public class ZwdtgridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DingBean> list;
    private DisplayImageOptions options;

    public ZwdtgridAdapter(Context context, ArrayList<DingBean> list) {
        super();
        this.context = context;
        this.list = list;
        // Memory and disk caching plus RGB_565 decoding; the loader's defaults apply to scaling.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid.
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
                    R.layout.item_zwdt_grid, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DingBean bean = list.get(position);
        // Always prefixes Constants.IMAGE, so img must be a file name relative to that base; for
        // example "a.png" loads Constants.IMAGE + "a.png".
        ImageLoader.getInstance().displayImage(Constants.IMAGE + bean.img, holder.iv_img, options);
        holder.tv_name.setText(bean.name);
        return convertView;
    }

    /**
     * Holds the icon and name views found once when the cell is inflated.
     */
    public class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;

        public ViewHolder(View itemView) {
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
