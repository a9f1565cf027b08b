/*
 * Renders one row per store in the cart, each with store name, total, send description, delivery
 * choice, select-all, delete-selected and a settle button. A nested ListView bound to a new
 * ShopCarActivityItemListAdapter shows the store's products. deliveryTypes is a map supplied by
 * the activity, keyed by store id, with 1 or 2 as the delivery choice. The toggles write to it and
 * ask the activity to reload. setMsettleStatus derives the settle button's label and enabled state
 * from that choice, the store's send price and its total fee. allSelected caches, per row
 * position, whether every product in the row is selected.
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
import com.selrorio.distributor.activity.ShopCarActivity;
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ShoppingCartList;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.vo.ResultVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车 商超适配
 * 
 */
public class ShopCarActivityListAdapter extends BaseAdapter {

	// VO
	private List<ShoppingCartList> mList;
	// Activity
	private ShopCarActivity shopCarActivity;
	// Context
	private Context mContext;
	/**
	 * Read with get and unboxed to int, so every store id shown needs an entry; the same map
	 * object is written here and read by the activity.
	 */
	HashMap<Long, Integer> deliveryTypes;
	int deliveryType = 1;

	/**
	 * Keeps the delivery map by reference so that changes made by the toggles are visible to the
	 * activity.
	 */
	public ShopCarActivityListAdapter(List<ShoppingCartList> mList,
			ShopCarActivity shopCarActivity,
			HashMap<Long, Integer> deliveryTypes) {
		this.mList = mList;
		this.shopCarActivity = shopCarActivity;
		this.mContext = shopCarActivity;
		this.deliveryTypes = deliveryTypes;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * 刷新List
	 * 
	 * @param mList2
	 */
	public void refresh(List<ShoppingCartList> mList2) {
		// Swaps in the new list and redraws all rows.
		mList = mList2;
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds a store row; handlers that must know the row read it from the ViewHolder tag at click
	 * time, because a recycled view may since show another store.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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

		// Updated on every bind so the tagged holder always reports the row this view currently
		// shows.
		holder.pos = position;
		final View sendShoppingView = holder.sendShopping;
		final View getShoppingView = holder.getShopping;
		// A stored value of 1 checks the send image; any other value checks the get image.
		if (deliveryTypes.get(mList.get(position).getStoreId()) == 1) {
			sendShoppingView.setBackgroundResource(R.drawable.chick_change_yes);
			getShoppingView.setBackgroundResource(R.drawable.chick_change_no);
		} else {
			getShoppingView.setBackgroundResource(R.drawable.chick_change_yes);
			sendShoppingView.setBackgroundResource(R.drawable.chick_change_no);
		}
		// The store id is narrowed to int before it is put in the MarketDetailActivity intent.
		final int storeId = (int) mList.get(position).getStoreId();
		holder.linearLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, MarketDetailActivity.class);
				intent.putExtra("storeid", storeId);
				mContext.startActivity(intent);
			}
		});
		// Tagging the holder lets the handler read pos at click time instead of at bind time.
		holder.sendShopping.setTag(holder);
		holder.sendShopping.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ViewHolder newHolder = (ViewHolder) v.getTag();
				int b = deliveryTypes.get(mList.get(newHolder.pos).getStoreId());
				// Acts only when the choice is not already 1: it stores 1, swaps the check images
				// and reloads, so repeated taps do nothing.
				if (b != 1) {
					getShoppingView
							.setBackgroundResource(R.drawable.chick_change_no);
					deliveryTypes.put(mList.get(newHolder.pos).getStoreId(), 1);

					sendShoppingView
							.setBackgroundResource(R.drawable.chick_change_yes);
					shopCarActivity.initShopCarListData();
				}
			}
		});
		holder.getShopping.setTag(holder);
		holder.getShopping.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ViewHolder newHolder = (ViewHolder) v.getTag();
				int a = deliveryTypes.get(mList.get(newHolder.pos).getStoreId());
				// Mirror of the send toggle: it switches to 2 only when 2 is not already set.
				if (a != 2) {
					deliveryTypes.put(mList.get(newHolder.pos).getStoreId(), 2);

					sendShoppingView
							.setBackgroundResource(R.drawable.chick_change_no);
					getShoppingView
							.setBackgroundResource(R.drawable.chick_change_yes);
					shopCarActivity.initShopCarListData();

				}
			}
		});
		// Starts each item at true and records false at the first unselected product, then stops;
		// for flags [true,false,true] the result is false after two steps.
		for (int i = 0; i < mList.get(holder.pos).getShoppingCarts().size(); i++) {
			allSelected.put(holder.pos, true);
			if (!mList.get(holder.pos).getShoppingCarts().get(i).selected) {
				allSelected.put(holder.pos, false);
				break;
			}
		}

		// Unboxes the cached Boolean, so the value must have been put by the loop above.
		if (allSelected.get(holder.pos) == true) {
			holder.allseleter.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			holder.allseleter.setBackgroundResource(R.drawable.chick_change_no);
		}
		// Ids of the products selected at bind time; the delete handler uses this snapshot.
		final ArrayList<Long> productIdsDeleter = new ArrayList<Long>();
		for (int i = 0; i < mList.get(position).getShoppingCarts().size(); i++) {
			if (mList.get(position).getShoppingCarts().get(i).selected) {
				productIdsDeleter.add(mList.get(position).getShoppingCarts()
						.get(i).getProductId());
			}
		}
		holder.allDeteler.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// An empty selection shows a prompt toast instead of sending a delete.
				if (productIdsDeleter.size() > 0) {
					shopCarActivity.deleteProducts(productIdsDeleter,
							GlobalUtil.getUserId(mContext));
				} else {
					Toast.makeText(mContext, "请选择删除商品", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Every product id in the row, sent whole by select-all.
		final ArrayList<Long> productIdsTrue = new ArrayList<Long>();
		for (int i = 0; i < mList.get(position).getShoppingCarts().size(); i++) {
			productIdsTrue.add(mList.get(position).getShoppingCarts().get(i)
					.getProductId());

		}
		holder.allseleter.setTag(holder);
		holder.allseleter.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ViewHolder newHolder = (ViewHolder) v.getTag();

				ProductSelectStatusBody productSelectStatusBody = new ProductSelectStatusBody();
				productSelectStatusBody.setProductIds(productIdsTrue);
				// Inverts the cached flag: a fully selected row (true) sends false, clearing every
				// item, and otherwise every item becomes selected.
				productSelectStatusBody.isSelected = !allSelected
						.get(newHolder.pos);
				productSelectStatusBody.setStoreId(mList.get(newHolder.pos)
						.getStoreId());
				// The user id is taken from the row's first product.
				productSelectStatusBody.setUserId(mList.get(newHolder.pos)
						.getShoppingCarts().get(0).getUserId());
				shopCarActivity.setAllSelter(productSelectStatusBody);
			}
		});

		// 设置 结算按钮状态
		if (holder.msettle != null) {
			// The delivery choice for this store is passed as an int, so its map entry must exist.
			ResultVo returnValue = setMsettleStatus(deliveryTypes.get(mList
					.get(position).getStoreId()), mList.get(position)
					.getSendPrice(), mList.get(position).getTotalFee(), mList
					.get(position).getShoppingCarts());
			holder.msettle.setText(returnValue.getMessage());
			// Code 0 enables settlement: the button turns red and opens SettlementActivity with
			// the store id and delivery choice.
			if (returnValue.getResultCode() == 0) {
				holder.msettle
						.setBackgroundResource(R.drawable.button_red_c108);
				holder.msettle.setTag(holder);
				holder.msettle.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						ViewHolder newHolder = (ViewHolder) v.getTag();
						Intent intent = new Intent(mContext,
								SettlementActivity.class);
						intent.putExtra("storeid", mList.get(newHolder.pos)
								.getStoreId());
						intent.putExtra("deliveryType", deliveryTypes
								.get(mList.get(newHolder.pos).getStoreId()));
						mContext.startActivity(intent);
					}
				});
			} else {
				holder.msettle.setBackgroundResource(R.drawable.button_hui_c108);
				// An empty listener replaces any settle handler left on a recycled view.
				holder.msettle.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
					}
				});
			}
		}
		if (holder.storeName != null) {
			holder.storeName.setText(mList.get(position).getStoreName());
		}
		holder.sendDescription.setText(mList.get(position)
				.getSendDescription());
		holder.totalFee.setText("￥"
				+ String.valueOf(mList.get(position).getTotalFee()));

		// A new child adapter is built on each bind, so the nested list always reflects the
		// current product list.
		List<ShoppingCarts> arrayList = mList.get(position).getShoppingCarts();
		ShopCarActivityItemListAdapter adapter = new ShopCarActivityItemListAdapter(
				arrayList, shopCarActivity);

		holder.listView.setAdapter(adapter);
		return convertView;
	}

	/**
	 * 设置各个商城的 购物车 结算按钮状态
	 * 
	 * @param deliveryType
	 * 
	 * @param sendPirce
	 *            起送价
	 * @param totalFee
	 *            总价
	 * @param shoppingCarts
	 * @return 处理结果
	 */
	private ResultVo setMsettleStatus(int deliveryType, Float sendPirce,
			Float totalFee, List<ShoppingCarts> shoppingCarts) {
		// Any selected product with status -1 blocks settlement with code -1 before the delivery
		// rules are checked.
		ResultVo returnValue = new ResultVo();
		for (ShoppingCarts shoppingCart : shoppingCarts) {
			// 商品失效
			if (shoppingCart.selected
					&& shoppingCart.getProductStatus() == -1) {
				returnValue.setResultCode(-1);
				returnValue.setMessage("去结算");
				return returnValue;
			}
		}

		// With choice 2 only a nonzero total is required; a total of 0 keeps the button disabled.
		if (deliveryType == 2) {
			if (totalFee == 0) {
				returnValue.setResultCode(-1);
			} else {
				returnValue.setResultCode(0);
			}
			returnValue.setMessage("去结算");
		} else if (deliveryType == 1) {
			// With choice 1 the total must reach the send price; for a send price of 20 and a
			// total of 15, code -1 is returned with the formatted shortfall of 5, and with a total
			// of 25 code 0 is returned.
			if (sendPirce <= totalFee) {
				if (totalFee != 0) {
					returnValue.setResultCode(0);
					returnValue.setMessage("去结算");
				} else {
					returnValue.setResultCode(-1);
					returnValue.setMessage("去结算");
				}
			} else {
				returnValue.setResultCode(-1);
				returnValue.setMessage("还差￥"
						+ GlobalUtil.getFloatDecimalFormat(sendPirce - totalFee));
			}
		}

		// A choice other than 1 or 2 returns the ResultVo as constructed, with neither code nor
		// message set here.
		return returnValue;
	}

	private class ViewHolder {
		TextView storeName;
		TextView totalFee, sendDescription;
		ImageView allseleter;
		ImageView sendShopping;
		ImageView getShopping;
		ImageView allDeteler;
		ListView listView;
		LinearLayout linearLayout;
		Button msettle;
		TextView textView;
		/**
		 * Row position last bound to this holder, read by the click handlers.
		 */
		int pos;
	}

	/**
	 * Keyed by list position, not store id, and filled in getView.
	 */
	private HashMap<Integer, Boolean> allSelected = new HashMap<Integer, Boolean>();

}
