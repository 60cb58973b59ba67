/*
 * Settings screen that shows the cache size and app version and handles cache clearing, password
 * change, update check, an about page and logout. Clicks on the rows go through one onClick, keyed
 * by view id. Cache clearing and logout first ask for confirmation in a PublicDialog and act only
 * in its affirm callback. The version name read in onCreate is the value the update check sends to
 * the server. Logout removes the stored user id and posts the same "login" EventBus message that
 * the login flow posts.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.UpdateBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.util.DataCleanManager;
import com.evnotix.landresourcenewspaper.widget.PublicDialog;
import com.evnotix.landresourcenewspaper.widget.ZitiPopwindow;

import de.greenrobot.event.EventBus;

/**
 * 文件描述：设置
 */
public class MeShezhiActivity extends AbstractActivity implements View.OnClickListener {
	private ZitiPopwindow menuWindow;
	private TextView tv_huancun;
	private TextView tv_banben;
	private String versionName = "";
	private TextView tv_ziti;
	private Intent intent;
	private LinearLayout ll_clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleView.setText("设置");
		setContentView(R.layout.activity_myshezhi);

		findViewById(R.id.ll_changepwd).setOnClickListener(this);
		findViewById(R.id.tv_out).setOnClickListener(this);
		findViewById(R.id.ll_update).setOnClickListener(this);
		findViewById(R.id.ll_gywm).setOnClickListener(this);
		tv_huancun = (TextView) findViewById(R.id.tv_huancun);
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		findViewById(R.id.ll_clear).setOnClickListener(this);
		// Both reads share one try block, so if the cache size lookup throws, the version is never
		// read and versionName stays "", which update() then sends.
		try {
			tv_huancun.setText(DataCleanManager.getTotalCacheSize(this));
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);// 读取当前应用的包信息
			versionName = pi.versionName;
			tv_banben.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_clear:
				// The confirmation dialog is skipped when the shown size reads exactly "0K".
				if(!"0K".equals(tv_huancun.getText().toString())){
					PublicDialog dialog=new PublicDialog(this,"确定","确认清除缓存吗？");
					dialog.setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
						@Override public void cancle() {

						}

						@Override public void affirm() {
							// After clearing, the size is read again so the label shows what
							// remains.
							DataCleanManager.clearAllCache(MeShezhiActivity.this);
							try {
								tv_huancun.setText(DataCleanManager.getTotalCacheSize(MeShezhiActivity.this));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog.show();
				}
				break;
			case R.id.ll_changepwd://修改密码
				// Password change reuses ForgetPasswordActivity, the same screen the login page
				// opens.
				intent = new Intent(this, ForgetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_update://版本更新
				update();
				break;
			case R.id.ll_gywm://关于我们
				// The about page opens WbWebviewActivity with the extra type set to "women".
				intent = new Intent(this, WbWebviewActivity.class);
				intent.putExtra("type","women");
				startActivity(intent);
				break;
			case R.id.tv_out://退出登录
				PublicDialog pd=new PublicDialog(this,"退出","确认退出当前账号吗？");
				pd.setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
					@Override public void cancle() {
					}

					@Override public void affirm() {
						// Only the "userid" key is removed and the in-memory id set to "no". The
						// "login" event then goes to any subscribed screen, and this screen
						// closes.
						SharedPreferenceUtil.removeString(MeShezhiActivity.this,"userid");
						SinoApplication.userId="no";
						EventBus.getDefault().post(new EvenBusBean("login"));
						MeShezhiActivity.this.finish();
					}
				});
				pd.show();
				break;
		}

	}


	/**
	 * Sends the current versionName. On code "1" it either asks to open data.url through an
	 * ACTION_VIEW intent or shows a message that the app is already current. A null result,
	 * another code, or an exception shows nothing.
	 */
	private void update() {
		new MyAsyncTask<UpdateBean>(this,"检查更新中"){
			@Override public UpdateBean execInBackground(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().checkVersion(versionName);
			}

			@Override public void after(final UpdateBean result) {
				if(result!=null){
					if(result.code.equals("1")){
						if(result.data.newversion){
							PublicDialog pd=new PublicDialog(MeShezhiActivity.this,"确定","检测到新版本,确认跳转吗？");
							pd.setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
								@Override public void cancle() {

								}

								@Override public void affirm() {
									Uri uri = Uri.parse( result.data.url);
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									MeShezhiActivity.this.startActivity(it);
								}
							});
							pd.show();
						}else{
							MeShezhiActivity.this.showShortToastMessage("已是最新版本");
						}

					}
				}
			}

			@Override public void exception() {

			}
		}.execute();
	}
}
