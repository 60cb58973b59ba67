/*
 * Shows the full-screen, title-less activity_guangao layout, then posts a runnable on a Handler
 * that opens MainActivity after two seconds and finishes this page. onDestroy removes that
 * runnable, so leaving early cancels the jump.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.evnotix.landresourcenewspaper.R;

/**
 * 无网络时的启动页：停留片刻后进入主界面
 */
public class GuangGaoActivity extends Activity {

	private Handler handler = new Handler();

	/**
	 * Finishing after starting MainActivity keeps this page off the back stack, so Back from the
	 * main screen does not return here.
	 */
	private Runnable toMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(GuangGaoActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guangao);
		handler.postDelayed(toMain, 2000);
	}

	@Override
	protected void onDestroy() {
		// 提前退出时不再打开主界面
		handler.removeCallbacks(toMain);
		super.onDestroy();
	}
}
