/*
 * ViewPager calls canScroll on views under the finger before it starts a page drag, and a true
 * answer leaves the drag to the child. A TouchImageView answers by whether it can still pan
 * against the finger's direction; other views get the default check.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图集用的 ViewPager：放大的 TouchImageView 还能往手指方向拖动时，先拖图片，不翻页。
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			// dx > 0：手指右移，要看图片左边的部分
			return ((TouchImageView) v).canScrollHorizontally(-dx);
		}
		// Other views, including containers whose children are searched, use ViewPager's own
		// check.
		return super.canScroll(v, checkV, dx, x, y);
	}
}
