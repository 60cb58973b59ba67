/*
 * Base list adapter: each row is inflated from layoutId once, reused through convertView, and
 * handed to the subclass's setView to bind the item at that position. data starts as an empty
 * list, so an adapter built without data, or with null, reports zero rows.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行由 layoutId 填充，再交给子类的 setView 绑定数据
 */
public abstract class AbBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    private List<T> data = new ArrayList<T>();

    public AbBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public AbBaseAdapter(Context context, int layoutId, List<T> data) {
        this(context, layoutId);
        if (data != null) {
            // A non-null list is kept by reference, so later changes to it appear after
            // notifyDataSetChanged.
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        setView(position, convertView);
        return convertView;
    }

    // 子类在这里把第 position 条数据填进 convertView
    abstract void setView(int position, View convertView);
}
