package com.evnotix.landresourcenewspaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evnotix.landresourcenewspaper.R;

/**
 * 写评论对话框：底部输入框加"发表""取消"。
 */
public class WriteCommentDialog extends Dialog implements View.OnClickListener {

	private EditText etContent;

	/**
	 * Callers set it after show(), so it is read at click time.
	 */
	private IAddClick iaddClick;

	public void setIaddClick(IAddClick iaddClick) {
		this.iaddClick = iaddClick;
	}

	public interface IAddClick {
		void fabiao(String content);// 发表

		void cancel();// 取消
	}

	public WriteCommentDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_write_comment);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.AnimBottom);
		// 弹出时直接打开键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setCanceledOnTouchOutside(true);
		etContent = (EditText) findViewById(R.id.etWcContent);
		findViewById(R.id.tvWcPublish).setOnClickListener(this);
		findViewById(R.id.tvWcCancel).setOnClickListener(this);
		etContent.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWcPublish:
			String content = etContent.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			dismiss();
			if (iaddClick != null) {
				iaddClick.fabiao(content);
			}
			break;
		case R.id.tvWcCancel:
			dismiss();
			if (iaddClick != null) {
				iaddClick.cancel();
			}
			break;
		default:
			break;
		}
	}
}
