/*
 * Feeds news items to a list, drawing each row as a single-image layout for types "2" and "3" or a
 * two-image layout for every other type. The list is replaced with setNewsList or extended with
 * setMoreNewsList; neither refreshes the view, so callers must call notifyDataSetChanged
 * afterwards. The first image of the two-image layout gets a fixed size computed once in the
 * constructor from the window width.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.NewsVo;
import com.evnotix.landresourcenewspaper.config.Constants;
import com.evnotix.landresourcenewspaper.util.PxAndDip;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until a list is set.
     */
    private List<NewsVo> newsList = new ArrayList<>();

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private DisplayImageOptions options;
    private int imgWidth, imgHeight;
    private LinearLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;

    public NewsAdapter(Context context) {
        this.context = context;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Half of the window width left after three 12dp gaps. For example, if the width is 1080
        // and dip2px returns 108 for 36dp, the image is (1080 - 108) / 2 = 486 wide and 486 * 250
        // / 324.0 = 375 high.
        imgWidth = (Constants.WINDOW_WIDTH - (int) PxAndDip.dip2px(context, 12 * 3)) / 2;
        imgHeight = (int) (imgWidth * 250 / 324.0);
        // A single LayoutParams object is shared by every row's ivPicView2.
        layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);

        inflater = LayoutInflater.from(context);
    }

    public List<NewsVo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsVo> newsList) {
        // Keeps the caller's list object itself, so later appends and outside changes affect the
        // same list.
        this.newsList = newsList;
    }

    public void setMoreNewsList(List<NewsVo> newsList) {
        // Appends to the current list, which is the caller's list if setNewsList was called.
        this.newsList.addAll(newsList);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsVo getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up through ViewHolder.getViewById on every bind instead of through
            // a holder stored in this adapter.
            convertView = inflater.inflate(R.layout.item_news, null);
        }
        NewsVo newsVo = getItem(position);

        View view1 = ViewHolder.getViewById(convertView, R.id.view1);
        View view2 = ViewHolder.getViewById(convertView, R.id.view2);

        // type must not be null, because equals is called on it.
        if (newsVo.type.equals("2") || newsVo.type.equals("3")) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            TextView tvNewsTitle = ViewHolder.getViewById(convertView, R.id.tvNewsTitle);
            TextView tvNewsTime = ViewHolder.getViewById(convertView, R.id.tvNewsTime);
            TextView tvNewsPing = ViewHolder.getViewById(convertView, R.id.tvNewsPing);
            ImageView ivNews = ViewHolder.getViewById(convertView, R.id.ivNews);

            imageLoader.displayImage(newsVo.image, ivNews, options);
            tvNewsTitle.setText(newsVo.title);
            tvNewsTime.setText(newsVo.time);
            tvNewsPing.setText(newsVo.PLNum + "评");
        } else {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            ImageView ivPicView2 = ViewHolder.getViewById(convertView, R.id.ivPicView2);
            // Only the first image of the two-image layout is resized; ivPic2View2 keeps the size
            // from its layout file.
            ivPicView2.setLayoutParams(layoutParams);
            ImageView ivPic2View2 = ViewHolder.getViewById(convertView, R.id.ivPic2View2);
            TextView tvNewsTitleView2 = ViewHolder.getViewById(convertView, R.id.tvNewsTitleView2);
            TextView tvNewsPingView2 = ViewHolder.getViewById(convertView, R.id.tvNewsPingView2);
            imageLoader.displayImage(newsVo.image, ivPicView2, options);
            imageLoader.displayImage(newsVo.image1, ivPic2View2, options);
            tvNewsTitleView2.setText(newsVo.title);
            tvNewsPingView2.setText(newsVo.PLNum + "评");
        }

        return convertView;
    }
}
