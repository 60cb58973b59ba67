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
 * 服务号某分类下的文章行(图片、标题、时间)。点击由 ZwxqActivity 打开新闻详情。
 */
public class ZwxqlvAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DingBean> list;
    private DisplayImageOptions options;

    public ZwxqlvAdapter(Context context, ArrayList<DingBean> list) {
        super();
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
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
                    R.layout.item_zwxq_lv, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DingBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(Constants.IMAGE + bean.img, holder.iv_img, options);
        holder.tv_title.setText(bean.title);
        holder.tv_time.setText(bean.time);
        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
