/*
 * Shows the activity_recharge prompt under the membership title and makes no request. Tapping
 * tv_kaitong opens HuiyuanActivity and finishes this page, so Back from there skips the prompt.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;

/**
 * 未购买时的提示页：说明需要开通会员，并转到会员中心。本页不放行任何内容。
 */
public class RechargeActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		titleView.setText("开通会员");
		findViewById(R.id.tv_kaitong).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargeActivity.this, HuiyuanActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
