/*
 * The dialog and the row container are created in builder, so builder must come before
 * setCancelable, setCanceledOnTouchOutside and show. addSheetItem only records name, color and
 * listener; show rebuilds the rows from that list each time. Items added later appear on the next
 * show, and rows already shown stay as they were. The cancel row is fixed below the item rows with
 * an 8dp gap and only dismisses the dialog.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项菜单：若干选项行加"取消"。包着一个 Dialog（不是它的子类），设置方法都返回自己以便连写。
 * 点一行先关闭菜单，再回调 onClick(which)，which 从 1 开始（第一行为 1）。
 */
public class ActionSheetDialog {

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private final List<SheetItem> items = new ArrayList<SheetItem>();

	/**
	 * Holds the text color as a hex string for Color.parseColor; Blue is also used for items added
	 * without a color.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#EEEEEE"));
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		root.addView(content);
		TextView cancel = row("取消", "#333333");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(50));
		lp.topMargin = dp(8);
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(root);
		// The window is pinned to the bottom at full width and wraps its content height, with a
		// custom enter/exit animation.
		WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = LayoutParams.MATCH_PARENT;
		wlp.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wlp);
		dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		SheetItem item = new SheetItem();
		item.name = name;
		item.color = color;
		item.listener = listener;
		items.add(item);
		return this;
	}

	public void show() {
		// Clears rows from an earlier show so items are not added twice.
		content.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final SheetItem item = items.get(i);
			// which is the item's place in the list plus one, and it is fixed when the row is
			// built.
			final int which = i + 1;
			// Dividers of 1px go only between rows, none above the first.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				content.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			TextView tv = row(item.name, item.color == null ? SheetItemColor.Blue.color : item.color.color);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (item.listener != null) {
						item.listener.onClick(which);
					}
				}
			});
			content.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
		}
		dialog.show();
	}

	private TextView row(String text, String color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv.setTextColor(Color.parseColor(color));
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	private int dp(int v) {
		// Rounds dp to whole pixels: 50dp at density 1.5 gives 75.
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
