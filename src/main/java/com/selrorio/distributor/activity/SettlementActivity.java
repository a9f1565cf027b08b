/*
 * Runs the order-checkout screen for one store: it loads the cart summary and the usable-coupon
 * count from the server, lets the user pick online payment or cash on delivery and a coupon, and
 * submits the order. onCreate builds the views and fires the two requests. Each reply and the
 * order commit come back through getResult, which dispatches on the request path. A submitted
 * order's details are gathered into orderList and passed to either the payment screen or the
 * success screen, depending on the chosen pay type. Shared fields such as onlinePayType,
 * couponCash and copePriceFloat carry the user's choices between the click handlers and
 * postSubmitOrder.
 */
package com.selrorio.distributor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.adapter.SettlementListAdapter;
import com.selrorio.distributor.bean.OrderList;
import com.selrorio.distributor.bean.OrderSettleAccountsBody;
import com.selrorio.distributor.bean.OrderSettleAccountsInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.bean.SubmitOrderBody;
import com.selrorio.distributor.bean.SubmitOrderInfo;
import com.selrorio.distributor.bean.UserAbleCouponInfo;
import com.selrorio.distributor.bean.UserAddress;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.DoubleUtil;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.selrorioApplication;

import java.util.List;

public class SettlementActivity extends BaseActivity implements
		View.OnClickListener, HttpNetProvider.CallResult {

	private static String TAG = SettlementActivity.class.getSimpleName();
	/**
	 * COMMIT_ORDER_SUCCESS and SHOPPING_CART_LIST_SUCCESS are both 0, but they are compared
	 * against the resultCode of different replies, so sharing the value is harmless.
	 */
	private static final int COMMIT_ORDER_SUCCESS = 0;
	private static final int SHOPPING_CART_LIST_SUCCESS = 0;
	private static final int SHOPPING_CART_LIST_FAIL = -1;
	int index = -1;
	int payType = GlobalUtil.PLAYMENT_COD; // 支付方式，1代表货到付款，2代表在线支付
	/**
	 * The click handler keeps onlinePayType and deliveryPayType opposite (one is 1, the other 0);
	 * postSubmitOrder derives payType from onlinePayType alone.
	 */
	int onlinePayType = 1;// 在线支付
	int deliveryPayType = 0;// 货到付款
	private String province;
	String district = "";
	int sex = 0; // 性别 0代表男性，1代表女性
	private ListView mListView;
	private List<ShoppingCarts> shoppingCart;
	private LoadingDialog mProgressDialog;
	private EditText message;// 用户留言
	private Button tijiaoButton;
	private FrameLayout loaddingLayout;
	private FrameLayout noNet;
	private HttpNetProvider httpNetProvider;
	Context mContext;
	private long storeId;
	private int deliveryType;
	private EditText userPhone;
	private EditText userName;
	private ImageView manView;
	private ImageView womImageView;
	private EditText userAddressText;
	private TextView searchAddress;
	/**
	 * Set only by the save-address toggle in the editable header; when true at submit, the typed
	 * address becomes the stored default.
	 */
	private boolean save;
	private ImageView jiantouImg;
	private ImageView onlineImg;
	private ImageView deliverImg;
	private TextView storeNameTextView;
	private TextView totalfeeTextView;
	private TextView sendPrice;
	private TextView couponPrice;
	private TextView copePrice;
	private TextView yinfuPrice;
	private SettlementListAdapter adapter;
	/**
	 * Stays null until the settle-accounts reply arrives, so the price recalculations check it
	 * before reading the total fee.
	 */
	private OrderSettleAccountsInfo mOrderSettleAccountsInfo;
	private ImageView mSearchView;
	private TextView mSearchText;
	private ImageView actionBack;
	private TextView actionBarText;
	private String couponNo = "";// 优惠券编号
	/**
	 * Set from the coupon screen's result and reset to 0 when cash on delivery is chosen; it is
	 * subtracted from the total fee to get copePriceFloat.
	 */
	private float couponCash;
	/**
	 * Recomputed only when a coupon is applied or cash on delivery is chosen; the settle-accounts
	 * reply shows the total fee directly without touching this field.
	 */
	private double copePriceFloat;// 应付的钱
	private TextView couponButtontext;
	private TextView couponCount;
	private TextView butStoreName;

	/**
	 * Filled in two stages: postSubmitOrder copies the address fields, then a successful commit
	 * reply adds the order number, fee and pay type before it is passed on.
	 */
	private OrderList orderList = new OrderList();

	/**
	 * Reads storeid and deliveryType from the launching intent, each defaulting to -1 when absent.
	 * initView must run before the two requests because they show loaddingLayout, which initView
	 * assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement);
		mTintManager.setStatusBarTintEnabled(true);// 打开沉浸式状态栏
		mTintManager.setStatusBarTintResource(R.color.action_bar);// 设置系统栏状态栏颜色
		selrorioApplication.getInstance().addActivity(this);
		httpNetProvider = HttpNetProvider.getInstance(); // 获取单例网络请求服务
		mContext = this;
		mProgressDialog = new LoadingDialog(mContext);
		if (getIntent() != null) {

			storeId = getIntent().getLongExtra("storeid", -1);
			deliveryType = getIntent().getIntExtra("deliveryType", -1);
		}
		initActionBar();
		initHeadInfo();
		initView();
		getProductCarts();
		getCouponUsers();
	}

	// 获取收货地址
	private void initHeadInfo() {

		// Location type "1" means an address was saved earlier, so it is shown read-only; any
		// other value shows the editable form. postSubmitOrder uses the same test, and the form
		// fields it reads are assigned only in the else branch here.
		if (GlobalUtil.getLocationType(mContext).equals("1")) {
			ImageView sexImageView;
			sexImageView = (ImageView) findViewById(R.id.shop_car_head_seximg);
			if (GlobalUtil.getLocationSex(mContext).equals("0")) {
				sexImageView.setBackgroundResource(R.drawable.ic_man_114);
			}else {
				sexImageView.setBackgroundResource(R.drawable.ic_woman_114);
			}

			ImageView jiantouImageView = (ImageView) findViewById(R.id.shop_car_head__jiantou);
			jiantouImageView.setVisibility(View.GONE);

			LinearLayout getLinearLayout = (LinearLayout) findViewById(R.id.activity_settlement_headzero);
			getLinearLayout.setVisibility(View.VISIBLE);

			TextView nickNameTextView = (TextView) findViewById(R.id.shop_car_head__nickname);
			nickNameTextView.setText(GlobalUtil.getLocationNickName(mContext));

			TextView userPhoneTextView = (TextView) findViewById(R.id.shop_car_head__phone);
			userPhoneTextView.setText(GlobalUtil.getLocationUserPhone(mContext));

			TextView userAddressTextView = (TextView) findViewById(R.id.shop_car_head_address);
			userAddressTextView
					.setText(GlobalUtil.getLocationCity(mContext)
							+ GlobalUtil.getLocationDistrict(mContext)
							+ GlobalUtil.getLocationStreetName(mContext));
		} else {
			// Editable form: the phone field is prefilled with the account phone and the search
			// line with the current city, district and street.
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_settlement_headone);
			linearLayout.setVisibility(View.VISIBLE);
			userAddressText = (EditText) findViewById(R.id.shop_car_list_head_else_detailaddress);
			userName = (EditText) findViewById(R.id.shop_car_list_head_else_username);
			userPhone = (EditText) findViewById(R.id.shop_car_list_head_else_userphone);
			userPhone.setText(GlobalUtil.getUserPhone(mContext));
			manView = (ImageView) findViewById(R.id.shop_car_list_head_else_man);
			manView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping "man" changes nothing if sex is already 0; otherwise it sets 0 and
					// swaps the two check images.
					if (sex == 0) {
						return;
					} else {
						sex = 0;
						manView.setBackgroundResource(R.drawable.chick_change_yes);
						womImageView
								.setBackgroundResource(R.drawable.chick_change_no);
					}

				}
			});
			womImageView = (ImageView) findViewById(R.id.shop_car_list_head_else_woman);
			womImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirror of the man handler: only a change from 0 to 1 sets the state and
					// swaps the images.
					if (sex == 0) {
						sex = 1;
						manView.setBackgroundResource(R.drawable.chick_change_no);
						womImageView
								.setBackgroundResource(R.drawable.chick_change_yes);
					} else {
						return;
					}

				}
			});
			searchAddress = (TextView) findViewById(R.id.shop_car_list_head_else_search);
			searchAddress.setText(GlobalUtil.getLocationCity(mContext) + " "
					+ GlobalUtil.getLocationDistrict(mContext) + " "
					+ GlobalUtil.getLocationStreetName(mContext));
			// The save toggle starts off on every visit; each tap flips both the flag and its
			// check image.
			save = false;
			final ImageView saveImageView = (ImageView) findViewById(R.id.shop_car_list_head_else_save);
			saveImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (save) {
						save = false;
						saveImageView
								.setBackgroundResource(R.drawable.chick_change_no);
					} else {
						save = true;
						saveImageView
								.setBackgroundResource(R.drawable.chick_change_yes);
					}
				}
			});
		}
	}

	private void initActionBar() {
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

	/**
	 * Asks the server for the coupons usable at this store; getResult turns the reply into the
	 * "N张可用" label.
	 */
	private void getCouponUsers() {
		loaddingLayout.setVisibility(View.VISIBLE);
		OrderSettleAccountsBody orderSettleAccountsBody = new OrderSettleAccountsBody();
		orderSettleAccountsBody.setUserId(GlobalUtil.getUserId(mContext));
		orderSettleAccountsBody.setStoreId(storeId);
		httpNetProvider.HttpPost("/coupon/getUsableCoupon", orderSettleAccountsBody,
				UserAbleCouponInfo.class, this);
	}

	/**
	 * Requests the settle-accounts summary (cart lines, total fee, store name) for this user and
	 * store.
	 */
	private void getProductCarts() {
		loaddingLayout.setVisibility(View.VISIBLE);
		OrderSettleAccountsBody orderSettleAccountsBody = new OrderSettleAccountsBody();
		orderSettleAccountsBody.setUserId(GlobalUtil.getUserId(mContext));
		orderSettleAccountsBody.setStoreId(storeId);
		httpNetProvider.HttpPost("/order/v2/orderSettleAccounts",
				orderSettleAccountsBody, OrderSettleAccountsInfo.class, this);
	}

	private void initView() {
		loaddingLayout = (FrameLayout) findViewById(R.id.loadding);
		noNet = (FrameLayout) findViewById(R.id.not_net);
		Button noNetButton = (Button) findViewById(R.id.no_net_button);
		noNetButton.setText("返回上一页");
		noNetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		couponButtontext = (TextView) findViewById(R.id.activity_settlement_coupontext);
		couponCount = (TextView) findViewById(R.id.activity_settlement_couponcount);
		LinearLayout couponButton = (LinearLayout) findViewById(R.id.activity_settlement_couponButton);
		couponButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The coupon picker is blocked while the label reads "不可使用", which the pay-type
				// handler sets when cash on delivery is chosen.
				if (couponButtontext.getText().toString().trim().equals("不可使用")) {
					return;
				} else {
					Intent i = new Intent(SettlementActivity.this,
							ActivityCoupon.class);// 跳转到优惠券页面
					i.putExtra("storeid", storeId);
					// Request code 3 must match the check in onActivityResult, which also expects
					// result code 4 from the coupon screen.
					SettlementActivity.this.startActivityForResult(i, 3);// 为了获取可用优惠券编号和可用优惠券金额

				}
			}
		});

		sendPrice = (TextView) findViewById(R.id.activity_settlement_sendprice);
		couponPrice = (TextView) findViewById(R.id.activity_settlement_couponprice);
		copePrice = (TextView) findViewById(R.id.activity_settlement_copeprice);
		yinfuPrice = (TextView) findViewById(R.id.activity_settlement_yingfuprice);
		storeNameTextView = (TextView) findViewById(R.id.activity_settlement_marketname);
		totalfeeTextView = (TextView) findViewById(R.id.activity_settlement_totalfee);
		tijiaoButton = (Button) findViewById(R.id.activity_settlement_submit);
		tijiaoButton.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.activity_settlement_mylist);
		message = (EditText) findViewById(R.id.activity_settlement_message);
		jiantouImg = (ImageView) findViewById(R.id.activity_settlement_jiantou);
		onlineImg = (ImageView) findViewById(R.id.activity_settlement_onlinepay);
		deliverImg = (ImageView) findViewById(R.id.activity_settlement_deliverypay);
		butStoreName = (TextView) findViewById(R.id.activity_settlement_buttom_storename);
		// Sets the initial check images from the field defaults, so online payment starts selected
		// and cash on delivery unselected.
		if (onlinePayType == 1) {
			onlineImg.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			onlineImg.setBackgroundResource(R.drawable.chick_change_no);
		}

		if (deliveryPayType == 1) {
			deliverImg.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			deliverImg.setBackgroundResource(R.drawable.chick_change_no);
		}
		onlineImg.setOnClickListener(this);
		deliverImg.setOnClickListener(this);

		getProductCarts();
	}

	/**
	 * Handles the two pay-type check images and the submit button. Selecting online restores the
	 * coupon label and arrow. Selecting cash on delivery also clears any chosen coupon and
	 * reprices the order.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.activity_settlement_onlinepay:
			// Acts only when online payment is not already selected, then switches the selection
			// to online and re-enables the coupon entry.
			if (onlinePayType != 1) {
				if (onlinePayType == 1) {
					onlinePayType = 0;
					onlineImg.setBackgroundResource(R.drawable.chick_change_no);
					deliveryPayType = 1;
					deliverImg
							.setBackgroundResource(R.drawable.chick_change_yes);
					couponCount.setVisibility(View.INVISIBLE);
					couponButtontext.setText("不可使用");

				} else if (onlinePayType != 1) {
					couponCount.setVisibility(View.VISIBLE);
					couponButtontext.setText("未使用");
					deliveryPayType = 0;
					deliverImg.setBackgroundResource(R.drawable.chick_change_no);
					onlinePayType = 1;
					onlineImg
							.setBackgroundResource(R.drawable.chick_change_yes);
					jiantouImg.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.activity_settlement_deliverypay:
			// Acts only when cash on delivery is not already selected; with deliveryPayType at 0
			// it takes the first branch below.
			if (deliveryPayType != 1) {// 货到付款选择
				if (deliveryPayType == 0) {
					onlinePayType = 0;
					onlineImg.setBackgroundResource(R.drawable.chick_change_no);
					deliveryPayType = 1;
					deliverImg
							.setBackgroundResource(R.drawable.chick_change_yes);

					// 设置优惠劵使用失效
					couponCash = 0;
					couponNo = "";
					// Reads mOrderSettleAccountsInfo, which holds an account only once the
					// settle-accounts reply has arrived with one.
					if (mOrderSettleAccountsInfo != null && mOrderSettleAccountsInfo.getOrderSettleAccount() != null)
						copePriceFloat = DoubleUtil.sub(
								mOrderSettleAccountsInfo.getOrderSettleAccount()
										.getTotalFee(), couponCash);

					// The displayed coupon discount, the payable amount and the bottom-bar amount
					// are reset together, so they always show the same uncouponed total.
					couponPrice.setText("-￥0.00");
					couponButtontext.setTextColor(getResources().getColor(
							R.color.text_color_marketlist));
					copePrice.setText("￥"
							+ DoubleUtil.round(copePriceFloat, 2));
					yinfuPrice.setText("￥"
							+ DoubleUtil.round(copePriceFloat, 2));
					couponCount.setVisibility(View.INVISIBLE);
					couponButtontext.setText("不可使用");
					// Hiding the arrow, together with the "不可使用" label, is what signals that
					// coupons cannot be used for this pay type.
					jiantouImg.setVisibility(View.INVISIBLE);
				} else {
					couponCount.setVisibility(View.VISIBLE);
					couponButtontext.setText("未使用");
					deliveryPayType = 0;
					deliverImg.setBackgroundResource(R.drawable.chick_change_no);
					onlinePayType = 1;
					onlineImg.setBackgroundResource(R.drawable.chick_change_yes);
				}

			}
			break;
		// Submit goes straight to postSubmitOrder, which shows a non-cancellable progress dialog
		// until a reply or failure dismisses it.
		case R.id.activity_settlement_submit:
			postSubmitOrder();
			break;
		default:
			break;
		}
	}

	// 使用优惠券效果

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies a coupon picked on the coupon screen: stores its number and cash, reprices the
		// order, and marks the coupon label and discount in red.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4) {
			if (requestCode == 3) {
				// A missing couponCash extra reads as 0, which leaves the payable amount equal to
				// the total fee.
				couponCash = data.getFloatExtra("couponCash", 0);
				couponNo = data.getStringExtra("couponNo");
				couponPrice.setText("-￥" + couponCash);
				if (mOrderSettleAccountsInfo != null && mOrderSettleAccountsInfo.getOrderSettleAccount() != null)
					copePriceFloat = DoubleUtil.sub(
							mOrderSettleAccountsInfo.getOrderSettleAccount()
									.getTotalFee(), couponCash);// 减去优惠券
				copePrice.setText("￥"
						+ DoubleUtil.round(copePriceFloat, 2));
				yinfuPrice.setText("￥"
						+ DoubleUtil.round(copePriceFloat, 2));
				couponButtontext.setText("-￥" + couponCash);
				couponButtontext.setTextColor(Color.RED);
				couponCount.setVisibility(View.GONE);
				couponPrice.setTextColor(Color.RED);

			}

		}
	}

	/**
	 * Builds and sends the commit request. The address comes either from the stored location (type
	 * "1") or from the editable form, using the same test as initHeadInfo.
	 */
	private void postSubmitOrder() {
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// payType is recomputed on every submit from the current selection, so its field default
		// matters only until the first submit.
		if (onlinePayType == 1) {
			payType = GlobalUtil.PLAYMENT_ONLINE;
		} else {
			payType = GlobalUtil.PLAYMENT_COD;
		}
		SubmitOrderBody submitOrderBody = new SubmitOrderBody();
		submitOrderBody.setOrderSource(1);
		submitOrderBody.setCouponNo(couponNo);
		submitOrderBody.setDeliveryType(deliveryType);
		submitOrderBody.setPayType(payType);
		submitOrderBody.setStoreId(storeId);
		UserAddress userAddress = new UserAddress();
		if (GlobalUtil.getLocationType(mContext).equals("1")) {
			submitOrderBody.setSaveAddress(false);
			userAddress.setNickname(GlobalUtil.getLocationNickName(mContext));
			userAddress.setSex(Integer.parseInt(GlobalUtil
					.getLocationSex(mContext)));
			userAddress.setUserPhone(GlobalUtil.getLocationUserPhone(mContext));
			userAddress.setCity(GlobalUtil.getLocationCity(mContext));
			userAddress
					.setDistrict(GlobalUtil.getLocationDistrict(mContext));
			userAddress.setStreet(GlobalUtil.getLocationStreetName(mContext));
			userAddress.setUserAddress(GlobalUtil.getLocationUserAddress(mContext));
			userAddress.setLat(GlobalUtil.getLocationLat(mContext));
			userAddress.setLng(GlobalUtil.getLocationLng(mContext));
			userAddress.setProvince(GlobalUtil.getLocationProvince(mContext));
		} else {
			// City, district and street always come from the stored location; only the name,
			// phone, sex and detail address come from the form.
			userAddress.setCity(GlobalUtil.getLocationCity(mContext));
			userAddress.setDistrict(GlobalUtil.getLocationDistrict(mContext));
			userAddress.setStreet(GlobalUtil.getLocationStreetName(mContext));
			userAddress.setUserPhone(userPhone.getText().toString().trim());
			// An invalid phone stops the submit before anything is stored or sent, and the dialog
			// is dismissed so the user can correct it.
			if (!GlobalUtil.isValidPhone(userPhone.getText().toString().trim())) {
                GlobalUtil.showToastString(this, R.string.phone_invalid);
                mProgressDialog.dismiss();
                return;
            }
			userAddress.setNickname(userName.getText().toString().trim());
			userAddress.setProvince(GlobalUtil.getLocationProvince(mContext));
			userAddress.setSex(sex);
			userAddress.setLat(GlobalUtil.getLocationLat(mContext));
			userAddress.setLng(GlobalUtil.getLocationLng(mContext));
			
			// The typed values are written to the stored location before the request is sent, so
			// they persist even if the commit fails.
			GlobalUtil.setLocationNickName(mContext, userName.getText().toString().trim());
			GlobalUtil.setLocationUserPhone(mContext, userPhone.getText().toString().trim());
			GlobalUtil.setLocationSex(mContext, sex+"");
			GlobalUtil.setLocationUserAddress(mContext, userAddressText.getText().toString().trim());
			// Setting the type to "1" makes the next visit show this address read-only instead of
			// the form.
			if (save) {
				GlobalUtil.setLocationType(mContext, "1");
			}
			userAddress.setUserAddress(userAddressText.getText().toString()
					.trim());
			submitOrderBody.setSaveAddress(save);
		}

		// These address fields are copied now because the commit reply does not supply them, and
		// the next screen reads them from orderList.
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
		httpNetProvider.HttpPost("/order/v2/commitOrderV2", submitOrderBody,
				SubmitOrderInfo.class, this);

	}

	/**
	 * Receives every reply from HttpNetProvider and dispatches on the request path. Whatever the
	 * path, the tail then reveals the content and bottom bar and clears the dialog, loading and
	 * no-network overlays.
	 */
	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/order/v2/orderSettleAccounts")) {
			mOrderSettleAccountsInfo = (OrderSettleAccountsInfo) result;
			if (mOrderSettleAccountsInfo != null) {
				// Result code 0 fills the fee labels, store names and cart list; -1 shows a toast;
				// any other code changes nothing but still reaches the shared tail.
				switch (mOrderSettleAccountsInfo.getResultCode()) {
				case SHOPPING_CART_LIST_SUCCESS:
					shoppingCart = mOrderSettleAccountsInfo.getOrderSettleAccount()
							.getShoppingCart();

					copePrice.setText("￥"
							+ mOrderSettleAccountsInfo.getOrderSettleAccount()
									.getTotalFee());
					yinfuPrice.setText("￥"
							+ mOrderSettleAccountsInfo.getOrderSettleAccount()
									.getTotalFee());
					storeNameTextView.setText(mOrderSettleAccountsInfo
							.getOrderSettleAccount().getStoreName());
					totalfeeTextView.setText("￥"
							+ mOrderSettleAccountsInfo.getOrderSettleAccount()
									.getTotalFee());
					butStoreName.setText(mOrderSettleAccountsInfo
							.getOrderSettleAccount().getStoreName());
					adapter = new SettlementListAdapter(mContext, shoppingCart);
					mListView.setAdapter(adapter);

					break;
				case SHOPPING_CART_LIST_FAIL:
					GlobalUtil.showToastString(mContext,
							R.string.shopping_car_listget);
					break;
				default:
					break;
				}
			}
		} else if (url.equals("/order/v2/commitOrderV2")) {
			SubmitOrderInfo submitOrderInfo = (SubmitOrderInfo) result;
			if (submitOrderInfo.resultCode == COMMIT_ORDER_SUCCESS) {
				orderList.setStoreName(submitOrderInfo.storeName);
				orderList.setOrderNo(submitOrderInfo.orderNo);
				orderList.setCreateTime(submitOrderInfo.createTime);
				orderList.setTotalFee(submitOrderInfo.totalFee);
				orderList.setPayType(submitOrderInfo.payType);
				// payType here is the value set in postSubmitOrder, so online orders go on to the
				// payment screen and cash-on-delivery orders go straight to the success screen.
				if (payType == GlobalUtil.PLAYMENT_ONLINE) {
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
				Toast.makeText(mContext, submitOrderInfo.errorMes,
						Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals("/coupon/getUsableCoupon")) {
			UserAbleCouponInfo userAbleCouponInfo = (UserAbleCouponInfo) result;
			// Only result code 0 updates the label; for example, a coupon list of 3 entries shows
			// "3张可用".
			switch (userAbleCouponInfo.getResultCode()) {
			case 0:
				couponCount.setText(userAbleCouponInfo.getCouponlist().size()
						+ "张可用");
				break;
			default:
				break;
			}
		}

		// Shown only after the first reply of any kind, so the form stays hidden while the screen
		// is loading.
		ScrollView s = (ScrollView) findViewById(R.id.activity_settlement_scroll);
		s.setVisibility(View.VISIBLE);
		RelativeLayout relaButtom = (RelativeLayout) findViewById(R.id.activity_settlement_relabottom);
		relaButtom.setVisibility(View.VISIBLE);
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);
		if (noNet != null)
			noNet.setVisibility(View.GONE);
	}

	/**
	 * Clears the dialog and loading overlay on any failed request. The no-network page appears
	 * only when the device reports no connection, so a server error with a working network just
	 * leaves the current view in place.
	 */
	@Override
	public void onFailure(String url, Exception exception) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (loaddingLayout != null)
			loaddingLayout.setVisibility(View.GONE);
		if (noNet != null) {
			if (!GlobalUtil.checkNetworkState(mContext))
				noNet.setVisibility(View.VISIBLE);
		}
	}

}
