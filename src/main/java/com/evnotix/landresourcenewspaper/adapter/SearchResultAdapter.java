/*
 * Adapter for news search results. Each item_search_result row shows a NewsVo's title, time and
 * image, and the image is fetched by the shared ImageLoader. The list is kept as passed, so the
 * caller can change it and call notifyDataSetChanged. A null list is not allowed, because getCount
 * reads its size.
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
import com.evnotix.landresourcenewspaper.beans.NewsVo;

import java.util.List;

/**
 * 新闻搜索结果：标题、时间、图片
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<NewsVo> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public SearchResultAdapter(Context context, List<NewsVo> list) {
        this.context = context;
        this.list = list;
        // Images are cached in memory and on disk, rotated by EXIF data, stretched to fill the
        // view exactly, and decoded as RGB_565 to halve bitmap memory.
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
    public NewsVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its three children are found
        // through ViewHolder.getViewById on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_result, parent, false);
        }
        NewsVo bean = getItem(position);
        TextView tvTitle = ViewHolder.getViewById(convertView, R.id.tvResultTitle);
        TextView tvTime = ViewHolder.getViewById(convertView, R.id.tvResultTime);
        ImageView ivImage = ViewHolder.getViewById(convertView, R.id.ivResultImage);
        tvTitle.setText(bean.title);
        tvTime.setText(bean.time);
        imageLoader.displayImage(bean.image, ivImage, options);
        return convertView;
    }
}
