/*
 * Three steps in order: getOrderInfo on the caller's thread, PayTask.pay on a worker thread, then
 * the value from getResultStatus decides the toast and event on the UI thread.
 */
package com.evnotix.landresourcenewspaper.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付。名字叫 Activity，实际是普通类：new PayDemoActivity(...).pay()。
 * 拼好订单串后在后台线程交给支付宝 SDK，结果回到主线程提示用户；
 * 支付成功时发出 "paymoney"，JournalFragment 收到后重新取购买状态。
 */
public class PayDemoActivity {

	// 商户号和收款账号（占位，同微信的 YOUR_WECHAT_APP_ID）
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	/**
	 * Needed both to create the PayTask and to post the outcome back with runOnUiThread.
	 */
	private Activity activity;
	private String subject;
	private String body;
	private String price;
	private String orderNo;

	public PayDemoActivity(Activity activity, String subject, String body,
			String price, String orderNo) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderNo = orderNo;
	}

	public void pay() {
		// Built before the thread starts, so the worker only reads the finished string.
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 支付宝 SDK 的 pay 会阻塞，不能在主线程调用
				String result = new PayTask(activity).pay(orderInfo, true);
				final String status = getResultStatus(result);
				// The Toast and the EventBus post are both done from the main thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the exact string "9000" counts as success; a null status from an
						// unparseable result goes to the failure toast.
						if ("9000".equals(status)) {
							Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
							EventBus.getDefault().post(new EvenBusBean("paymoney"));
						} else {
							Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/** 订单串：服务器订单号、商品名、说明、金额。 */
	private String getOrderInfo() {
		// Each field is key="value" and fields are joined by &; the values are inserted as given.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/** 结果形如 resultStatus={9000};memo={...};result={...}，取出 resultStatus。 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// Example: "resultStatus={9000};memo={};result={}" splits into three parts, the first
		// matches, and the substring between the braces gives "9000".
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
