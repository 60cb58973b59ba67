/*
 * Flow layout of tappable text chips that wraps onto new lines, keeping one index checked. addAll
 * appends one chip per string, and its click handler holds the chip's index. check stores that
 * index, repaints every chip's checked or unchecked style, then tells the listener. onMeasure and
 * onLayout follow the same wrap rule with a 10dp gap, so the measured size matches where chips are
 * placed.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 自动换行的单选词组：每个词是一个可选中的小标签，点一个就选中它、取消其他的。
 */
public class MultiLineRadioGroup extends ViewGroup {

	private OnCheckedChangedListener listener;
	/**
	 * -1 means nothing checked; it stays so until the first tap, as chips start unchecked.
	 */
	private int checkedIndex = -1;
	private final int gap;

	public interface OnCheckedChangedListener {
		void onItemChecked(MultiLineRadioGroup group, int index);
	}

	public MultiLineRadioGroup(Context context) {
		this(context, null);
	}

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = dp(10);
	}

	public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
		this.listener = listener;
	}

	public void addAll(List<String> items) {
		for (String s : items) {
			// The index is the child count before adding, so a second addAll numbers its chips
			// after the first call's.
			final int index = getChildCount();
			TextView tv = new TextView(getContext());
			tv.setText(s);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(dp(12), dp(6), dp(12), dp(6));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					check(index);
				}
			});
			addView(tv);
			paint(tv, false);
		}
	}

	/**
	 * Every tap reports, also on the chip already checked, so a word can be searched again.
	 */
	private void check(int index) {
		checkedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			paint((TextView) getChildAt(i), i == checkedIndex);
		}
		if (listener != null) {
			listener.onItemChecked(this, index);
		}
	}

	@SuppressWarnings("deprecation")
	private void paint(TextView tv, boolean checked) {
		// A new drawable each time, so chips never share background state.
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(14));
		bg.setStroke(dp(1), checked ? Color.parseColor("#D43D3D") : Color.parseColor("#CCCCCC"));
		bg.setColor(checked ? Color.parseColor("#FDECEC") : Color.WHITE);
		tv.setBackgroundDrawable(bg);
		tv.setTextColor(checked ? Color.parseColor("#D43D3D") : Color.parseColor("#333333"));
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit the chips never wrap and all sit on one line.
			maxWidth = Integer.MAX_VALUE;
		}
		int avail = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Each chip may be at most the inner width, so an over-long word is squeezed instead
			// of overflowing.
			c.measure(MeasureSpec.makeMeasureSpec(Math.max(avail, 0), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Wrap only when the line already has a chip; a chip wider than the line still goes
			// alone on its own line. Example with 300px available, a 20px gap and chips of 120,
			// 120 and 100: x goes 140, then 280, and 280 + 100 > 300 starts a new line.
			if (x > 0 && x + c.getMeasuredWidth() > avail) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			x += c.getMeasuredWidth() + gap;
			// Subtracting the gap drops the trailing gap after the last chip on the line from the
			// width.
			widest = Math.max(widest, x - gap);
			lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
		}
		int w = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Height is the top of the last line plus that line's tallest chip.
		int h = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recomputes the inner width from the final bounds and repeats onMeasure's wrap rule, so
		// it needs children measured in onMeasure.
		int avail = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
			if (x > 0 && x + cw > avail) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			c.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
			x += cw + gap;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
