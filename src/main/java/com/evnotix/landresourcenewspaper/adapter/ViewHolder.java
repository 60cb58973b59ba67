/*
 * Caches a row's child views by id in a SparseArray kept as the row's tag.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 行内控件查找，结果缓存在行视图的 tag 里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewById(View convertView, int id) {
        SparseArray<View> views;
        // A tag of any other type is overwritten, so the row's tag cannot hold anything else.
        if (convertView.getTag() instanceof SparseArray) {
            views = (SparseArray<View>) convertView.getTag();
        } else {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
