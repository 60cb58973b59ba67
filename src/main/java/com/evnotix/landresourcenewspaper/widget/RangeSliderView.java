package com.evnotix.landresourcenewspaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五档滑块（字号 0..4）：一条横线上五个圆点，当前档为实心大点。点击或拖到某档即选中，
 * 档位变化时回调 onSlide。
 */
public class RangeSliderView extends View {

	private static final int COUNT = 5;

	private int index = 2;
	private OnSlideListener listener;
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public interface OnSlideListener {
		void onSlide(int index);
	}

	public RangeSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		line.setColor(Color.parseColor("#CCCCCC"));
		line.setStrokeWidth(2 * density);
		dot.setColor(Color.parseColor("#D43D3D"));
	}

	/** 超出 0..4 的值（如未保存时的 -1）按中间档"标准"处理 */
	public void setInitialIndex(int index) {
		this.index = index >= 0 && index < COUNT ? index : 2;
		invalidate();
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (48 * density), heightMeasureSpec));
	}

	/** 五档等分宽度，点在每份中间（与对话框里五个等宽标签对齐） */
	private float stopX(int i) {
		return getWidth() * (2 * i + 1) / (2f * COUNT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		canvas.drawLine(stopX(0), cy, stopX(COUNT - 1), cy, line);
		for (int i = 0; i < COUNT; i++) {
			canvas.drawCircle(stopX(i), cy, (i == index ? 10 : 5) * density, i == index ? dot : line);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP) {
			int nearest = 0;
			for (int i = 1; i < COUNT; i++) {
				if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
					nearest = i;
				}
			}
			if (nearest != index) {
				index = nearest;
				invalidate();
				if (listener != null) {
					listener.onSlide(index);
				}
			}
		}
		return true;
	}
}
