/*
 * Runs the membership screen: it loads a shop list, then the user picks a membership type and
 * after that one of three durations. On submit, the chosen entry's shopID, price and time are
 * passed to HyZhifuActivity. The choice is held in shared fields: list comes from the load,
 * sublist from the chosen type, flag records that a type was picked, and position indexes sublist.
 * The type row stays disabled until the load succeeds, and the duration picker refuses to open
 * until flag is set.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.HuiYuanBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.AddDialog;

import java.util.ArrayList;

public class HuiyuanActivity extends AbstractActivity implements
		View.OnClickListener {
	private TextView tv_leixing;
	private TextView tv_time;
	private TextView tv_price;
	private TextView tv_bktime;
	private TextView tv_kwtime;
	private ArrayList<HuiYuanBean.HuiYuan.Member> list;
	private ArrayList<HuiYuanBean.HuiYuan.Member.Sublist> sublist;
	private ArrayList<HuiYuanBean.HuiYuan.UserShop> userShop;
	/**
	 * 6 means no duration has been chosen; hy_tj refuses to continue while it holds 6. Only
	 * indices 0 to 2 are ever set.
	 */
	private int position = 6;
	private Button hy_tj;
	private LinearLayout ll_leixing;
	/**
	 * flag is true once a type has been picked in the current type dialog. The duration dialog
	 * reads sublist only when flag is true.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("会员中心");
		setContentView(R.layout.activity_huiyuan);
		findViewById(R.id.hy_tj).setOnClickListener(this);
		ll_leixing = (LinearLayout) findViewById(R.id.ll_leixing);
		ll_leixing.setOnClickListener(this);
		// The row stays disabled until loading() fills list, so the type dialog is never built
		// from a null list.
		ll_leixing.setEnabled(false);
		findViewById(R.id.ll_time).setOnClickListener(this);
		tv_leixing = (TextView) findViewById(R.id.tv_leixing);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_bktime = (TextView) findViewById(R.id.tv_bktime);
		tv_kwtime = (TextView) findViewById(R.id.tv_kwtime);
		loading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_leixing: // 类型选择
			if (list != null) {
				// flag is reset each time the type dialog opens. If the dialog is cancelled
				// without a choice, the duration picker stays locked even though sublist may still
				// hold an earlier type.
				flag = false;
				// Only the first two members are offered, so list must have at least two entries.
				AddDialog dialog = new AddDialog(this, list.get(0).name,
						list.get(1).name);
				dialog.show();
				dialog.setIaddClick(new AddDialog.IAddClick() {

					@Override
					public void sck() {
						flag = true;
						tv_leixing.setText(list.get(0).name);
						sublist = list.get(0).sublist;
						position = 6; // 换了类型，时长须重新选
						tv_time.setText(null);
						tv_price.setText(null);
					}

					@Override
					public void pszp() {

					}

					@Override
					public void bdxc() {
						flag = true;
						tv_leixing.setText(list.get(1).name);
						sublist = list.get(1).sublist;
						position = 6; // 换了类型，时长须重新选
						tv_time.setText(null);
						tv_price.setText(null);
					}

					@Override
					public void time() {

					}

					@Override
					public void cancle() {

					}
				});
			}
			break;
		case R.id.ll_time: // 时间选择
			if (flag == false) {
				showShortToastMessage("请先选择类型");
				return;
			}
			// The three options are listed in sublist order 0, 1 and 2. The callbacks below map
			// sck to 1, pszp to 0 and bdxc to 2, so each position matches the entry whose time and
			// price are shown.
			AddDialog dialg = new AddDialog(this, sublist.get(0).shop_time,
					sublist.get(1).shop_time, sublist.get(2).shop_time);
			dialg.show();
			dialg.setIaddClick(new AddDialog.IAddClick() {

				@Override
				public void sck() {
					position = 1;
					tv_time.setText(sublist.get(1).shop_time);
					tv_price.setText("¥ " + sublist.get(1).shop_price);
				}

				@Override
				public void pszp() {
					position = 0;
					tv_time.setText(sublist.get(0).shop_time);
					tv_price.setText("¥ " + sublist.get(0).shop_price);
				}

				@Override
				public void bdxc() {
					position = 2;
					tv_time.setText(sublist.get(2).shop_time);
					tv_price.setText("¥ " + sublist.get(2).shop_price);
				}

				@Override
				public void time() {

				}

				@Override
				public void cancle() {

				}
			});
			break;
		case R.id.hy_tj:
			if (position == 6) {
				showShortToastMessage("请选择商品信息");
				return;
			}
			Intent intent = new Intent(this, HyZhifuActivity.class);
			intent.putExtra("name", tv_leixing.getText().toString());
			// position indexes the same sublist whose values are shown, so the price and time sent
			// always match the screen. For example, picking the pszp option sends sublist[0].
			intent.putExtra("shopID", sublist.get(position).shopID);
			intent.putExtra("money", sublist.get(position).shop_price);
			intent.putExtra("time", sublist.get(position).shop_time);
			startActivity(intent);
			// This screen is closed so that back from payment does not return to a stale
			// selection.
			finish();
			break;
		}
	}

	private void loading() {
		new MyAsyncTask<HuiYuanBean>(HuiyuanActivity.this, "") {
			@Override
			public HuiYuanBean execInBackground(Void... voids) throws Exception {
				return RemoteImpl.getInstance().getShopList();
			}

			@Override
			public void after(HuiYuanBean result) {
				if (result != null) {
					if (result.code.equals("1")) {
						list = result.data.list;
						userShop = result.data.userShop;
						// The first two userShop entries fill the two expiry labels, so the reply
						// must contain at least two of them.
						tv_bktime.setText(userShop.get(0).exprice);
						tv_kwtime.setText(userShop.get(1).exprice);
						// The type row is enabled only here, after list is set and on a code "1"
						// reply; a failed load leaves it disabled.
						ll_leixing.setEnabled(true);

					}
				}
			}

			@Override
			public void exception() {

			}

		}.execute();
	}

}
