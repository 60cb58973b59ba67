/*
 * Shows the forgot-password layout and sets the title bar text; no views or listeners are wired
 * here.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;

public class ResetPasswordActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		titleView.setText("忘记密码");
	}

}
