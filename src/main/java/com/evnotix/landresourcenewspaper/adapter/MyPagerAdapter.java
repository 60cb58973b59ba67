/*
 * Carousel adapter whose pages are caller-built ImageViews. instantiateItem attaches the view at
 * that position and returns it as the page key, destroyItem detaches it, and isViewFromObject
 * matches by identity. A view can have only one parent, so these ImageViews must not sit in
 * another container.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图适配器：每页就是传入的 ImageView
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<ImageView> list;

    public MyPagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
