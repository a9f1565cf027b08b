/*
 * Shows the summary of an order that was just placed or paid, taken from the "orderList" extra. It
 * also offers a button that leads back to the orders tab of a fresh main screen.
 */
package com.selrorio.distributor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.selrorioApplication;
import com.selrorio.distributor.utils.GlobalUtil;

/**
 * 下单/支付成功：显示订单摘要（extra "orderList"），按钮进入主界面的订单标签。
 */
public class PaySuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);

		findViewById(R.id.market_detail_search).setVisibility(View.GONE);
		findViewById(R.id.market_search).setVisibility(View.GONE);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.success_submit);
		findViewById(R.id.market_detail_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		// The extra must be present; every field below reads from it.
		OrderList orderList = (OrderList) getIntent().getSerializableExtra("orderList");
		((TextView) findViewById(R.id.activity_success_marketname)).setText(orderList.getStoreName());
		((TextView) findViewById(R.id.activity_success_orderno)).setText(orderList.getOrderNo());
		((TextView) findViewById(R.id.activity_success_price)).setText("￥" + orderList.getTotalFee());
		((TextView) findViewById(R.id.activity_success_payment)).setText(
				orderList.getPayType() == GlobalUtil.PLAYMENT_COD ? "货到付款" : "在线支付");
		findViewById(R.id.activity_success_layoutbutt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关掉结算等页面，重新打开主界面并停在订单标签
				Intent intent = new Intent(PaySuccessActivity.this, MainAcitvity.class);
				// 2 is the orders tab index in MainAcitvity's fragmentArray.
				intent.putExtra("CurrentTab", 2);
				startActivity(intent);
				// startActivity only queues the launch, so the new main screen is created after
				// this handler returns; it is started before finishAll so the app still has a
				// screen to show.
				selrorioApplication.getInstance().finishAll();
			}
		});
	}
}
