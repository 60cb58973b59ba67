/*
 * Runs phone-number registration: a verification-code request guarded by a mobile format check and
 * a 60-second resend countdown, and a register request that sends the mobile, password and code
 * entered. Both requests go through MyAsyncTask, whose after() receives the RegsiterBean reply,
 * and a code of "1" counts as success. The countdown timer is created in onCreate and cancelled in
 * onDestroy.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.beans.RegsiterBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.UserUtil;

public class RegisterActivity extends AbstractActivity implements IBase,
		OnClickListener {

	// 定义程序倒计时时间为60秒
	private TimeCount time;
	private TextView tvCode;
	/**
	 * Code, password and mobile inputs; their text is read inside the background task when a
	 * request runs.
	 */
	private EditText et_yzm,et_pwd,et_mob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 60000 ms in total with a tick each 1000 ms, so the label counts down through the seconds
		// before onFinish.
		time = new TimeCount(60000, 1000);
		titleView.setText("手机号注册");
		init();
		addListener();
		
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching tvCode once the
		// activity is being destroyed.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvCode.setText("重新发送");
			tvCode.setClickable(true); // 重新获得点击
		}
		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			// Keeps the label unclickable while counting, so a second code request can't start
			// until onFinish restores it.
			tvCode.setClickable(false);
			// Integer division drops the remainder: 45800 ms left shows as 45 seconds.
			tvCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void init() {
		tvCode = (TextView) this.findViewById(R.id.tvCode);
		this.findViewById(R.id.tv_register).setOnClickListener(this);
		
		et_yzm= (EditText) this.findViewById(R.id.et_yzm);
		et_pwd= (EditText) this.findViewById(R.id.et_pwd);
		et_mob= (EditText) this.findViewById(R.id.et_mob);
	}

	@Override
	public void addListener() {
		tvCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {			
		case R.id.tvCode:
			if(UserUtil.isMobileNO(et_mob.getText().toString())){
				// The countdown starts before the request is sent, so it runs even if the request
				// fails.
				time.start();
			MyAsyncTask<RegsiterBean> task=new MyAsyncTask<RegsiterBean>(RegisterActivity.this, "") {
							
							@Override
							public RegsiterBean execInBackground(Void... arg0) throws Exception {
								return  RemoteImpl.getInstance().getYZM(et_mob.getText().toString());
							}
							
							@Override
							public void after(RegsiterBean t) {
								if(t!=null){
								if (t.code.equals("1")) {
									showShortToastMessage(t.msg);
								}
							}
							}
							
							@Override
							public void exception() {
								
							}
						};
						// Runs without the progress dialog; only a success reply ("1") is toasted,
						// and other replies show nothing.
						task.setConfig(new TaskConfig().setShowDialog(false)).execute();
					 }else{
						 showShortToastMessage("手机号码格式不正确");
					 }
			break;
			
		case R.id.tv_register:
			MyAsyncTask<RegsiterBean> task=new MyAsyncTask<RegsiterBean>(RegisterActivity.this, "") {
				
				@Override
				public RegsiterBean execInBackground(Void... arg0) throws Exception {
					// The fourth argument is passed as null.
					return  RemoteImpl.getInstance().getRegister(et_mob.getText().toString(), 
							et_pwd.getText().toString(), et_yzm.getText().toString(),null);
				}
				
				@Override
				public void after(RegsiterBean t) {
					if(t!=null){
					if (t.code.equals("1")) {
						// On success the screen closes; the server's message is toasted for any
						// non-null reply, success or not.
						finish();
					}
					showShortToastMessage(t.msg);
				}
				}
				
				@Override
				public void exception() {
					
				}
			};
			task.execute();
			break;
		default:
			break;
		}

	}

}
