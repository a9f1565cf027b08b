/*
 * Shows the items of one store's cart as list rows with name, price, count, picture, a discount
 * badge, an unavailable state and a selection checkbox. The plus and minus buttons hand quantity
 * changes or deletion to ShopCarFragment. A checkbox tap stores the row's position and current
 * flag in fields, and setSelect then posts the opposite flag for that product to the server.
 * callResult receives the reply and, on success, has the fragment reload the cart; the network and
 * image providers are fetched when a row is first inflated and reused afterwards.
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
import com.selrorio.distributor.bean.ProductSelectStatusBody;
import com.selrorio.distributor.bean.ProductSelectStatusInfo;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.fragment.ShopCarFragment;
import com.selrorio.distributor.net.HttpNetProvider;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.ArrayList;
import java.util.List;

public class ShopCarItemListAdapter extends BaseAdapter {

	/**
	 * Items of one store's cart, kept by reference as given; getCount and getItem treat a null
	 * list as empty, so getView is never asked for a row then.
	 */
	private List<ShoppingCarts> mList;
	/** 购物车对象 */
	private ShopCarFragment fragment;
	/** 上下文 */
	private Context mContext;
	/** 图片异步加载器 */
	private ImageloadrProvider imageloadrProvider;
	/** 网络通讯对象 */
	HttpNetProvider httpNetProvider = null;
	/** 选择框对象 */
	private ImageView selectedImageView;
	/** 选中状态 */
	private boolean isSelected;
	/** 被点击商品在列表中的索引 */
	private int index;

	/**
	 * 构造函数
	 * 
	 * @param list
	 * @param fragment
	 */
	public ShopCarItemListAdapter(List<ShoppingCarts> list,
			ShopCarFragment fragment) {
		mList = list;
		this.fragment = fragment;
		// The context is the fragment's activity at construction time, so the fragment must
		// already be attached; it is used for inflating rows and showing toasts.
		this.mContext = fragment.getActivity();
	}

	@Override
	public int getCount() {
		return null == mList ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mList ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView textView;
		ImageView selected;
		TextView name;
		TextView price;
		TextView count;
		ImageView picture;
		ImageView add;
		ImageView cut;
		TextView noshopTextView;
		ImageView isZheKou;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The shared providers are fetched only when a new row view is inflated; later binds,
			// setSelect and the image calls reuse these fields.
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
		// A positive old price marks a discounted item; INVISIBLE rather than GONE keeps the
		// badge's space in the row layout.
		if (shoppingCarts.getOldPrice() > 0) {
			holder.isZheKou.setVisibility(View.VISIBLE);
		}else {
			holder.isZheKou.setVisibility(View.INVISIBLE);
		}
		if (null != holder.textView) {
			// The strike-through flag is added with a bitwise OR, so repeating it on every bind of
			// a recycled row leaves the flags unchanged.
			holder.textView.getPaint().setFlags(holder.textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Status 0 shows the picture at full opacity and hides the unavailable label; any other
		// status dims it to 20% and shows the label. Both branches set both properties, so a
		// recycled row does not keep the previous item's look.
		if (shoppingCarts.getProductStatus() == 0) {
			holder.picture.setAlpha(1.0f);
			holder.noshopTextView.setVisibility(View.GONE);
		} else {
			holder.picture.setAlpha(0.2f);
			holder.noshopTextView.setVisibility(View.VISIBLE);
		}
		Log.d("dianji", mList.get(position).getSendPrice() + "");
		if (mList.get(position).getPicPath() != null
				&& !mList.get(position).getPicPath().equals("")) {
			imageloadrProvider.disPlayStore(mList.get(position).getPicPath(),
					holder.picture);
		} else {
			// An absent or empty path still goes through the loader, with a bare scheme string in
			// place of a picture path.
			imageloadrProvider
					.disPlayStore("http://", holder.picture);
		}
		holder.price.setText("￥"
				+ String.valueOf(mList.get(position).getPrice()));
		holder.count.setText(String.valueOf(mList.get(position).getCount()));
		holder.name.setText(mList.get(position).getProductName());
		selectedImageView = holder.selected;
		// The checkbox drawable follows the item's local flag; the click handler below does not
		// change it, so it is redrawn from the flag on the next bind.
		if (shoppingCarts.selected) {
			selectedImageView.setBackgroundResource(R.drawable.chick_change_yes);
		} else {
			selectedImageView.setBackgroundResource(R.drawable.chick_change_no);
		}

		holder.add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The plus button asks the fragment to change this product's quantity in this
				// store by +1.
				fragment.addShopToCar(shoppingCarts.getProductId(), 1,
						shoppingCarts.getStoreId());

			}
		});
		// One-element id list built on each bind, used to delete this item when its count cannot
		// go lower.
		final ArrayList<Long> productIds = new ArrayList<Long>();
		productIds.add(shoppingCarts.getProductId());
		holder.cut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Above 1 the count is decremented, otherwise the item is removed: count 2 sends
				// -1, count 1 calls deleteProducts with this item's user id.
				if (shoppingCarts.getCount() > 1) {
					fragment.addShopToCar(shoppingCarts.getProductId(), -1,
							shoppingCarts.getStoreId());
				} else {
					fragment.deleteProducts(productIds,
							shoppingCarts.getUserId());
				}
			}
		});
		holder.selected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Position and current flag go into fields for setSelectedState and setSelect to
				// read; the next checkbox tap overwrites them.
				index = position;
				isSelected = mList.get(index).selected;
				setSelectedState();
			}
		});
		return convertView;
	}

	/**
	 * 设置选择状态
	 */
	protected void setSelectedState() {

		Log.d("isActivity", isSelected + "xxxxxxx");
		setSelect(isSelected);
	}

	/**
	 * 向服务器提交商品选中状态的切换
	 * 
	 * @param isSelected
	 *            选中状态
	 */
	private void setSelect(boolean isSelected) {

		ArrayList<Long> productIds = new ArrayList<Long>();
		// The product, store and user ids are read again from the list at the stored index, so the
		// request targets the row tapped last.
		productIds.add(mList.get(index).getProductId());
		Log.d("isActivity", productIds.get(0) + "wwwwwww"
				+ mList.get(index).getProductId());
		ProductSelectStatusBody productSelectStatusBody = new ProductSelectStatusBody();
		productSelectStatusBody.setProductIds(productIds);
		// The body asks for the opposite of the current flag, e.g. a selected item (true) is sent
		// as false.
		productSelectStatusBody.isSelected = !isSelected;
		productSelectStatusBody.setStoreId(mList.get(index).getStoreId());
		productSelectStatusBody.setUserId(mList.get(index).getUserId());
		// The reply arrives in callResult, which matches it by this same path.
		httpNetProvider.HttpPost("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus",
				productSelectStatusBody, ProductSelectStatusInfo.class,
				callResult);
	}

	/** 网络请求回调 */
	private HttpNetProvider.CallResult callResult = new HttpNetProvider.CallResult() {

		@Override
		public <T> void getResult(String method, T result) {

			if (method.equals("/shoppingcart/v2/changeStoreShoppingCartProductSelectStatus")) {
				final ProductSelectStatusInfo productSelectStatusInfo = (ProductSelectStatusInfo) result;
				// Result code 0 reloads the cart from the fragment. Any other code shows a toast,
				// as does a failed request (onFailure).
				if (productSelectStatusInfo.getResultCode() == 0) {
					// On success only the fragment's cart reload is triggered; this adapter never
					// changes the item's flag itself.
					fragment.initShopCarListData();
				} else {
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(String method, Exception ex) {
			// A failed request shows the same toast as a non-zero result code.
			Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
		}
	};

}
