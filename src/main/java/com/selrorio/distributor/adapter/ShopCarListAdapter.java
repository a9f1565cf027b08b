/*
 * Builds the cart screen with one row per store, showing the store name, delivery choice, total, a
 * nested list of its items through ShopCarItemListAdapter and buttons for select-all,
 * delete-selected and checkout. The delivery type per store is kept in the map given to the
 * constructor; changing it writes that map and asks ShopCarFragment to reload the cart. Select-all
 * and delete build request data and hand it to the fragment. setMsettleStatus decides from
 * delivery type, minimum order and total whether checkout is enabled and what the button says.
 * Listeners on recycled views find their row through the ViewHolder stored in each view's tag.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.activity.SettlementActivity;
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ShoppingCartList;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.fragment.ShopCarFragment;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.vo.ResultVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车适配器
 */
public class ShopCarListAdapter extends BaseAdapter {

	private List<ShoppingCartList> mList;

	private ShopCarFragment fragment;
	private Context mContext;
	/**
	 * Per-position flag telling whether every item of that store is selected, rebuilt in getView
	 * and read by the select-all icon and its click; keys are list positions, not store ids.
	 */
	private HashMap<Integer, Boolean> allSelected = new HashMap<Integer, Boolean>();

	/**
	 * Delivery type per store id, 1 for home delivery and 2 for pickup in store; getView expects
	 * an entry for every shown store id, and the click handlers write into this same map object,
	 * so the caller's map changes with them.
	 */
	HashMap<Long, Integer> deliveryTypes;

	public ShopCarListAdapter(List<ShoppingCartList> list,
			HashMap<Long, Integer> deliveryTypes, ShopCarFragment fragment) {
		mList = list;
		this.fragment = fragment;
		this.mContext = fragment.getActivity();
		this.deliveryTypes = deliveryTypes;

	}

	@Override
	public int getCount() {
		return null == mList ? 0 : mList.size();

	}

	/**
	 * Swaps in a new list reference and redraws every row; the delivery map and allSelected keep
	 * their entries.
	 */
	public void refresh(List<ShoppingCartList> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {

		return null == mList ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * pos holds the position last bound into this recycled row; listeners read it through the view
	 * tag rather than the position captured when they were created.
	 */
	private class ViewHolder {
		Button msettle;
		TextView storeName;
		ImageView allseleter;
		TextView sendDescription;
		ListView listView;
		TextView totalFee;
		ImageView sendShopping, getShopping;
		LinearLayout linearLayout;
		ImageView allDeteler;
		TextView textView;
		int pos;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_car_item, null, false);
			holder.listView = (ListView) convertView
					.findViewById(R.id.shop_car_item_mylistView);
			holder.msettle = (Button) convertView
					.findViewById(R.id.shop_car_item_settle);
			holder.storeName = (TextView) convertView
					.findViewById(R.id.shop_car_item_marketname);
			holder.totalFee = (TextView) convertView
					.findViewById(R.id.shop_car_item_allprice);
			holder.sendDescription = (TextView) convertView
					.findViewById(R.id.shop_car_item_senddescription);
			holder.allseleter = (ImageView) convertView
					.findViewById(R.id.shop_car_item_allseleter);
			holder.sendShopping = (ImageView) convertView
					.findViewById(R.id.shop_car_item_sendshopping);
			holder.getShopping = (ImageView) convertView
					.findViewById(R.id.shop_car_item_getshopping);
			holder.allDeteler = (ImageView) convertView
					.findViewById(R.id.shop_car_item_deteler);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.shop_car_item_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind so the tag-based listeners act on the item the row shows now.
		holder.pos = position;
		/** 送货上门 */
		final View sendShoppingView = holder.sendShopping;
		/** 到店自取 */
		final View getShoppingView = holder.getShopping;

		// 配送方式：1 送货上门，2 到店自取
		if (deliveryTypes.get(mList.get(position).getStoreId()) == 1) {
			// Type 1 ticks home delivery; any other stored value ticks pickup.
			sendShoppingView.setBackgroundResource(R.drawable.chick_change_yes);
			getShoppingView
					.setBackgroundResource(R.drawable.chick_change_no);
		} else {
			sendShoppingView.setBackgroundResource(R.drawable.chick_change_no);
			getShoppingView
					.setBackgroundResource(R.drawable.chick_change_yes);
		}
		// The store id is narrowed to int for the store detail screen's extra.
		final int storeId = (int) mList.get(position).getStoreId();
		holder.linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MarketDetailActivity.class);
				intent.putExtra("storeid", storeId);
				mContext.startActivity(intent);
			}
		});

		// 送货上门点击事件
		holder.sendShopping.setTag(holder);
		holder.sendShopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ViewHolder holder = (ViewHolder) v.getTag();
				// Only a real change acts: the map gets type 1, both icons swap and the fragment
				// reloads the cart; tapping the already ticked option does nothing.
				if (deliveryTypes.get(mList.get(holder.pos).getStoreId()) != 1) {
					getShoppingView
							.setBackgroundResource(R.drawable.chick_change_no);
					deliveryTypes.put(mList.get(holder.pos).getStoreId(),
							1);
					sendShoppingView
							.setBackgroundResource(R.drawable.chick_change_yes);
					fragment.initShopCarListData();
				}
			}
		});

		/** 到店自取点击事件 **/
		holder.getShopping.setTag(holder);
		holder.getShopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ViewHolder holder = (ViewHolder) v.getTag();
				// Mirrors the home-delivery handler for type 2, pickup in store.
				if (deliveryTypes.get(mList.get(holder.pos).getStoreId()) != 2) {
					deliveryTypes.put(mList.get(holder.pos).getStoreId(),
							2);
					sendShoppingView
							.setBackgroundResource(R.drawable.chick_change_no);
					getShoppingView
							.setBackgroundResource(R.drawable.chick_change_yes);
					fragment.initShopCarListData();
				}
			}
		});

		// The flag starts true and turns false at the first unselected item, e.g. flags true,
		// false, true stop the loop at the second item with false.
		for (int i = 0; i < mList.get(holder.pos).getShoppingCarts().size(); i++) {
			allSelected.put(holder.pos, true);
			if (mList.get(holder.pos).getShoppingCarts().get(i).selected == false) {
				allSelected.put(holder.pos, false);
				break;
			}
		}

		// 商品id列表
		ArrayList<Long> productIdsTrue = new ArrayList<Long>();
		// Every product id of the store, sent by select-all whatever each item's current flag.
		for (int i = 0; i < mList.get(position).getShoppingCarts().size(); i++) {

			productIdsTrue.add(mList.get(position).getShoppingCarts().get(i)
					.getProductId());
		}

		holder.allseleter.setTag(holder);
		holder.allseleter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ViewHolder holder = (ViewHolder) v.getTag();
				ProductSelectStatusBody productSelectStatusBody = new ProductSelectStatusBody();
				productSelectStatusBody.setProductIds(productIdsTrue);
				// Inverts the store's all-selected flag: when every item is ticked the request
				// unticks all, otherwise it ticks all, including the ones already ticked.
				productSelectStatusBody.isSelected = !allSelected
						.get(holder.pos);
				productSelectStatusBody.setStoreId(mList.get(holder.pos)
						.getStoreId());
				// The user id is taken from the store's first item, so select-all needs at least
				// one item in the store.
				productSelectStatusBody.setUserId(mList.get(holder.pos)
						.getShoppingCarts().get(0).getUserId());
				// 设置一组商品的选中状态
				fragment.setAllSelter(productSelectStatusBody);
			}
		});

		if (null != holder.msettle) {
			// The button's text, colour and click behaviour all come from this check; result code
			// 0 means checkout is allowed.
			ResultVo returnValue = setMsettleStatus(
					deliveryTypes.get(mList.get(position).getStoreId()),
					mList.get(position).getSendPrice(),
					mList.get(position).getTotalFee(), mList.get(position)
							.getShoppingCarts());
			holder.msettle.setText(returnValue.getMessage());
			// 可结算时按钮为红色并跳转结算页，否则为灰色且点击无响应
			if (returnValue.getResultCode() == 0) {
				holder.msettle.setBackgroundResource(R.drawable.button_red_c108);
				holder.msettle.setTag(holder);
				holder.msettle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						final ViewHolder holder = (ViewHolder) v.getTag();
						Intent intent = new Intent(mContext,
								SettlementActivity.class);
						// The store id is sent here as a long, together with the store's current
						// delivery type.
						intent.putExtra("storeid", mList.get(holder.pos)
								.getStoreId());
						intent.putExtra("deliveryType",
								deliveryTypes.get(mList.get(holder.pos)
										.getStoreId()));
						mContext.startActivity(intent);
					}
				});
			} else {
				holder.msettle
						.setBackgroundResource(R.drawable.button_hui_c108);
				// A no-op listener replaces any checkout listener left from an earlier bind of
				// this recycled button.
				holder.msettle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
		}
		// 选中的商品id列表
		final ArrayList<Long> productIdsDeleter = new ArrayList<Long>();
		// Ids of the items ticked at bind time; the delete button sends this snapshot.
		for (int i = 0; i < mList.get(position).getShoppingCarts().size(); i++) {
			if (mList.get(position).getShoppingCarts().get(i).selected == true) {
				productIdsDeleter.add(mList.get(position).getShoppingCarts()
						.get(i).getProductId());
			}
		}

		if (allSelected.get(holder.pos)) {
			holder.allseleter.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			holder.allseleter.setBackgroundResource(R.drawable.chick_change_no);
		}

		holder.allDeteler.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (productIdsDeleter.size() > 0) {

					// The user id here comes from GlobalUtil, not from the store's items.
					fragment.deleteProducts(productIdsDeleter,
							GlobalUtil.getUserId(mContext));

				} else {
					Toast.makeText(mContext, "请选择删除商品", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		if ((holder.storeName != null)) {
			holder.storeName.setText(mList.get(position).getStoreName());
		}
		holder.sendDescription.setText(mList.get(position)
				.getSendDescription());
		holder.totalFee.setText("￥"
				+ String.valueOf(mList.get(position).getTotalFee()));

		List<ShoppingCarts> arrayList = mList.get(position).getShoppingCarts();
		// A new item adapter is created on every bind, wrapping this store's item list.
		ShopCarItemListAdapter adapter = new ShopCarItemListAdapter(arrayList,
				fragment);
		holder.listView.setAdapter(adapter);

		return convertView;

	}

	/**
	 * 设置结算状态
	 * 
	 * @param deliveryType
	 *            配送方式
	 * @param sendPirce
	 *            起送价
	 * @param totalFee
	 *            总金额
	 * @param shoppingCarts
	 *            购物项列表
	 */
	private ResultVo setMsettleStatus(int deliveryType, Float sendPirce,
			Float totalFee, List<ShoppingCarts> shoppingCarts) {

		ResultVo returnValue = new ResultVo();
		// A ticked item with product status -1 disables checkout before delivery type or amounts
		// are looked at.
		for (ShoppingCarts shoppingCart : shoppingCarts) {
			if (shoppingCart.selected
					&& (shoppingCart.getProductStatus() == -1)) {
				returnValue.setResultCode(-1);
				returnValue.setMessage("去结算");
				return returnValue;
			}
		}
		// Pickup in store needs only a non-zero total.
		if (deliveryType == 2) {
			if (totalFee == 0) {
				returnValue.setResultCode(-1);
			} else {
				returnValue.setResultCode(0);
			}
			returnValue.setMessage("去结算");
		} else if (deliveryType == 1) {
			// Home delivery needs the total to reach the minimum order amount and be non-zero,
			// e.g. minimum 20 with total 20 enables checkout, minimum 0 with total 0 does not.
			if (sendPirce <= totalFee) {
				if (totalFee != 0) {
					returnValue.setResultCode(0);
					returnValue
							.setMessage("去结算");
				} else {
					returnValue.setResultCode(-1);
					returnValue
							.setMessage("去结算");
				}
			} else {
				// Below the minimum the text shows the shortfall, e.g. minimum 30 and total 22.5
				// give 7.5, formatted by GlobalUtil.
				returnValue.setResultCode(-1);
				returnValue
						.setMessage("还差￥"
								+ GlobalUtil
										.getFloatDecimalFormat(sendPirce
												- totalFee));
			}
		}

		// Delivery types other than 1 and 2 set neither code nor message, so the ResultVo keeps
		// whatever it was constructed with.
		return returnValue;
	}
}
