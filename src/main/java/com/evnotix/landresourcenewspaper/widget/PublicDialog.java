/*
 * Centered confirm dialog with a message and two buttons, cancel and affirm, whose taps go to an
 * IPublicDialogClick. The constructors inflate the layout, apply the window settings, find and
 * wire the views, and adopt the context as the listener when it implements the interface. They
 * then set whichever labels they were given. getInstance keeps one shared dialog in a static
 * field, and onDetachedFromWindow clears that field only if it still points at this dialog. Every
 * tap cancels the dialog before calling back.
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
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.config.Constants;

public class PublicDialog extends Dialog implements IBase, OnClickListener {

	/**
	 * The dialog getInstance last showed. While it is showing, getInstance returns it, ignoring
	 * the new arguments; once closed, or gone with its activity, it is let go and the next call
	 * makes and shows a new one.
	 */
	private static PublicDialog instance = null;

	/**
	 * The setters only swap these fields: a view set this way gets no click listener, and the
	 * original views stay wired.
	 */
	private TextView tvAffirm, tvCancle, tvMessage;

	private IPublicDialogClick iPublicDialogClick;

	public TextView getTvMessage() {
		return tvMessage;
	}

	public void setTvMessage(TextView tvMessage) {
		this.tvMessage = tvMessage;
	}

	public TextView getTvCancle() {
		return tvCancle;
	}

	public void setTvCancle(TextView tvCancle) {
		this.tvCancle = tvCancle;
	}

	public TextView getTvAffirm() {
		return tvAffirm;
	}

	public void setTvAffirm(TextView tvAffirm) {
		this.tvAffirm = tvAffirm;
	}

	public IPublicDialogClick getiPublicDialogClick() {
		return iPublicDialogClick;
	}

	public void setiPublicDialogClick(IPublicDialogClick iPublicDialogClick) {
		this.iPublicDialogClick = iPublicDialogClick;
	}

	public PublicDialog(Context context) {
		super(context, R.style.super_dialog);

		setContentView(R.layout.dialog_publicview);

		settingDialog();
		init();
		addListener();

		if (context instanceof IPublicDialogClick) {
			iPublicDialogClick = (IPublicDialogClick) context;
		}
	}

	/**
	 * Shows the dialog it creates, so callers need not call show. The static field keeps that
	 * dialog, and with it the context, reachable until detachment clears it.
	 */
	public static PublicDialog getInstance(Context context, String affirm,
			String message) {
		if (instance == null || !instance.isShowing()) {
			instance = new PublicDialog(context, affirm, message);
			instance.show();
		}
		return instance;
	}

	/**
	 * Labels are set only after init, because tvAffirm and tvMessage are null until found; the
	 * cancel button keeps its layout text.
	 */
	public PublicDialog(Context context, String affirm, String message) {
		super(context, R.style.super_dialog);

		setContentView(R.layout.dialog_publicview);

		settingDialog();
		init();
		addListener();

		if (context instanceof IPublicDialogClick) {
			iPublicDialogClick = (IPublicDialogClick) context;
		}
		tvAffirm.setText(affirm);
		tvMessage.setText(message);
	}

	/**
	 * Argument order is cancel label, then affirm label, then message.
	 */
	public PublicDialog(Context context, String cancle, String affirm,
			String message) {
		super(context, R.style.super_dialog);

		setContentView(R.layout.dialog_publicview);

		settingDialog();
		init();
		addListener();

		if (context instanceof IPublicDialogClick) {
			iPublicDialogClick = (IPublicDialogClick) context;
		}
		tvCancle.setText(cancle);
		tvAffirm.setText(affirm);
		tvMessage.setText(message);
	}

	public interface IPublicDialogClick {
		void cancle();// 取消

		void affirm();// 确定

	}

	@SuppressWarnings("deprecation")
	private void settingDialog() {
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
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
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void init() {
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvCancle = (TextView) findViewById(R.id.tvCancle);
		tvAffirm = (TextView) findViewById(R.id.tvAffirm);
	}

	@Override
	public void addListener() {
		tvCancle.setOnClickListener(this);
		tvAffirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel() runs first, so the dialog closes and fires any cancel listener whether or not a
		// callback is set.
		cancel();
		if (iPublicDialogClick == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tvCancle:
			iPublicDialogClick.cancle();
			break;
		case R.id.tvAffirm:
			iPublicDialogClick.affirm();
			break;

		default:
			break;
		}

	}
}
