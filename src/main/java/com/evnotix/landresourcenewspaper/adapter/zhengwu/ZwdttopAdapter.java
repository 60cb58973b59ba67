/*
 * Binds image-and-text news rows for the top of the government updates section, and ZwxqlvAdapter
 * reuses it unchanged for a service account's articles. Each DingBean fills an item_zwdt_top row
 * with an image loaded from Constants.IMAGE plus its img name, a title and a time; rows are
 * recycled with a holder in their tag.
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
 * 政务动态上方的新闻行(图片、标题、时间)。点击由 ZwdtFragment 的 item 监听处理。
 */
public class ZwdttopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DingBean> list;
    private DisplayImageOptions options;

    public ZwdttopAdapter(Context context, ArrayList<DingBean> list) {
        super();
        this.context = context;
        this.list = list;
        // One options object per adapter: memory and disk caching with RGB_565 decoding, shared by
        // every row's image load.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // 服务器可能不给这一组,空列表显示为 0 行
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
                    R.layout.item_zwdt_top, parent, false);
            // Tagging happens only at inflation, so every convertView reaching the cast below
            // already holds this ViewHolder.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DingBean bean = list.get(position);
        // img 是 upload 目录下的文件名
        ImageLoader.getInstance().displayImage(Constants.IMAGE + bean.img, holder.iv_img, options);
        // Title and time are set on every bind so a recycled row does not keep the text of its
        // previous position.
        holder.tv_title.setText(bean.title);
        holder.tv_time.setText(bean.time);
        return convertView;
    }

    /**
     * Caches the image, title and time views found once per inflated row.
     */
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
