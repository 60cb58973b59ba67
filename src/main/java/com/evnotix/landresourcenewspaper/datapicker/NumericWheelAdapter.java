/*
 * Supplies TextViews for a wheel picker: item i shows minValue + i, formatted and labelled, and
 * reuses a passed TextView instead of creating one.
 */
package com.evnotix.landresourcenewspaper.datapicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the numbers min..max, each shown with an optional format and a label after
 * it (e.g. "05月").
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        // Null becomes an empty label so getItem does not append "null".
        this.label = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indices outside 0..count-1 return null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused only if it is a TextView; anything else is replaced by a new
        // styled one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newTextView();
        int value = minValue + index;
        // With format "%02d", index 4 from minValue 1 and label "月" gives "05月"; without a format
        // the number is plain, as "5月".
        tv.setText((format != null ? String.format(format, value) : Integer.toString(value)) + label);
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank padding rows reuse the passed view when present, otherwise a styled TextView with
        // no text.
        return convertView != null ? convertView : newTextView();
    }

    private TextView newTextView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(Color.parseColor("#333333"));
        // 10 dp converted to pixels, e.g. 20 px at density 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        // Not setSingleLine: its horizontal scrolling shifts centred text in views drawn by hand.
        tv.setMaxLines(1);
        return tv;
    }

    // The numbers never change, so there is nothing to tell observers.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
