/*
 * Binds subscription entries to item_medingyue rows: an icon loaded through Universal Image
 * Loader, a name, and a subscriber-count label. Rows are inflated once and reused via a holder in
 * the tag, and every row shares one set of display options built in the constructor.
 */
package com.evnotix.landresourcenewspaper.adapter.me;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.SubscribeBean;
import com.evnotix.landresourcenewspaper.config.Constants;

import java.util.ArrayList;

/**
 * 我的订阅的行（item_medingyue）：服务号图标、名称、订阅数。
 */
public class MedingyueAdapter extends BaseAdapter {
    /**
     * The loader singleton must already be initialised, which SinoApplication.onCreate does before
     * any screen binds rows.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private ArrayList<SubscribeBean.Subscribe> list;
    private DisplayImageOptions options;

    public MedingyueAdapter(Context context, ArrayList<SubscribeBean.Subscribe> list) {
        super();
        this.context = context;
        this.list = list;
        // Caches in memory and on disk, honours EXIF orientation, stretches to the view's exact
        // size, and decodes as RGB_565 at two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
                    R.layout.item_medingyue, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SubscribeBean.Subscribe bean = list.get(position);
        // 服务号图标和其它页面一样是 upload 下的文件名；完整地址原样使用
        String img = bean.img;
        // Example: "icon.png" becomes Constants.IMAGE + "icon.png", while a value beginning with
        // http is left as is; a null img skips the prefix and reaches the loader as null.
        if (img != null && !img.startsWith("http")) {
            img = Constants.IMAGE + img;
        }
        imageLoader.displayImage(img, holder.iv_img, options);
        holder.tv_name.setText(bean.name);
        // dingyue is the subscriber count, shown after a fixed label.
        holder.tv_dingyue.setText("订阅数:" + bean.dingyue);
        return convertView;
    }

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
