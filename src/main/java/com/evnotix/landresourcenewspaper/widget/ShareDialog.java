/*
 * Bottom-anchored share sheet with four target rows and a cancel row, forwarding the chosen target
 * to a ShareClick set through setShareClick. The constructor inflates the layout and applies the
 * window settings. init finds the views and wires the cancel row, and addListener wires the four
 * target rows. The context is never adopted as the listener. Any tap dismisses the sheet first;
 * the cancel row then matches no case and does nothing more.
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

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog implements IBase, OnClickListener {

	private TextView tvWechat, tvSinaWeibo, tvTencentWeibo, tvWechatMoments;

	private ShareClick shareClick;

	public ShareClick getShareClick() {
		return shareClick;
	}

	public void setShareClick(ShareClick shareClick) {
		this.shareClick = shareClick;
	}

	public ShareDialog(Context context) {
		super(context, R.style.custom_dialog);

		setContentView(R.layout.dialog_new_detail_share);

		setingDialog();
		init();
		addListener();

	}

	/**
	 * One method per share target, called from onClick by the tapped row's view id.
	 */
	public interface ShareClick {

		void Wechat();//微信朋友

		void WechatMoments();//微信朋友圈

		void SinaWeibo();//新浪微博

		void TencentWeibo();//腾讯微博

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
		tvWechat = (TextView) findViewById(R.id.tvWechat);
		tvWechatMoments = (TextView) findViewById(R.id.tvWechatMoments);
		tvSinaWeibo = (TextView) findViewById(R.id.tvSinaWeibo);
		tvTencentWeibo = (TextView) findViewById(R.id.tvTencentWeibo);

		// The cancel row is not kept in a field; its id falls to the default branch in onClick, so
		// a tap only dismisses.
		findViewById(R.id.tvcancle).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void addListener() {
		tvWechat.setOnClickListener(this);
		tvWechatMoments.setOnClickListener(this);
		tvSinaWeibo.setOnClickListener(this);
		tvTencentWeibo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// dismiss(), not cancel(), so a row tap does not fire an OnCancelListener; a null
		// shareClick leaves only the dismissal.
		dismiss();
		if (shareClick == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tvWechat:
			shareClick.Wechat();
			break;
		case R.id.tvWechatMoments:
			shareClick.WechatMoments();
			break;
		case R.id.tvSinaWeibo:
			shareClick.SinaWeibo();
			break;
		case R.id.tvTencentWeibo:
			shareClick.TencentWeibo();
			break;
		default:
			break;
		}
	}

}
