/*
 * Runs the membership payment screen. It receives shopID, money, name and time from the membership
 * screen and lets the user choose whether an invoice is wanted. Tapping pay creates a server order
 * with the invoice fields. On success, an action sheet offers Alipay through PayDemoActivity or
 * WeChat Pay. The WeChat path fetches signed payment parameters for the order number and sends
 * them as a PayReq through the WeChat SDK, but only if the installed client reports a high enough
 * API level.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.alipay.PayDemoActivity;
import com.evnotix.landresourcenewspaper.beans.CreateOrderBean;
import com.evnotix.landresourcenewspaper.beans.WeChetMoedel;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.ActionSheetDialog;

public class HyZhifuActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView tv_no, tv_yes;
	private EditText et_title;
	private EditText et_address;
	private EditText et_mobile;
	private EditText et_name;
	private LinearLayout ll_fapiao;
	private TextView tv_time;
	/**
	 * "1" means an invoice is wanted and "2" means none. The field stays null if neither option
	 * was tapped, and it is passed to createOrder as it is.
	 */
	private String invoice;
	private TextView tv_price;
	private String shopID;
	private String money;
	private TextView tv_cpname;
	/**
	 * The minimum getWXAppSupportAPI() value the installed WeChat client must report before a
	 * PayReq is sent.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("会员中心");
		setContentView(R.layout.activity_huiyuanzhifu);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
		tv_cpname = (TextView) findViewById(R.id.tv_cpname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		et_title = (EditText) findViewById(R.id.et_title);
		et_address = (EditText) findViewById(R.id.et_address);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.hy_zf).setOnClickListener(this);
		ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		tv_no.setOnClickListener(this);
		tv_yes.setOnClickListener(this);
		// These extras are the ones HuiyuanActivity puts on its intent. money is kept both for the
		// order request and for the Alipay call.
		shopID = getIntent().getStringExtra("shopID");
		money = getIntent().getStringExtra("money");
		tv_cpname.setText(getIntent().getStringExtra("name"));
		tv_time.setText(getIntent().getStringExtra("time"));
		tv_price.setText("¥ " + money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_no: // 否
			invoice = "2";
			// Hiding the invoice form does not clear its fields, and createOrder always reads all
			// four of them.
			ll_fapiao.setVisibility(View.GONE);
			tv_no.setBackgroundResource(R.drawable.btn_yes);
			tv_yes.setBackgroundResource(R.drawable.btn_no);
			break;
		case R.id.tv_yes: // 是
			invoice = "1";
			ll_fapiao.setVisibility(View.VISIBLE);
			tv_no.setBackgroundResource(R.drawable.btn_no);
			tv_yes.setBackgroundResource(R.drawable.btn_yes);
			break;
		case R.id.hy_zf:
			loading();
			break;
		}

	}

	private void loading() {
		new MyAsyncTask<CreateOrderBean>(HyZhifuActivity.this, "") {
			@Override
			public CreateOrderBean execInBackground(Void... voids)
					throws Exception {
				// The order is created from the stored shopID and money plus the current invoice
				// choice and form text. The payment options appear only after the server returns
				// an order number.
				return RemoteImpl.getInstance().createOrder(shopID, money,
						invoice, et_title.getText().toString(),
						et_address.getText().toString(),
						et_mobile.getText().toString(),
						et_name.getText().toString());
			}

			@Override
			public void after(final CreateOrderBean result) {
				if (result != null) {
					if (result.code.equals("1")) {
						// The sheet cannot be dismissed with the back key but closes on an outside
						// touch, after which only a new tap on pay creates another order.
						ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
								HyZhifuActivity.this).builder()
								.setCancelable(false)
								.setCanceledOnTouchOutside(true);
						actionSheetDialog.addSheetItem("支付宝支付",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// The Alipay call uses the item name from the launching
										// intent, the stored amount and the server's order number
										// for this order.
										new PayDemoActivity(
												HyZhifuActivity.this, "国土在线",
												getIntent().getStringExtra(
														"name"), money,
												result.data.orderno).pay();
									}
								});
						actionSheetDialog.addSheetItem("微信支付",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										WXPay(result.data.orderno);
									}
								});
						actionSheetDialog.show();
					}
				}
			}

			@Override
			public void exception() {

			}

		}.execute();
	}
	
	@SuppressLint("HandlerLeak")
	private void WXPay(final String orderno) {
		// The app is registered with the WeChat SDK using the same id that creates the api. api is
		// rebuilt on each WeChat choice.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		api.registerApp("YOUR_WECHAT_APP_ID");

		new MyAsyncTask<WeChetMoedel>(HyZhifuActivity.this,"正在加载") {
			@Override
			public WeChetMoedel execInBackground(Void... voids) throws Exception {
				return RemoteImpl.getInstance().getWxPayParmars(orderno);
			}

			@Override
			public void after(WeChetMoedel result) {
				if (result != null && result.code.equals("1")) {
					// Every signed field comes from the server's reply for this order number.
					// packageValue is the fixed "Sign=WXPay" that the WeChat SDK expects for app
					// payments.
					PayReq req = new PayReq();
					req.appId = result.data.appid;
					req.partnerId = result.data.partnerid;
					req.prepayId = result.data.prepayid;
					req.nonceStr = result.data.noncestr;
					req.timeStamp = result.data.timestamp;
					req.packageValue = "Sign=WXPay";
					req.sign = result.data.sign;	
					// An older or missing client reports a lower level, so the user is asked to
					// install WeChat or log in instead of being sent a request.
					if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
						api.sendReq(req);
					} else {
						showShortToastMessage("请安装微信客户端或登录微信账号");
					}
				}
			}

			@Override
			public void exception() {

			}

		}.execute();
	}
}
