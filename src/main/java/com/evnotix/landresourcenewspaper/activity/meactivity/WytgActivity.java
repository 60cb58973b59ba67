/*
 * Shows the contribution page: sets the title bar text and the activity_wytg layout, with no
 * further behaviour.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;

public class WytgActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("我要投稿");
		setContentView(R.layout.activity_wytg);
		
	}
}
