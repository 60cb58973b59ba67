/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then submits the phone and code. The send label is locked by a 60-second
 * TimeCount, which is started as soon as a valid number is sent, whatever the server replies. A
 * reply with code "1" to the submit request opens ForgetTwoActivity and closes this screen.
 * onDestroy cancels the timer so that its callbacks stop updating the label.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.RegsiterBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.TextUtil;
import com.evnotix.landresourcenewspaper.util.ValidUtil;

public class ForgetPasswordActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView tv_send;
	private TextView tv_next;
	private TimeCount time;// 计时器
	private EditText et_phone;
	private EditText et_yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		titleView.setText("忘记密码");
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_next = (TextView) findViewById(R.id.tv_next);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);

		// The total is 60000 ms with a tick every 1000 ms, so the label counts down one whole
		// second at a time.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		tv_send.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send: // 获取验证码
			final String phone = et_phone.getText().toString().trim();
			// validPhone returns an error message, and an empty result means the number passed. A
			// non-empty message is shown and stops the request before the timer starts.
			String validPhone = ValidUtil.validPhone(phone);
			if (!TextUtil.IsEmpty(validPhone)) {
				showShortToastMessage(validPhone);
				return;
			}
			// The timer's ticks make tv_send unclickable, which stops repeated code requests until
			// onFinish re-enables it.
			time.start();// 开始计时
			// The background dialog is turned off by the config below, so the only visible sign of
			// the request is the countdown on tv_send.
			new MyAsyncTask<RegsiterBean>(ForgetPasswordActivity.this, "") {
				@Override
				public RegsiterBean execInBackground(Void... voids)
						throws Exception {
					return RemoteImpl.getInstance().getYZM(phone);
				}

				@Override
				public void after(RegsiterBean result) {
					// The server message is shown only on code "1", so a failed or null reply
					// leaves no message on screen.
					if (result != null && result.code.equals("1")) {
						showShortToastMessage(result.msg);
					}
				}

				@Override
				public void exception() {

				}
			}.setConfig(new TaskConfig().setShowDialog(false)).execute();

			break;

		case R.id.tv_next:
			// The phone and code are read from the fields as they stand when the task runs, with
			// no local check of the code field.
			new MyAsyncTask<BaseVo>(ForgetPasswordActivity.this, "") {
				@Override
				public BaseVo execInBackground(Void... voids) throws Exception {
					return RemoteImpl.getInstance().zhpassword(
							et_phone.getText().toString(),
							et_yzm.getText().toString());
				}

				@Override
				public void after(BaseVo result) {
					if (result != null) {
						showShortToastMessage(result.getMsg());
						// A code of "1" means the server accepted the phone and code. finish()
						// removes this screen, so pressing back from step two does not return to
						// it.
						if (result.getCode().equals("1")) {
							Intent intent = new Intent(
									ForgetPasswordActivity.this,
									ForgetTwoActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}

				@Override
				public void exception() {

				}
			}.execute();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before teardown so that a pending tick or onFinish does not touch
		// the views of a destroyed activity.
		time.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_send.setText("重新发送");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_send.setClickable(false);
			tv_send.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
