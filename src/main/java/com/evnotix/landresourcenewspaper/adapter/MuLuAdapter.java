/*
 * Adapter over catalogue entries; each row shows pressfild_title and an image loaded from
 * pressfild_image by the shared ImageLoader. context and list are protected so that a subclass can
 * fill the list after construction and call notifyDataSetChanged, as JournalCatalogueAdapter does.
 * The list is held as passed and must not be null, because getCount reads its size.
 */
package com.evnotix.landresourcenewspaper.adapter;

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
import com.evnotix.landresourcenewspaper.beans.MuLuBean;

import java.util.ArrayList;

/**
 * 报刊目录：每行一篇稿件（标题和图片）
 */
public class MuLuAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<MuLuBean.MuLu> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public MuLuAdapter(Context context, ArrayList<MuLuBean.MuLu> list) {
        this.context = context;
        this.list = list;
        // The options cache in memory and on disk, follow EXIF orientation, stretch to the exact
        // view size, and decode as RGB_565.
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
    public MuLuBean.MuLu getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its two child views are looked
        // up through ViewHolder.getViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mulu, parent, false);
        }
        MuLuBean.MuLu bean = getItem(position);
        TextView pressfild_title = ViewHolder.getViewById(convertView, R.id.pressfild_title);
        ImageView pressfild_image = ViewHolder.getViewById(convertView, R.id.pressfild_image);
        pressfild_title.setText(bean.pressfild_title);
        imageLoader.displayImage(bean.pressfild_image, pressfild_image, options);
        return convertView;
    }
}
