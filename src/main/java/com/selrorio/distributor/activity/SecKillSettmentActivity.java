/*
 * Shows a checkout screen for one flash-sale product and submits its order. On every resume it
 * posts the product id and user id to the server, and getResult fills prices, the store name, the
 * allowed payment and delivery options and a one-row list from the reply, keeping storeId, paytype
 * and deliverytype for the order. The header shows either a stored address or an edit form,
 * depending on a stored location type. postSubmitOrder builds the order address from whichever of
 * the two was shown, checking the phone number and storing the form values in the form case. Both
 * requests report to getResult or onFailure, which tell them apart by URL and clear the loading
 * state; a successful order opens a payment or success screen with an OrderList filled from the
 * form and the reply.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.SettlementListAdapter;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.OrderSettleAccountsForSeckillBody;
import com.selrorio.distributor.bean.OrderSettleAccountsForSeckillInfo;
import com.selrorio.distributor.bean.SecKillSubmitOrderBody;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.bean.SubmitOrderInfo;
import com.selrorio.distributor.bean.UserAddress;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.HttpNetProvider.CallResult;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener (for the submit button and, when both options are
 * offered, the payment and delivery images) and the CallResult for both HTTP requests, so all
 * shared state lives in the fields below.
 */
public class SecKillSettmentActivity extends BaseActivity implements OnClickListener, CallResult {

	private TextView mSearchText;
	private ImageView mSearchView;
	private TextView actionBarText;
	private ImageView actionBack;
	private FrameLayout noNet;
	private FrameLayout loaddingLayout;
	private LoadingDialog mProgressDialog;
	private HttpNetProvider httpNetProvider;
	private ImageloadrProvider imageloadrProvider;
	/**
	 * Copied from the product reply in getResult and sent with the order; it stays 0 if submit is
	 * tapped before that reply arrives.
	 */
	private long storeId;
	private TextView sendPrice;
	private TextView couponPrice;
	private TextView copePrice;
	private TextView yinfuPrice;
	private TextView storeNameTextView;
	private TextView totalfeeTextView;
	/**
	 * Read from the launching Intent, -1 when the extra is absent, and sent unchanged in both
	 * requests.
	 */
	private long seckillProductId;
	private TextView tijiaoButton;
	private Context mContext;
	private ListView mListView;
	private SettlementListAdapter adapter;
	/**
	 * Delivery choice sent with the order, 1 or 2. It is set from the server's allowed value in
	 * getResult and changed by onClick only when both are allowed.
	 */
	private int deliverytype;
	/**
	 * Payment choice sent with the order, GlobalUtil.PLAYMENT_COD or PLAYMENT_ONLINE; after a
	 * successful order it decides which screen opens.
	 */
	private int paytype;
	private EditText message;
	private ImageView payType1Img;
	private ImageView payType2Img;
	private ImageView deliveryType1Img;
	private ImageView deliveryType2Img;
	private TextView payType1Text;
	private TextView payType2Text;
	private TextView deliveryType1Text;
	private TextView deliveryType2Text;
	private TextView searchAddress;
	/**
	 * userAddressText, userName and userPhone are assigned only in the edit-form branch of
	 * initHeadInfo, so they stay null when a stored address is shown; postSubmitOrder reads them
	 * only in its matching branch.
	 */
	private EditText userAddressText;
	private ImageView manView;
	private ImageView womImageView;
	private EditText userPhone;
	private EditText userName;
	private TextView butStoreName;
	/**
	 * Form checkbox state. When it is true at submit, the location type is set to "1", so later
	 * checkouts show the stored address instead of the form.
	 */
	private boolean save;
	/**
	 * 0 for the man image and 1 for the woman image. It is stored through GlobalUtil as the text
	 * "0" or "1", which initHeadInfo compares with "0".
	 */
	int sex = 0;
	/**
	 * Passed to the next screen. postSubmitOrder fills its address fields and getResult adds the
	 * order data from the reply, so one instance is reused across repeated submissions.
	 */
	private OrderList orderList = new OrderList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_kill_settment);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.action_bar);
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance();
		imageloadrProvider = ImageloadrProvider.getInstance();
		mContext = this;
		mProgressDialog = new LoadingDialog(mContext);

		// When the extra is missing, seckillProductId becomes -1 and is still sent to the server
		// as is.
		if (getIntent() != null) {
			seckillProductId = getIntent().getLongExtra("seckillProductId", -1);
		}

		// All three setup calls finish before onResume sends the request, which getResult needs
		// because it writes into the views that initView looks up.
		initActionBar();
		initHeadInfo();
		initView();
	}

	private void initView() {
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		Button noNetButton = (Button)findViewById(R.id.no_net_button);
		// The button on the no-network overlay closes this screen instead of retrying the request.
		noNetButton.setText("返回上一页");
		noNetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendPrice = (TextView) findViewById(R.id.seckill_settlement_sendprice);
		couponPrice = (TextView) findViewById(R.id.seckill_settlement_couponprice);
		copePrice = (TextView) findViewById(R.id.seckill_settlement_copeprice);
		yinfuPrice = (TextView) findViewById(R.id.seckill_settlement_yingfuprice);
		storeNameTextView = (TextView) findViewById(R.id.seckill_settlement_marketname);
		totalfeeTextView = (TextView) findViewById(R.id.seckill_settlement_totalfee);
		tijiaoButton = (Button) findViewById(R.id.seckill_settlement_submit);
		tijiaoButton.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.seckill_settlement_mylist);
		message = (EditText) findViewById(R.id.seckill_settlement_message);
		payType1Text = (TextView) findViewById(R.id.seckill_settlement_onlinepayt);
		payType2Text = (TextView) findViewById(R.id.seckill_settlement_deliverypayt);
		deliveryType1Text = (TextView) findViewById(R.id.seckill_settlement_onlinepaywayt);
		deliveryType2Text = (TextView) findViewById(R.id.seckill_settlement_deliverypaywayt);
		payType1Img = (ImageView) findViewById(R.id.seckill_settlement_onlinepay);
		payType2Img = (ImageView) findViewById(R.id.seckill_settlement_deliverypay);
		deliveryType1Img = (ImageView) findViewById(R.id.seckill_settlement_onlinepayway);
		deliveryType2Img = (ImageView) findViewById(R.id.seckill_settlement_deliverypayway);
		butStoreName = (TextView) findViewById(R.id.seckill_settlement_buttom_storename);
	}

	@Override
	protected void onResume() {
		// Fetching on every resume means that returning from another screen reloads the product,
		// rebuilds the one-row list and sets paytype and deliverytype back to the defaults
		// getResult picks. The call is asynchronous, so super.onResume runs before any reply.
		getOrderSettleAccounts();
		super.onResume();
	}

	private void getOrderSettleAccounts() {

		OrderSettleAccountsForSeckillBody body = new OrderSettleAccountsForSeckillBody();
		body.setSeckillProductId(seckillProductId);
		body.setUserId(GlobalUtil.getUserId(mContext));
		// The reply reaches getResult, which matches on this exact URL string, so changing one
		// string without the other leaves the reply unhandled. Failures go to onFailure.
		httpNetProvider.HttpPost("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI", body, OrderSettleAccountsForSeckillInfo.class, this);

	}

	private void postSubmitOrder() {
		// The dialog cannot be cancelled while the order request is in flight. Only getResult,
		// onFailure and the invalid-phone path below dismiss it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		SecKillSubmitOrderBody submitOrderBody = new SecKillSubmitOrderBody();
		submitOrderBody.setOrderSource(1);
		submitOrderBody.setCouponNo("");
		submitOrderBody.setDeliveryType(deliverytype);
		submitOrderBody.setPayType(paytype);
		submitOrderBody.setStoreId(storeId);
		submitOrderBody.setSeckillProductId(seckillProductId);
		UserAddress userAddress = new UserAddress();
		// Location type "1" means an address was stored earlier and is shown read-only in the
		// header. The order then takes every address field from stored values and asks the server
		// not to save it again. Integer.parseInt throws NumberFormatException if the stored sex is
		// not numeric text.
		if (GlobalUtil.getLocationType(mContext).equals("1")) {
			submitOrderBody.setSaveAddress(false);
			userAddress.setNickname(GlobalUtil.getLocationNickName(mContext));
			userAddress.setSex(Integer.parseInt(GlobalUtil.getLocationSex(mContext)));
			userAddress.setUserPhone(GlobalUtil.getLocationUserPhone(mContext));
			userAddress.setCity(GlobalUtil.getLocationCity(mContext));
			userAddress.setDistrict(GlobalUtil.getLocationDistrict(mContext));
			userAddress.setStreet(GlobalUtil.getLocationStreetName(mContext));
			userAddress.setUserAddress(GlobalUtil.getLocationUserAddress(mContext));
			userAddress.setLat(GlobalUtil.getLocationLat(mContext));
			userAddress.setLng(GlobalUtil.getLocationLng(mContext));
			userAddress.setProvince(GlobalUtil.getLocationProvince(mContext));
		} else {
			// 不保存做一单地址
			userAddress.setCity(GlobalUtil.getLocationCity(mContext));
			userAddress.setDistrict(GlobalUtil.getLocationDistrict(mContext));
			userAddress.setStreet(GlobalUtil.getLocationStreetName(mContext));
			userAddress.setUserPhone(userPhone.getText().toString().trim());
			if (GlobalUtil.isValidPhone(userPhone.getText().toString().trim())) {
				userAddress.setNickname(userName.getText().toString().trim());
				userAddress.setProvince(GlobalUtil.getLocationProvince(mContext));
				userAddress.setSex(sex);
				userAddress.setLat(GlobalUtil.getLocationLat(mContext));
				userAddress.setLng(GlobalUtil.getLocationLng(mContext));

				// The form values are stored before the request is sent, so they stay stored even
				// if the order later fails.
				GlobalUtil.setLocationNickName(mContext, userName.getText().toString().trim());
				GlobalUtil.setLocationUserPhone(mContext, userPhone.getText().toString().trim());
				GlobalUtil.setLocationSex(mContext, sex + "");
				GlobalUtil.setLocationUserAddress(mContext, userAddressText.getText().toString().trim());

				// Setting type "1" moves the next submit and the next header setup to the
				// stored-address branch, which reads exactly the values written just above.
				if (save) {
					GlobalUtil.setLocationType(mContext, "1");
				}
				userAddress.setUserAddress(userAddressText.getText().toString().trim());
				submitOrderBody.setSaveAddress(save);
			} else {
				GlobalUtil.showToastString(SecKillSettmentActivity.this, R.string.phone_invalid);
				mProgressDialog.dismiss();
				return;
			}
		}

		// The address is copied into orderList here because the order reply handled in getResult
		// supplies only store, number, time, fee and pay type.
		orderList.province = userAddress.getProvince();
		orderList.city = userAddress.getCity();
		orderList.district = userAddress.getDistrict();
		orderList.street = userAddress.getStreet();
		orderList.userAddress = userAddress.getUserAddress();
		orderList.userPhone = userAddress.getUserPhone();
		orderList.nickname = userAddress.getNickname();

		submitOrderBody.setUserAddress(userAddress);
		submitOrderBody.setUserId(GlobalUtil.getUserId(mContext));
		submitOrderBody.setUserLeaveMessage(message.getText().toString().trim());
		// The reply is handled in the second branch of getResult, which also dismisses the dialog
		// shown at the top of this method.
		httpNetProvider.HttpPost("/order/v2/commitOrderForSeckillV2", submitOrderBody, SubmitOrderInfo.class, this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.seckill_settlement_submit:
			postSubmitOrder();
			break;
		case R.id.seckill_settlement_onlinepay:
			// The first payment image selects PLAYMENT_COD and the second PLAYMENT_ONLINE. Their
			// listeners are attached only when the product allows both (value 12), so only then do
			// these cases run. The inequality check skips redrawing when the tapped option is
			// already selected.
			if (paytype != GlobalUtil.PLAYMENT_COD) {
				paytype = GlobalUtil.PLAYMENT_COD;
				payType1Img.setBackgroundResource(R.drawable.chick_change_yes);
				payType2Img.setBackgroundResource(R.drawable.chick_change_no);
			}
			break;
		case R.id.seckill_settlement_deliverypay:
			if (paytype != GlobalUtil.PLAYMENT_ONLINE) {
				paytype = GlobalUtil.PLAYMENT_ONLINE;
				payType1Img.setBackgroundResource(R.drawable.chick_change_no);
				payType2Img.setBackgroundResource(R.drawable.chick_change_yes);
			}
			break;
		case R.id.seckill_settlement_onlinepayway:
			// Delivery follows the same pattern: the first image sets 1 and the second sets 2.
			// These cases are reachable only after getResult saw delivery type 12.
			if (deliverytype != 1) {
				deliverytype = 1;
				deliveryType1Img.setBackgroundResource(R.drawable.chick_change_yes);
				deliveryType2Img.setBackgroundResource(R.drawable.chick_change_no);
			}
			break;
		case R.id.seckill_settlement_deliverypayway:
			if (deliverytype != 2) {
				deliverytype = 2;
				deliveryType1Img.setBackgroundResource(R.drawable.chick_change_no);
				deliveryType2Img.setBackgroundResource(R.drawable.chick_change_yes);
			}
			break;
		default:
			break;
		}
	}

	private void initHeadInfo() {

		// 已保存地址时显示保存的地址
		if (GlobalUtil.getLocationType(mContext).equals("1")) {
			ImageView imageView = (ImageView) findViewById(R.id.shop_car_head_seximg);
			if (GlobalUtil.getLocationSex(mContext).equals("0")) {
				imageView.setBackgroundResource(R.drawable.ic_man_114);
			} else {
				imageView.setBackgroundResource(R.drawable.ic_woman_114);
			}

			ImageView townImageView = (ImageView) findViewById(R.id.shop_car_head__jiantou);
			townImageView.setVisibility(View.GONE);

			LinearLayout one = (LinearLayout) findViewById(R.id.activity_settlement_headzero);
			one.setVisibility(View.VISIBLE);
			TextView nickName = (TextView) findViewById(R.id.shop_car_head__nickname);
			nickName.setText(GlobalUtil.getLocationNickName(mContext));
			TextView userPhone = (TextView) findViewById(R.id.shop_car_head__phone);
			userPhone.setText(GlobalUtil.getLocationUserPhone(mContext));
			TextView address = (TextView) findViewById(R.id.shop_car_head_address);
			address.setText(GlobalUtil.getLocationCity(mContext) + GlobalUtil.getLocationDistrict(mContext) + GlobalUtil.getLocationStreetName(mContext));
		} else {// 显示编辑的地址

			LinearLayout two = (LinearLayout) findViewById(R.id.activity_settlement_headone);
			two.setVisibility(View.VISIBLE);

			userAddressText = (EditText) findViewById(R.id.shop_car_list_head_else_detailaddress);
			userName = (EditText) findViewById(R.id.shop_car_list_head_else_username);
			userPhone = (EditText) findViewById(R.id.shop_car_list_head_else_userphone);
			// The phone field is prefilled with the account's phone number. The name and
			// detail-address fields start as the layout leaves them.
			userPhone.setText(GlobalUtil.getUserPhone(mContext));

			manView = (ImageView) findViewById(R.id.shop_car_list_head_else_man);
			manView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap acts only on a change: tapping the man image when sex is already 0
					// does nothing. The woman listener mirrors this with 1.
					if (sex != 0) {
						sex = 0;
						manView.setBackgroundResource(R.drawable.chick_change_yes);
						womImageView.setBackgroundResource(R.drawable.chick_change_no);
					}
				}
			});
			womImageView = (ImageView) findViewById(R.id.shop_car_list_head_else_woman);
			womImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sex == 0) {
						sex = 1;
						manView.setBackgroundResource(R.drawable.chick_change_no);
						womImageView.setBackgroundResource(R.drawable.chick_change_yes);
					}
				}
			});
			searchAddress = (TextView) findViewById(R.id.shop_car_list_head_else_search);
			searchAddress.setText(GlobalUtil.getLocationCity(mContext) + " " + GlobalUtil.getLocationDistrict(mContext) + " " + GlobalUtil.getLocationStreetName(mContext));

			// save starts as false on each header setup. It stays false at submit unless the user
			// taps the save image.
			save = false;
			final ImageView saveImageView = (ImageView) findViewById(R.id.shop_car_list_head_else_save);
			saveImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (save) {
						save = false;
						saveImageView.setBackgroundResource(R.drawable.chick_change_no);
					} else {
						save = true;
						saveImageView.setBackgroundResource(R.drawable.chick_change_yes);
					}
				}
			});
		}
	}

	private void initActionBar() {
		// The shared action bar's search controls are hidden and the title is set. The back arrow
		// finishes the screen.
		mSearchView = (ImageView) findViewById(R.id.market_detail_search);
		mSearchText = (TextView) findViewById(R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionbar_title);
		actionBarText.setText(R.string.order_settlement);
		actionBack = (ImageView) findViewById(R.id.market_detail_back);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public <T> void getResult(String url, T result) {
		// Replies are told apart by URL, and result is cast to the class that was passed with that
		// URL in HttpPost.
		if (url.equals("/seckillProduct/getSeckillProductByUserIdAndSeckillProductIdAPI")) {
			OrderSettleAccountsForSeckillInfo info = (OrderSettleAccountsForSeckillInfo) result;
			// resultCode 0 means success. Any other code only shows a toast and leaves prices,
			// options and storeId as they were.
			if (info.getResultCode() == 0) {

				storeId = info.getSeckillProduct().getStoreId();

				// The product price is shown with a "￥" prefix in three views with no quantity or
				// coupon arithmetic; a price of 9.9 shows "￥9.9" in each.
				copePrice.setText("￥" + info.getSeckillProduct().getPrice());
				yinfuPrice.setText("￥" + info.getSeckillProduct().getPrice());
				storeNameTextView.setText(info.getSeckillProduct().getStoreName());
				totalfeeTextView.setText("￥" + info.getSeckillProduct().getPrice());
				butStoreName.setText(info.getSeckillProduct().getStoreName());

				// 设置支付方式
				if (info.getSeckillProduct().getPayType() == GlobalUtil.PLAYMENT_COD) {
					paytype = GlobalUtil.PLAYMENT_COD;
					payType1Img.setBackgroundResource(R.drawable.chick_change_yes);
					payType1Img.setVisibility(View.VISIBLE);
					payType1Text.setVisibility(View.VISIBLE);
					payType2Img.setVisibility(View.GONE);
					payType2Text.setVisibility(View.GONE);
				} else if (info.getSeckillProduct().getPayType() == GlobalUtil.PLAYMENT_ONLINE) {
					paytype = GlobalUtil.PLAYMENT_ONLINE;
					payType2Img.setBackgroundResource(R.drawable.chick_change_yes);
					payType2Img.setVisibility(View.VISIBLE);
					payType2Text.setVisibility(View.VISIBLE);
					payType1Img.setVisibility(View.GONE);
					payType1Text.setVisibility(View.GONE);
				} else if (info.getSeckillProduct().getPayType() == 12) { // 都支持
					paytype = GlobalUtil.PLAYMENT_COD;
					payType1Img.setBackgroundResource(R.drawable.chick_change_yes);
					payType2Img.setBackgroundResource(R.drawable.chick_change_no);
					payType1Img.setVisibility(View.VISIBLE);
					payType1Text.setVisibility(View.VISIBLE);
					payType2Img.setVisibility(View.VISIBLE);
					payType2Text.setVisibility(View.VISIBLE);
					payType1Img.setOnClickListener(this);
					payType2Img.setOnClickListener(this);
				}

				// 设置物流方式
				if (info.getSeckillProduct().getDeliveryType() == 1) {
					deliverytype = 1;
					deliveryType1Img.setBackgroundResource(R.drawable.chick_change_yes);
					deliveryType1Img.setVisibility(View.VISIBLE);
					deliveryType1Text.setVisibility(View.VISIBLE);
					deliveryType2Img.setVisibility(View.GONE);
					deliveryType2Text.setVisibility(View.GONE);
				} else if (info.getSeckillProduct().getDeliveryType() == 2) {
					deliverytype = 2;
					deliveryType2Img.setBackgroundResource(R.drawable.chick_change_yes);
					deliveryType2Img.setVisibility(View.VISIBLE);
					deliveryType2Text.setVisibility(View.VISIBLE);
					deliveryType1Img.setVisibility(View.GONE);
					deliveryType1Text.setVisibility(View.GONE);
				} else if (info.getSeckillProduct().getDeliveryType() == 12) { // 都支持
					deliverytype = 1;
					deliveryType1Img.setBackgroundResource(R.drawable.chick_change_yes);
					deliveryType2Img.setBackgroundResource(R.drawable.chick_change_no);
					deliveryType1Img.setVisibility(View.VISIBLE);
					deliveryType1Text.setVisibility(View.VISIBLE);
					deliveryType2Img.setVisibility(View.VISIBLE);
					deliveryType2Text.setVisibility(View.VISIBLE);
					deliveryType1Img.setOnClickListener(this);
					deliveryType2Img.setOnClickListener(this);
				}

				// The adapter gets a single row with the count fixed at 1 and the product's name
				// and price.
				ShoppingCarts shoppingCarts = new ShoppingCarts();
				shoppingCarts.setProductName(info.getSeckillProduct().getName());
				shoppingCarts.setCount(1);
				shoppingCarts.setPrice(info.getSeckillProduct().getPrice());
				List<ShoppingCarts> shoppingCart = new ArrayList<ShoppingCarts>();
				shoppingCart.add(shoppingCarts);
				adapter = new SettlementListAdapter(mContext, shoppingCart);
				mListView.setAdapter(adapter);
			} else {
				GlobalUtil.showToastString(mContext, R.string.get_seckill_error);
			}

		} else if (url.equals("/order/v2/commitOrderForSeckillV2")) {
			SubmitOrderInfo submitOrderInfo = (SubmitOrderInfo) result;
			// The next screen is chosen from the local paytype, not from the pay type in the
			// reply: online goes to PayMentActivity and anything else goes to PaySuccessActivity.
			// This activity is not finished, so it stays on the back stack.
			if (submitOrderInfo.resultCode == 0) {
				orderList.setStoreName(submitOrderInfo.storeName);
				orderList.setOrderNo(submitOrderInfo.orderNo);
				orderList.setCreateTime(submitOrderInfo.createTime);
				orderList.setTotalFee(submitOrderInfo.totalFee);
				orderList.setPayType(submitOrderInfo.payType);
				if (paytype == GlobalUtil.PLAYMENT_ONLINE) {
					Intent intent = new Intent();
					intent.setClass(this, PayMentActivity.class);
					intent.putExtra("orderList", orderList);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, PaySuccessActivity.class);
					intent.putExtra("orderList", orderList);
					startActivity(intent);
				}
			} else {
				Toast.makeText(mContext, submitOrderInfo.errorMes, Toast.LENGTH_SHORT).show();
			}
		}
		// This runs for both URLs and for error result codes, so the loading layout and the
		// non-cancelable dialog are always cleared once a reply arrives.
		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(String url, Exception e) {
		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// The no-network overlay appears only when the device reports no connection. Other
		// failures just clear the loading state with no message.
		if (!GlobalUtil.checkNetworkState(mContext)) {
			noNet.setVisibility(View.VISIBLE);
		}
	}
}
