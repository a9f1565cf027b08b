/*
 * Pays an existing order through WeChat or Alipay, and both routes first call the server. WeChat
 * asks URL_UNIFIEDORDER for signed prepay parameters and hands them to the WeChat API, whose
 * answer comes back in onResp. Alipay fetches a notify URL from URL_ALIPAYNOTIFYURL; aliPay then
 * runs the payment on a worker thread and parses the result on the main thread. Both success paths
 * end in toPaySuccess, and payWay, set only by choosePayWay, decides which route the pay button
 * takes.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.AlipayNotifyUrlBody;
import com.selrorio.distributor.bean.AlipayNotifyUrlInfo;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.WxZhifuBody;
import com.selrorio.distributor.bean.WxZhifuInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.selrorioApplication;
import com.selrorio.distributor.utils.Constant;
import com.selrorio.distributor.utils.GlobalUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 在线支付：显示订单（extra "orderList"），选择微信或支付宝支付。支付成功进入 PaySuccessActivity，
 * 否则提示未支付并留在本页，订单仍为待付款。
 */
public class PayMentActivity extends BaseActivity implements HttpNetProvider.CallResult, IWXAPIEventHandler {
	private static final int PAY_WEIXIN = 1;
	private static final int PAY_ALIPAY = 2;
	/**
	 * Defaults to WeChat; initView also calls choosePayWay(PAY_WEIXIN) so the icons match this
	 * value.
	 */
	private int payWay = PAY_WEIXIN;
	private OrderList orderList;
	private ImageView weixinIc, zhifuIc;
	private IWXAPI api;
	private LoadingDialog mProgressDialog;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_ment);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		mProgressDialog = new LoadingDialog(mContext);
		// Must be present, because initView reads it straight away.
		orderList = (OrderList) getIntent().getSerializableExtra("orderList");
		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
		api.registerApp(Constant.APP_ID);
		// Passes the launch intent to the WeChat API so that, if it carries a WeChat response,
		// onResp is called on this handler.
		api.handleIntent(getIntent(), this);
		initActionBar();
		initView();
	}

	private void initActionBar() {
		findViewById(R.id.market_detail_search).setVisibility(View.GONE);
		findViewById(R.id.market_search).setVisibility(View.GONE);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.order_jiesuan);
		findViewById(R.id.market_detail_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		((TextView) findViewById(R.id.pay_ment_marketname)).setText(orderList.getStoreName());
		((TextView) findViewById(R.id.pay_ment_orderno)).setText(orderList.getOrderNo());
		((TextView) findViewById(R.id.pay_ment_creattime)).setText(orderList.getCreateTime());
		((TextView) findViewById(R.id.pay_ment_price)).setText("￥" + orderList.getTotalFee());
		weixinIc = (ImageView) findViewById(R.id.activity_pay_ment_weixinic);
		zhifuIc = (ImageView) findViewById(R.id.activity_pay_ment_zhifuic);
		choosePayWay(PAY_WEIXIN);
		findViewById(R.id.activity_pay_ment_wxonclick).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosePayWay(PAY_WEIXIN);
			}
		});
		findViewById(R.id.activity_pay_ment_zfbonclick).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosePayWay(PAY_ALIPAY);
			}
		});
		findViewById(R.id.pay_ment_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (payWay == PAY_WEIXIN) {
					// Checked before any request, so no order call is made when WeChat is not
					// installed.
					if (!api.isWXAppInstalled()) {
						GlobalUtil.showToastString(mContext, R.string.wx_client_inavailable);
						return;
					}
					// The blocking dialog stays up until getResult or onFailure dismisses it.
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					WxZhifuBody body = new WxZhifuBody();
					body.setOrderNo(orderList.getOrderNo());
					body.setTrade_type("APP");
					HttpNetProvider.getInstance().HttpPost(Constant.URL_UNIFIEDORDER, body, WxZhifuInfo.class, PayMentActivity.this);
				} else {
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					// The Alipay route sends a fresh AlipayNotifyUrlBody with no fields set here;
					// the order itself is described locally in aliPay.
					HttpNetProvider.getInstance().HttpPost(Constant.URL_ALIPAYNOTIFYURL, new AlipayNotifyUrlBody(), AlipayNotifyUrlInfo.class, PayMentActivity.this);
				}
			}
		});
	}

	/**
	 * Keeps payWay and both check icons in step, so exactly one icon shows as selected.
	 */
	private void choosePayWay(int way) {
		payWay = way;
		weixinIc.setBackgroundResource(way == PAY_WEIXIN ? R.drawable.chick_change_yes : R.drawable.chick_change_no);
		zhifuIc.setBackgroundResource(way == PAY_ALIPAY ? R.drawable.chick_change_yes : R.drawable.chick_change_no);
	}

	/**
	 * 支付宝：订单信息交给 PayTask（耗时，放在子线程），结果回到主线程处理。
	 */
	private void aliPay(String notifyUrl) {
		// Builds key="value" pairs joined by &, using the store name as both subject and body.
		final String orderInfo = "out_trade_no=\"" + orderList.getOrderNo() + "\"&subject=\"" + orderList.getStoreName()
				+ "\"&body=\"" + orderList.getStoreName() + "\"&total_fee=\"" + orderList.getTotalFee()
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			public void run() {
				// pay blocks until the user finishes or leaves the payment, which is why it runs
				// off the main thread.
				final String payResult = new PayTask(PayMentActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					public void run() {
						// 返回格式 resultStatus={9000};memo={...};result={...}，9000 为支付成功
						int start = payResult.indexOf("resultStatus={");
						// 14 is the length of "resultStatus={". For "resultStatus={9000};memo={}",
						// start is 0, the closing brace is at 18, and substring(14, 18) gives
						// "9000"; a missing key gives an empty status.
						String status = start < 0 ? "" : payResult.substring(start + 14, payResult.indexOf("}", start));
						if ("9000".equals(status)) {
							toPaySuccess();
						} else {
							GlobalUtil.showToastString(mContext, R.string.pay_result_callback_msg);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Passes the same order on and finishes, so pressing back on the success screen does not
	 * return here.
	 */
	private void toPaySuccess() {
		Intent intent = new Intent(this, PaySuccessActivity.class);
		intent.putExtra("orderList", orderList);
		startActivity(intent);
		finish();
	}

	@Override
	public <T> void getResult(String url, T result) {
		// Dismissed first for every reply, whichever route sent it.
		mProgressDialog.dismiss();
		if (url.equals(Constant.URL_UNIFIEDORDER)) {
			WxZhifuInfo info = (WxZhifuInfo) result;
			if (info.resultCode == 0) {
				// 预支付参数和签名都由服务端给出
				PayReq req = new PayReq();
				req.appId = info.appId;
				req.partnerId = info.partnerId;
				req.prepayId = info.prepayId;
				req.nonceStr = info.nonceStr;
				req.timeStamp = info.timeStamp;
				req.packageValue = info.packageValue;
				req.sign = info.sign;
				// The payment result arrives later in onResp, not here.
				api.sendReq(req);
			} else {
				GlobalUtil.showToastString(mContext, R.string.get_prepayid_fail);
			}
		} else if (url.equals(Constant.URL_ALIPAYNOTIFYURL)) {
			AlipayNotifyUrlInfo info = (AlipayNotifyUrlInfo) result;
			if (info.resultCode == 0) {
				// The Alipay order is built and paid only after the notify URL arrives.
				aliPay(info.notifyUrl);
			} else {
				GlobalUtil.showToastString(mContext, R.string.get_prepayid_fail);
			}
		}
	}

	@Override
	public void onFailure(String url, Exception exception) {
		// A network failure on either route closes the dialog and leaves the order unpaid.
		mProgressDialog.dismiss();
		GlobalUtil.showToastString(mContext, R.string.net_error);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信支付结果：0 成功，其余（失败、取消）订单仍未支付。
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			toPaySuccess();
		} else {
			GlobalUtil.showToastString(mContext, R.string.pay_result_callback_msg);
		}
	}
}
