/*
 * Drop-down PopupWindow showing a grid of numbered page labels. The constructor inflates the
 * layout and sets the width to the display width minus 40 pixels. It makes the window focusable
 * and closable by an outside touch, with a transparent background, attaches a LayoutAdapter to the
 * grid, and sets the height from one measured cell. showPopupWindow toggles: it shows the window
 * below the anchor when hidden and dismisses it when shown.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;

@SuppressLint("NewApi")
public class LayoutPopwindowView extends PopupWindow {

	private View conentView;
	private GridView gridview;
	private Activity context;

	@SuppressWarnings("deprecation")
	public LayoutPopwindowView(Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwindow_layout_view, null);

		// Pixel width of the display; for example, 1080 pixels gives a 1040-pixel popup.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置SelectPicPopupWindow的View
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w - 40);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 点击窗体外部可关闭
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.dialog_animation);

		gridview = (GridView) conentView.findViewById(R.id.gridview);
		LayoutAdapter layoutAdapter = new LayoutAdapter();
		gridview.setAdapter(layoutAdapter);

		// 测量item的高度
		View mView = layoutAdapter.getView(0, null, gridview);
		mView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int measuredHeight = mView.getMeasuredHeight();

		// count:gridview中的总条数
		int h_gv = (layoutAdapter.getCount() * measuredHeight) / 4 + 30;
		// 设置popwindow高度

		this.setHeight(h_gv);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow

			this.showAsDropDown(parent, 0, 20, Gravity.TOP);

		} else {
			this.dismiss();
		}
	}

	class LayoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fixed cell count, which also feeds the height formula in the constructor.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call builds a fresh white, centered, padded label
			// numbered from position + 1.
			TextView tv = new TextView(context);
			tv.setBackgroundResource(R.color.white);
			tv.setText((position + 1) + "版");
			tv.setPadding(20, 20, 20, 20);
			tv.setGravity(Gravity.CENTER);
			return tv;
		}

	}

}
