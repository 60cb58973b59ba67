/*
 * Bottom-anchored, full-width option dialog whose rows forward taps to an IAddClick listener. Each
 * constructor inflates the same layout, applies the window settings, finds the views in init and
 * wires clicks in addListener. It then adopts the context as the listener if the context
 * implements IAddClick; setIaddClick can replace it later. The overloads differ only in which row
 * labels they set and which rows they show or hide. Any tap first cancels the dialog and then
 * dispatches by view id.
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
 * 添加对话框
 */

public class AddDialog extends Dialog implements IBase, OnClickListener {

	/**
	 * tvtime and linetime are made visible only by the four-string constructor; the others leave
	 * them as the layout defines them.
	 */
	private TextView tvPszp,tvSck,tvtime,tvBdxc,tvQx;
	private View line1,linetime;
	public IAddClick getIaddClick() {
		return iaddClick;
	}

	public void setIaddClick(IAddClick iaddClick) {
		this.iaddClick = iaddClick;
	}

	/**
	 * Null when neither the context nor setIaddClick supplied one; onClick then only closes the
	 * dialog.
	 */
	private IAddClick iaddClick;
	
	public AddDialog(Context context) {
		super(context, R.style.custom_dialog);
		
		// setContentView must come before init, whose findViewById calls search this layout, and
		// init must come before addListener, which uses the found views.
		setContentView(R.layout.dialog_add);

		settingDialog();
		init();
		addListener();

		if (context instanceof IAddClick) {
			iaddClick = (IAddClick) context;
		}
	}

	/**
	 * Two-label variant: hides the tvPszp row and line1, then puts pz on tvSck and xc on tvBdxc.
	 */
	public AddDialog(Context context, String pz, String xc) {
		super(context, R.style.custom_dialog);

		setContentView(R.layout.dialog_add);

		settingDialog();
		init();
		tvPszp.setVisibility(View.GONE);
		tvSck.setText(pz);
		tvBdxc.setText(xc);
		line1.setVisibility(View.GONE);
		addListener();

		if (context instanceof IAddClick) {
			iaddClick = (IAddClick) context;
		}
	}
	
	/**
	 * Three-label variant: relabels tvPszp, tvSck and tvBdxc with gr, qy and zzty and keeps all
	 * rows.
	 */
	public AddDialog(Context context, String gr, String qy, String zzty) {
		super(context, R.style.custom_dialog);

		setContentView(R.layout.dialog_add);

		settingDialog();
		init();
		tvPszp.setText(gr);
		tvSck.setText(qy);
		tvBdxc.setText(zzty);
		addListener();

		if (context instanceof IAddClick) {
			iaddClick = (IAddClick) context;
		}
	}

	/**
	 * Four-label variant: reveals the time row and its divider, labels it with bn, and puts yn, sn
	 * and sntop on the other rows.
	 */
	public AddDialog(Context context, String bn,String yn,String sn,String sntop) {
		super(context, R.style.custom_dialog);
		
		setContentView(R.layout.dialog_add);
		
		settingDialog();
		init();
		tvtime.setVisibility(View.VISIBLE);
		linetime.setVisibility(View.VISIBLE);
		tvtime.setText(bn);
		tvPszp.setText(yn);
		tvSck.setText(sn);
		tvBdxc.setText(sntop);
		addListener();
		
		if (context instanceof IAddClick) {
			iaddClick = (IAddClick) context;
		}
	}

	@SuppressWarnings("deprecation")
	private void settingDialog() {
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

	/**
	 * One callback per row; cancle belongs to the tvQx row.
	 */
	public interface IAddClick{
		void cancle();
		void time();//上传时间选择
		void pszp();
		void sck();
		void bdxc();//本地相册
	}
	
	@Override
	public void init() {
		tvPszp = (TextView) findViewById(R.id.tvPszp);
		tvSck = (TextView) findViewById(R.id.tvSck);
		tvBdxc = (TextView) findViewById(R.id.tvBdxc);
		tvQx = (TextView) findViewById(R.id.tvQx);
		line1 = findViewById(R.id.line1);
		tvtime = (TextView) findViewById(R.id.tvtime);
		linetime = findViewById(R.id.linetime);
	}

	@Override
	public void addListener() {
		tvPszp.setOnClickListener(this);
		tvSck.setOnClickListener(this);
		tvBdxc.setOnClickListener(this);
		tvQx.setOnClickListener(this);
		tvtime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel() runs before any callback, so the dialog closes and fires any cancel listener
		// even when no IAddClick is set.
		cancel();
		if (iaddClick == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tvPszp:
			iaddClick.pszp();
			break;
		case R.id.tvSck:
			iaddClick.sck();
			break;
		case R.id.tvBdxc:
			iaddClick.bdxc();
			break;
		case R.id.tvQx:
			iaddClick.cancle();
			break;
			case R.id.tvtime:
				iaddClick.time();
				break;
		default:
			break;
		}

	}

}
