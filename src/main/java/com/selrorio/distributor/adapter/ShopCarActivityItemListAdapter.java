/*
 * Renders one store's cart lines as list rows, each showing picture, name, price, count, a
 * discount badge and an unavailable state. The plus and minus buttons call back into
 * ShopCarActivity to change the quantity or delete the product. Tapping a row's check image
 * records that row's position and selection in shared fields. setSelect then posts the inverted
 * selection to the server, and callResult either reloads the cart through the activity or shows a
 * toast.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.ShopCarActivity;
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ProductSelectStatusInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.HttpNetProvider.CallResult;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 商超 支 适配
 * 
 */
public class ShopCarActivityItemListAdapter extends BaseAdapter {

	/**
	 * isSelected and index carry the tapped row's current selection and position from its click
	 * handler into setSelect; they are single fields shared by all rows, so each tap overwrites
	 * them.
	 */
	private boolean isSelected;
	private ImageView selectedImageView;
	private int index;
	private ImageloadrProvider imageloadrProvider;

	// VO
	private List<ShoppingCarts> mList;
	// Activity
	private ShopCarActivity shopCarActivity;
	// Context
	private Context mContext;

	/**
	 * Stores the caller's list reference, so changes made to that list appear on the next getView.
	 */
	public ShopCarActivityItemListAdapter(List<ShoppingCarts> mList,
			ShopCarActivity shopCarActivity) {
		this.mList = mList;
		this.shopCarActivity = shopCarActivity;
		this.mContext = shopCarActivity;
	}

	/**
	 * A null list is reported as zero rows, so nothing is drawn rather than failing.
	 */
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Assigned only when getView inflates a new row view; setSelect relies on that having happened
	 * before any tap.
	 */
	HttpNetProvider httpNetProvider = null;

	/**
	 * Inflates and caches child views in a ViewHolder only when no recycled view is given, then
	 * rebinds every field and listener on each call, because a recycled view still carries the
	 * previous row's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			httpNetProvider = HttpNetProvider.getInstance();
			imageloadrProvider = ImageloadrProvider.getInstance();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_car_list_item, null, false);

			holder.textView = (TextView) convertView
					.findViewById(R.id.shop_car_item_overprice);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.shop_car_item_chick);
			holder.name = (TextView) convertView
					.findViewById(R.id.shop_car_item_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.shop_car_item_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.shop_car_item_count);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.shop_car_item_img);
			holder.add = (ImageView) convertView
					.findViewById(R.id.shop_car_item_add);
			holder.cut = (ImageView) convertView
					.findViewById(R.id.shop_car_item_cut);
			holder.noshopTextView = (TextView) convertView
					.findViewById(R.id.shop_car_item_noshop);
			holder.isZheKou = (ImageView) convertView
					.findViewById(R.id.shop_car_item_zhekou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShoppingCarts shoppingCarts = mList.get(position);

		// A positive old price marks a discounted item; INVISIBLE hides the badge but keeps its
		// layout space.
		if (shoppingCarts.getOldPrice() > 0.0) {
			holder.isZheKou.setVisibility(View.VISIBLE);
		} else {
			holder.isZheKou.setVisibility(View.INVISIBLE);
		}
		// The strike-through flag is added to the paint's other flags (anti-aliasing among them).
		if (holder.textView != null) {

			holder.textView.getPaint().setFlags(holder.textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Only status 0 counts as available; any other value, for example -1, dims the picture to
		// 20% opacity and shows the noshop label.
		if (shoppingCarts.getProductStatus() == 0) {
			holder.picture.setAlpha(1.0f);
			holder.noshopTextView.setVisibility(View.GONE);
		} else {
			holder.picture.setAlpha(0.2f);
			holder.noshopTextView.setVisibility(View.VISIBLE);
		}
		final int pos = position;

		Log.d("dianji", mList.get(pos).getSendPrice() + "");

		// The null check must come first so that equals is never called on a null path.
		if (mList.get(position).getPicPath() == null || mList.get(position).getPicPath().equals("")) {
			imageloadrProvider.disPlayStore("http://",
					holder.picture);
		} else {
			imageloadrProvider.disPlayStore(mList.get(position).getPicPath(),
					holder.picture);
		}

		// The price is shown as the yuan sign followed by String.valueOf of the raw value, so no
		// fixed decimal formatting is applied.
		holder.price.setText("￥" + String.valueOf(mList.get(position).getPrice()));

		holder.count.setText(String.valueOf(mList.get(position).getCount()));
		holder.name.setText(mList.get(position).getProductName());

		// This field ends up pointing at the check image of the most recently bound row.
		selectedImageView = holder.selected;
		if (shoppingCarts.selected) {
			selectedImageView.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			selectedImageView.setBackgroundResource(R.drawable.chick_change_no);
		}

		holder.add.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Adds one unit of this product for its store through the activity, which owns the
				// cart request.
				shopCarActivity.addShopToCar(shoppingCarts.getProductId(), 1,
						shoppingCarts.getStoreId());
			}
		});

		// A one-element id list built per bind, because deleteProducts takes a list.
		final ArrayList<Long> productIds = new ArrayList<Long>();
		productIds.add(shoppingCarts.getProductId());
		holder.cut.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Above one unit the count is lowered by one; at a count of 1 the product is
				// deleted instead, so the quantity never reaches 0 through this button.
				if (shoppingCarts.getCount() > 1) {
					shopCarActivity.addShopToCar(shoppingCarts.getProductId(), -1,
							shoppingCarts.getStoreId());
				} else {
					shopCarActivity.deleteProducts(productIds, shoppingCarts.getUserId());
				}
			}
		});

		holder.selected.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// pos is the final copy of position captured when the row was bound, so the tap
				// acts on that row.
				index = pos;
				isSelected = mList.get(index).selected;
				setSelectedState();
			}
		});
		return convertView;
	}

	/**
	 * 　选择单个商品到购物车
	 */
	protected void setSelectedState() {
		Log.d("isActivity", isSelected + "xxxxxxx");
		// Forwards the selection captured by the click handler.
		setSelect(isSelected);
	}

	/**
	 * 设置商品是否选择
	 * 
	 * @param isSelected
	 */
	private void setSelect(boolean isSelected) {

		final ArrayList<Long> productIds = new ArrayList<Long>();
		// The request always targets a single product, the one at the shared index.
		productIds.add(mList.get(index).getProductId());
		Log.d("isActivity", productIds.get(0) + "wwwwwww"
				+ mList.get(index).getProductId());

		ProductSelectStatusBody productSelectStatusBody = new ProductSelectStatusBody();
		productSelectStatusBody.setProductIds(productIds);
		// The body carries the opposite of the current state: a selected item (true) is sent as
		// false, which deselects it.
		productSelectStatusBody.isSelected = !isSelected;
		productSelectStatusBody.setStoreId(mList.get(index).getStoreId());
		productSelectStatusBody.setUserId(mList.get(index).getUserId());

		// The endpoint path also serves as the type key that callResult matches on.
		httpNetProvider.HttpPost("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus",
				productSelectStatusBody, ProductSelectStatusInfo.class,
				callResult);
	}

	/**
	 * One handler shared by every row; a success reloads the whole cart list rather than patching
	 * the single row.
	 */
	CallResult callResult = new CallResult() {

		public <T> void getResult(String type, T t) {
			if (type.equals("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus")) {
				ProductSelectStatusInfo productSelectStatusInfo = (ProductSelectStatusInfo) t;
				// resultCode 0 means success; any other code shows the same failure toast as
				// onFailure.
				if (productSelectStatusInfo.getResultCode() == 0) {
					shopCarActivity.initShopCarListData();
				} else {
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}

		}

		public void onFailure(String type, Exception e) {
			Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Caches the views found in a row so that recycled rows skip the findViewById calls.
	 */
	private class ViewHolder {
		ImageView add;
		TextView name;
		TextView count;
		TextView price;
		TextView textView;
		ImageView selected;
		ImageView picture;
		ImageView cut;
		TextView noshopTextView;
		ImageView isZheKou;
	}

}
