/*
 * Bottom-anchored dialog holding a RangeSliderView that picks a font size step. The constructor
 * stores the starting index ziti and applies the window settings. addListener then sets the slider
 * to that index and forwards each slide to the ISlideListener given through setIslideListener. The
 * context is never adopted as the listener; only the setter supplies one, and slides made while
 * none is set are not reported.
 */
package com.evnotix.landresourcenewspaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.config.Constants;

/**
 * 调节字体大小对话框
 */

public class FontSizeDialog extends Dialog implements IBase, OnClickListener {

	/**
	 * Initial slider index, applied once in addListener; later slider moves are not written back
	 * here.
	 */
	private int ziti;

	public ISlideListener getIslideListener() {
		return islideListener;
	}

	public void setIslideListener(ISlideListener islideListener) {
		this.islideListener = islideListener;
	}

	private ISlideListener islideListener;

	public FontSizeDialog(Context context, int ziti) {
		super(context, R.style.custom_dialog);

		setContentView(R.layout.dialog_new_detail_fontsize);
		this.ziti = ziti;
		setingDialog();
		init();
		addListener();

	}

	public interface ISlideListener {
		void onSlide(int index);
	}

	@SuppressWarnings("deprecation")
	private void setingDialog() {
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		localLayoutParams.x = Constants.WINDOW_WIDTH;
		localLayoutParams.y = LayoutParams.WRAP_CONTENT;
		localLayoutParams.width = Constants.WINDOW_WIDTH;
		localLayoutParams.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(localLayoutParams);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void addListener() {
		// The slider is looked up here rather than in init, which is empty, so it is not kept in a
		// field.
		RangeSliderView rsvSmall = (RangeSliderView) findViewById(R.id.rsv_small);
		rsvSmall.setInitialIndex(ziti);
		rsvSmall
				.setOnSlideListener(new RangeSliderView.OnSlideListener() {
					@Override
					public void onSlide(int index) {
						// Checked on every slide, so a listener set after show still receives
						// later slides.
						if (islideListener != null) {
							islideListener.onSlide(index);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

}
