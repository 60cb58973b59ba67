/*
 * Fills the right column of the recommendation screen with service accounts from
 * FenleinrBean.Fenleinr items, each an item_zwtj_right row with an icon, a name and a subscriber
 * count. Rows are recycled through a tagged holder and share one set of image options built in the
 * constructor.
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
import com.evnotix.landresourcenewspaper.beans.FenleinrBean;
import com.evnotix.landresourcenewspaper.config.Constants;

import java.util.ArrayList;

/**
 * 政务推荐右侧的服务号(图标、名称、订阅数)。点击由 ZwtjFragment 打开 ZwxqActivity。
 */
public class ZwtjrightAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FenleinrBean.Fenleinr> list;
    private DisplayImageOptions options;

    public ZwtjrightAdapter(Context context, ArrayList<FenleinrBean.Fenleinr> list) {
        super();
        this.context = context;
        this.list = list;
        // Memory and disk caching with RGB_565 decoding, which needs half the memory of ARGB_8888
        // per image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list shows an empty column rather than failing in size().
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
                    R.layout.item_zwtj_right, parent, false);
            // Recycled rows keep the holder set here; only new inflations attach one.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        FenleinrBean.Fenleinr bean = list.get(position);
        // The icon path is always Constants.IMAGE plus img, so img must be a name relative to that
        // base.
        ImageLoader.getInstance().displayImage(Constants.IMAGE + bean.img, holder.iv_img, options);
        holder.tv_name.setText(bean.name);
        // dingyue 是订阅人数(isdingyue 才是订阅状态)
        holder.tv_dingyue.setText("订阅数:" + bean.dingyue);
        return convertView;
    }

    /**
     * Finds the three child views once per inflated row.
     */
    public class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_dingyue;

        public ViewHolder(View itemView) {
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_dingyue = (TextView) itemView.findViewById(R.id.tv_dingyue);
        }
    }
}
