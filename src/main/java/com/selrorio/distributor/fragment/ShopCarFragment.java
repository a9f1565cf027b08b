/*
 * Shows the logged-in user's shopping cart as a list whose header carries either the current
 * location or the user's name, phone and address, and sends every cart change to the server
 * through the shared HttpNetProvider with this fragment as the callback. The changes are count
 * adjustment, deletion and the store-wide select toggle, and each one shows the non-cancellable
 * progress dialog. getResult branches on the request path; when a change succeeds it reloads the
 * whole cart through initShopCarListData, so the list shows the server's state rather than a local
 * edit. onActivityCreated must run before onResume, because the reload and the header fill use the
 * views, provider and dialog it sets up.
 */
package com.selrorio.distributor.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.AddressMangerActivity;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.MainAcitvity;
import com.selrorio.distributor.adapter.ShopCarListAdapter;
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ProductSelectStatusInfo;
import com.selrorio.distributor.bean.RemoveShoppingBody;
import com.selrorio.distributor.bean.RemoveShoppingInfo;
import com.selrorio.distributor.bean.ShoppingCartBody;
import com.selrorio.distributor.bean.ShoppingCartInfo;
import com.selrorio.distributor.bean.ShoppingCartList;
import com.selrorio.distributor.bean.ShoppingCartListGetBody;
import com.selrorio.distributor.bean.ShoppingCartListGetInfo;
import com.selrorio.distributor.model.LoadingDialog;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.view.UpdateDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HttpNetProvider reports each reply to getResult and each failure to onFailure, passing the
 * request path so one callback can serve all four endpoints.
 */
public class ShopCarFragment extends Fragment implements HttpNetProvider.CallResult {
	private View v;
	private ListView mListView;
	private TextView mSearchText;
	private ImageView mSearchView;
	private TextView actionBarText;
	private ImageView actionBack;
	private static String TAG = "ShopCarFragment";
	private static final int SHOPPING_CART_LIST_SUCCESS = 0;
	private static final int SHOPPING_CART_LIST_FAIL = -1;
	private ShopCarListAdapter mShopCarListAdapter;
	private FrameLayout noshopView;
	private boolean ture;
	/**
	 * True until the first logged-in load. That load shows the in-page loading layout, and later
	 * loads show the modal progress dialog instead. onFailure sets it back to true when there is
	 * no network, so the next load again uses the layout.
	 */
	boolean isFrist = true;
	/**
	 * Offsets handed to mListView.scrollTo after each successful list load.
	 */
	private int scrolledX;
	private int scrolledY;
	private FrameLayout loaddingLayout;// 加载动画
	private HttpNetProvider httpNetProvider; // 网络请求
	private FrameLayout noNet;
	private UpdateDialog dialog;
	private LoadingDialog mProgressDialog;
	private List<ShoppingCartList> shoppingCartList;
	private View headView;
	/**
	 * Delivery type per store id. The same map object is passed to the adapter when it is created,
	 * and this fragment only ever adds entries to it.
	 */
	private HashMap<Long, Integer> deliveryTypes = new HashMap<Long, Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in v so onActivityCreated and the retry button can find child views. Because it is
		// inflated with no parent, layout attributes on the layout root are not applied.
		v = inflater.inflate(R.layout.shop_car_fragment, null);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// From KitKat on, the spacer view shop_car_view in the activity layout is given the status
		// bar's height. Its parent must be a LinearLayout or the cast throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View viewstar = getActivity().findViewById(R.id.shop_car_view);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewstar
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = getStatusBarHeight();// 控件的高设成状态栏高度

			viewstar.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上
		}
		// Dropping the old adapter makes the first successful load after the view is recreated
		// build a new adapter and attach it to the new ListView.
		if (mShopCarListAdapter != null) {
			mShopCarListAdapter = null;
		}
		httpNetProvider = HttpNetProvider.getInstance();
		mProgressDialog = new LoadingDialog(getActivity());
		loaddingLayout = (FrameLayout) v.findViewById(R.id.loadding);
		noNet = (FrameLayout) v.findViewById(R.id.not_net);
		Button noNetButton = (Button) v.findViewById(R.id.no_net_button);
		// The retry button shows the loading layout and repeats the list request.
		noNetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loaddingLayout.setVisibility(View.VISIBLE);
				initShopCarListData();
			}
		});
		initActionBar();
		mListView = (ListView) v.findViewById(R.id.shop_car_listview);
		// The header is added before any adapter is set, because on older Android versions
		// addHeaderView must be called before setAdapter. The adapter is only attached later, in
		// getResult.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_car_list_head, null, false);
		mListView.addHeaderView(headView);
		noshopView = (FrameLayout) headView
				.findViewById(R.id.framelayout_shop_car_noshop);

	}

	/**
	 * Fills the list header from values GlobalUtil reads for the activity. When getLocationType is
	 * "0", only the location line showing city, district and street is visible. For any other
	 * value the nickname, phone, full address and sex image are shown instead.
	 */
	private void initHeadInfo() {
		if (GlobalUtil.getLocationType(getActivity()).equals("0")) {
			TextView nickName = (TextView) headView
					.findViewById(R.id.shop_car_head__nickname);
			TextView locaAddress = (TextView) headView
					.findViewById(R.id.shop_car_head_location);
			locaAddress.setText("当前位置："
					+ GlobalUtil.getLocationCity(getActivity())
					+ GlobalUtil.getLocationDistrict(getActivity())
					+ GlobalUtil.getLocationStreetName(getActivity()));
			TextView userPhone = (TextView) headView
					.findViewById(R.id.shop_car_head__phone);
			TextView address = (TextView) headView
					.findViewById(R.id.shop_car_head_address);
			TextView fuhao = (TextView) headView
					.findViewById(R.id.shop_car_head__fuhao);
			locaAddress.setVisibility(View.VISIBLE);
			nickName.setVisibility(View.GONE);
			// Phone, address and separator are INVISIBLE, so they keep their space in the layout.
			// Only the nickname is removed with GONE.
			userPhone.setVisibility(View.INVISIBLE);
			address.setVisibility(View.INVISIBLE);
			fuhao.setVisibility(View.INVISIBLE);
		} else {
			TextView locaAddress = (TextView) headView
					.findViewById(R.id.shop_car_head_location);
			TextView fuhao = (TextView) headView
					.findViewById(R.id.shop_car_head__fuhao);
			ImageView imageView = (ImageView) headView
					.findViewById(R.id.shop_car_head_seximg);
			// A sex value of "0" selects one drawable, and any other value selects the other.
			if (GlobalUtil.getLocationSex(getActivity()).equals("0")) {
				imageView.setBackgroundResource(R.drawable.ic_man_114);
			} else {
				imageView.setBackgroundResource(R.drawable.ic_woman_114);
			}
			TextView nickName = (TextView) headView
					.findViewById(R.id.shop_car_head__nickname);
			nickName.setText(GlobalUtil.getLocationNickName(getActivity()));
			TextView userPhone = (TextView) headView
					.findViewById(R.id.shop_car_head__phone);
			userPhone.setText(GlobalUtil.getLocationUserPhone(getActivity()));
			TextView address = (TextView) headView
					.findViewById(R.id.shop_car_head_address);
			address.setText(GlobalUtil.getLocationCity(getActivity())
					+ GlobalUtil.getLocationDistrict(getActivity())
					+ GlobalUtil.getLocationStreetName(getActivity())
					+ GlobalUtil.getLocationUserAddress(getActivity()));

			locaAddress.setVisibility(View.GONE);
			nickName.setVisibility(View.VISIBLE);
			userPhone.setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			fuhao.setVisibility(View.VISIBLE);
		}
		// In both branches, tapping the header row opens the address manager.
		LinearLayout toAddress = (LinearLayout) headView
				.findViewById(R.id.activity_settlement_headzero);
		toAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到地址管理界面
				Intent intent = new Intent(getActivity(),
						AddressMangerActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		
		// The header and list are reloaded on every resume, so address or cart changes made on
		// other screens show when the user returns.
		initHeadInfo();
		initShopCarListData();
		super.onResume();
	}

	/**
	 * 调整购物车商品数量
	 * 
	 * @param productId
	 *            商品id
	 * @param count
	 *            商品数量
	 * @param storeId
	 *            对应商家id
	 */
	public void addShopToCar(long productId, int count, long storeId) {
		// The dialog cannot be cancelled and stays up until getResult or onFailure dismisses it.
		// The count is the new quantity sent to the server, and a successful reply reloads the
		// whole list.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		ShoppingCartBody mShoppingCartBody = new ShoppingCartBody();
		mShoppingCartBody.setCount(count);
		mShoppingCartBody.setStoreId(storeId);
		mShoppingCartBody.setUserId(GlobalUtil.getUserId(getActivity()));
		mShoppingCartBody.setProductId(productId);
		httpNetProvider.HttpPost(
				"/shoppingcart/v2/adjustShoppingCartProductCount",
				mShoppingCartBody, ShoppingCartInfo.class, ShopCarFragment.this);

	}

	/**
	 * 初始化购物车列表数据
	 */
	public void initShopCarListData() {
		// 判断是否登录
		if (GlobalUtil.isLogin(getActivity())) {// 已经登录
			// The no-login panel belongs to the activity layout, not to v, so it is looked up
			// through getActivity.
			getActivity().findViewById(R.id.framelayout_shop_car_nologin).setVisibility(View.GONE);
			if (isFrist) {
				isFrist = false;
				loaddingLayout.setVisibility(View.VISIBLE);
			} else {
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
			// 发送网络请求
			ShoppingCartListGetBody mShoppingCartListGetBody = new ShoppingCartListGetBody();
			mShoppingCartListGetBody.setUserId(GlobalUtil
					.getUserId(getActivity()));
			// Latitude and longitude are always sent as "0", so the device location is not part of
			// this request.
			mShoppingCartListGetBody.setLat("0");
			mShoppingCartListGetBody.setLng("0");
			httpNetProvider
					.HttpPost(
							"/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat",
							mShoppingCartListGetBody,
							ShoppingCartListGetInfo.class, ShopCarFragment.this);

		} else {// 没有登录
			// When the user is not logged in, no request is sent. The panel with a login button is
			// shown instead, and its listener is attached again on each resume.
			FrameLayout nologin = (FrameLayout) getActivity().findViewById(
					R.id.framelayout_shop_car_nologin);
			nologin.setVisibility(View.VISIBLE);
			Button toLogin = (Button) getActivity().findViewById(
					R.id.framelayout_shop_car_button);
			toLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到登录界面
					Intent intent = new Intent(getActivity(),
							LoginAndRegesterActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Reads the resource id of the platform's internal status_bar_height dimen by reflection and
	 * converts it to pixels. If any reflective step throws, the height falls back to the top edge
	 * of the window's visible display frame.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(o);
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			Rect frame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}
		return statusBarHeight;
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		mSearchView = (ImageView) getActivity().findViewById(
				R.id.market_detail_search);
		mSearchText = (TextView) getActivity().findViewById(
				R.id.market_search);
		mSearchText.setVisibility(View.GONE);
		mSearchView.setVisibility(View.GONE);

		actionBarText = (TextView) getActivity().findViewById(
				R.id.actionbar_title);
		actionBarText.setText(R.string.shopping_car);
		actionBack = (ImageView) getActivity().findViewById(
				R.id.market_detail_back);
		actionBack.setVisibility(View.GONE);

	}

	@Override
	public <T> void getResult(String url, T result) {
		if (url.equals("/shoppingcart/v2/getShoppingCartListByUserIdAndLngAndLat")) {
			ShoppingCartListGetInfo mShoppingCartListGetInfo = (ShoppingCartListGetInfo) result;
			Log.d(TAG, mShoppingCartListGetInfo.getResultCode() + "");
			if (mShoppingCartListGetInfo != null) {
				Log.d(TAG, "xx"
						+ mShoppingCartListGetInfo.getShoppingCartList().size());
				shoppingCartList = mShoppingCartListGetInfo
						.getShoppingCartList();
				// An empty list shows the no-products block inside the header. Its button calls
				// toMian on the host, so the host must be a MainAcitvity or the click throws a
				// ClassCastException.
				if (shoppingCartList.size() <= 0) {
					// 没有商品
					noshopView.setVisibility(View.VISIBLE);
					// 设置没有商品去逛逛监听
					Button toShop = (Button) headView
							.findViewById(R.id.framelayout_shop_car_noshop_button);
					toShop.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转到主菜单
							MainAcitvity main = (MainAcitvity) getActivity();
							main.toMian();
						}
					});
				} else {
					noshopView.setVisibility(View.GONE);
				}
				// The empty-cart block is set from the list before the result code is checked, so
				// it follows the list even when the reply reports failure.
				switch (mShoppingCartListGetInfo.getResultCode()) {
				case SHOPPING_CART_LIST_SUCCESS:
					// Every store starts with delivery type 1, also a store that first appears on
					// a later load; a store keeps the type chosen for it.
					for (ShoppingCartList shoppingcar : shoppingCartList) {
						if (!deliveryTypes.containsKey(shoppingcar.getStoreId())) {
							deliveryTypes.put(shoppingcar.getStoreId(), 1);
						}
					}
					// 设置列表
					if (mShopCarListAdapter == null) {
						Log.d(TAG,
								"xx"
										+ mShoppingCartListGetInfo
												.getShoppingCartList().size());
						// The first success creates the adapter with both the list and the map.
						// Later successes only pass the new list to refresh, and the map object
						// stays the same one.
						mShopCarListAdapter = new ShopCarListAdapter(
								shoppingCartList, deliveryTypes,
								ShopCarFragment.this);
						mListView.setAdapter(mShopCarListAdapter);
					} else {
						shoppingCartList = mShoppingCartListGetInfo
								.getShoppingCartList();
						mShopCarListAdapter.refresh(shoppingCartList);
					}
					mListView.scrollTo(scrolledX, scrolledY);
					break;
				case SHOPPING_CART_LIST_FAIL:
					// Only code -1 shows a toast. Any other code besides 0 leaves the list
					// unchanged without a message.
					GlobalUtil.showToastString(getActivity(),
							R.string.shopping_car_listget);
					break;
				default:
					break;
				}

			}
		} else if (url.equals("/shoppingcart/v2/adjustShoppingCartProductCount")) {
			ShoppingCartInfo mShoppingCartInfo = (ShoppingCartInfo) result;
			// Codes -4 to -1 each show their own toast. Any other code, including 0, is treated as
			// success and reloads the list.
			switch (mShoppingCartInfo.getResultCode()) {
			case -4:
				GlobalUtil.showToastString(getActivity(),
						R.string.shopping_car_noshop);
				break;
			case -3:
				GlobalUtil.showToastString(getActivity(),
						R.string.shopping_car_noshopcount);
				break;

			case -2:
				GlobalUtil.showToastString(getActivity(),
						R.string.shopping_car_count);
				break;
			case -1:
				GlobalUtil.showToastString(getActivity(),
						R.string.shopping_car_abnormal);
				break;
			default:
				// 调整成功，请求列表
				initShopCarListData();
				break;
			}
		} else if (url
				.equals("/shoppingcart/v2/removeShoppingCartProduct")) {
			// 删除操作
			RemoveShoppingInfo removeShoppingInfo = (RemoveShoppingInfo) result;
			// Code 0 reloads the list, -1 shows a delete-failed toast, and other codes are
			// ignored.
			switch (removeShoppingInfo.getResultCode()) {
			case 0:
				initShopCarListData();
				break;
			case -1:
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		} else if (url
				.equals("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus")) {
			// 全选、反全选
			ProductSelectStatusInfo productSelectStatusInfo = (ProductSelectStatusInfo) result;
			// Only code 0 counts as success and reloads the list. Any other code shows a toast.
			if (productSelectStatusInfo.getResultCode() == 0) {
				initShopCarListData();
			} else {
				Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
			}

		}
		loaddingLayout.setVisibility(View.GONE);
		noNet.setVisibility(View.GONE);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

	}

	/**
	 * The request body is built before the user is asked. Only the confirm button sends the
	 * removal, and both buttons close the dialog. The dialog field holds the latest dialog so the
	 * listener can dismiss it.
	 */
	public void deleteProducts(ArrayList<Long> productIds, long userId) {
		final RemoveShoppingBody removeShoppingBody = new RemoveShoppingBody();
		removeShoppingBody.setProductIds(productIds);
		removeShoppingBody.setUserId(userId);
		dialog = new UpdateDialog(getActivity(), "删除所选商品？",
				new UpdateDialog.LeaveMyDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.confirm:
							// 确定删除所选商品
							mProgressDialog.setCancelable(false);
							mProgressDialog.show();
							httpNetProvider
									.HttpPost(
											"/shoppingcart/v2/removeShoppingCartProduct",
											removeShoppingBody,
											RemoveShoppingInfo.class,
											ShopCarFragment.this);
							dialog.dismiss();
							break;
						case R.id.cancel:
							// 弹框消失
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		dialog.show();

	}

	/**
	 * Posts the body exactly as the caller filled it in. getResult reloads the list when the reply
	 * code is 0.
	 */
	public void setAllSelter(
			final ProductSelectStatusBody productSelectStatusBody) {
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		httpNetProvider
				.HttpPost(
						"/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus",
						productSelectStatusBody, ProductSelectStatusInfo.class,
						ShopCarFragment.this);
	}

	@Override
	public void onDestroy() {
		if (mShopCarListAdapter != null) {
			mShopCarListAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFailure(String url, Exception error) {

		if (loaddingLayout != null) {
			loaddingLayout.setVisibility(View.GONE);
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (!GlobalUtil.checkNetworkState(getActivity())) {
			isFrist = true;
			noNet.setVisibility(View.VISIBLE);
		}
	}

}
