/*
 * Runs the second step of password recovery: the user enters a new password and a confirmation,
 * and the tv_tj button sends both to zhpassword1 in the background. The server's message is always
 * shown for a non-null reply. Only code "1" closes the screen, so on any other reply the user
 * stays here to try again.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

public class ForgetTwoActivity extends  AbstractActivity {

	private EditText et_newpwd;
	private EditText et_newpwdp;
	private TextView tv_tj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_newpwdp= (EditText) findViewById(R.id.et_newpwdp);
		tv_tj = (TextView) findViewById(R.id.tv_tj);
		
		tv_tj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new MyAsyncTask<BaseVo>(ForgetTwoActivity.this,"") {

					@Override
					public BaseVo execInBackground(Void... params)
							throws Exception {
						// Both texts go to the server unchanged; any check that they match is left
						// to the server reply, because nothing is compared here.
						return RemoteImpl.getInstance().zhpassword1(
								et_newpwd.getText().toString(),
								et_newpwdp.getText().toString());
					}

					@Override
					public void after(BaseVo result) {
						if (result != null) {
							showShortToastMessage(result.getMsg());
							// On failure the activity stays open with the fields still filled, so
							// the user can edit them and submit again.
							if(result.getCode().equals("1")){
								finish();
							}
						}
					}

					@Override
					public void exception() {

					}
				}.execute();
			}
		});
	}
}
