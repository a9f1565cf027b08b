/*
 * Backs the product grid on the classification screen. Each cell shows a ProductList item's image,
 * name, price, a discount badge and a mark for products already in the cart. setOrderLists
 * supplies the list and a cart map keyed by product id, addOrderLists appends to the list, and
 * refresh replaces only the map. The buy button passes the product id, the image drawable and its
 * window position to GoodsClassification.addShopToCar, and tapping a cell opens
 * GoodsDetailActivity for that product.
 */
package com.selrorio.distributor.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsClassification;
import com.selrorio.distributor.activity.GoodsDetailActivity;
import com.selrorio.distributor.bean.ProductList;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.HashMap;
import java.util.List;

/**
 * 分类的GridView
 */
public class GoodsClassGridViewAdapter extends BaseAdapter{
	private static String TAG = GoodsClassGridViewAdapter.class.getSimpleName();
	private GoodsClassification mContext;
	private List<ProductList> mList;
	/**
	 * Keyed by product id; a non-null entry means the product is in the cart.
	 */
	HashMap<Long, ShoppingCarts> map;
		
	public GoodsClassGridViewAdapter(GoodsClassification context) {
		this.mContext = context;
	}
	/**
	 * Swaps only the cart map; the product list is left as it is.
	 */
	public void refresh(HashMap<Long, ShoppingCarts> map){
		this.map = map;
	}
	@Override
	public int getCount() {
		// Reports an empty grid until setOrderLists supplies a list.
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList == null ? null :mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_gridview_item, null, false);
			holder.button = (ImageView) convertView.findViewById(R.id.goods_gridview_item_button);
			holder.textView = (TextView) convertView.findViewById(R.id.goods_gridview_item_name);
			holder.buy = (Button) convertView.findViewById(R.id.goods_gridview_item_buy);
			holder.price = (TextView) convertView.findViewById(R.id.goods_gridview_item_price);
			holder.isChick = (ImageView) convertView.findViewById(R.id.gridview_item_ischick);
			holder.isZheKou = (ImageView) convertView.findViewById(R.id.gridview_item_zhekou);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList!=null) {
			// The cart mark shows when the map has an entry for this product id; INVISIBLE keeps
			// its space in the layout.
			if (map!=null&&map.get(mList.get(position).getProductId())!=null) {
				holder.isChick.setVisibility(View.VISIBLE);
			}else {
				holder.isChick.setVisibility(View.INVISIBLE);
			}
			// The discount badge shows only when oldPrice is greater than 0.
			if (mList.get(position).getOldPrice()>0) {
				holder.isZheKou.setVisibility(View.VISIBLE);
			}else {
				holder.isZheKou.setVisibility(View.INVISIBLE);
			}
			holder.price.setText("￥"+mList.get(position).getPrice());
			final ImageView img = holder.button;
			holder.buy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the image's x and y in the window at tap time, so the activity gets
					// where the picture currently sits along with its drawable.
					int[] start_location = new int[2];
					img.getLocationInWindow(start_location);
					final Drawable drawable = img.getDrawable();
					mContext.addShopToCar(mList.get(position).getProductId(), drawable, start_location);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(GoodsClassGridViewAdapter.this.mContext, GoodsDetailActivity.class);
					intent.putExtra("productId", mList.get(position).getProductId());
					intent.putExtra("level1", mList.get(position).getLevel1());
					intent.putExtra("storeId", mList.get(position).getStoreId());
					intent.putExtra("storename", mList.get(position).getName());
					mContext.startActivity(intent);
				}
			});
			if (holder.button!=null) {
				ImageloadrProvider imageloadrProvider = ImageloadrProvider.getInstance();
				// Uses the first picture when there is one. Otherwise a fixed string is passed, so
				// the loader is still called for this view on every bind.
				if (mList.get(position).getPictures()!=null&&mList.get(position).getPictures().size() > 0) {
					imageloadrProvider.disPlayStore(mList.get(position).getPictures().get(0).picPath, holder.button);
				}else {
					imageloadrProvider.disPlayStore("http://",holder.button);
				}
			}
			if (holder.textView!=null) {
				holder.textView.setText(mList.get(position).getName());
			}
		}
		return convertView;
	}
	
	/**
	 * Replaces both references; later changes the caller makes to these objects show up on the
	 * next bind.
	 */
	public void setOrderLists(List<ProductList> list,HashMap<Long, ShoppingCarts> map) {
		this.mList = list;
		this.map = map;
	}
	/**
	 * Items are appended into the list already held, so before setOrderLists has run the new items
	 * are dropped.
	 */
	public void addOrderLists(List<ProductList> list) {
		for (int i = 0; i < list.size(); i++) {
			if (mList!=null) {
				mList.add(list.get(i));
			}
		}
	}
	private class ViewHolder{
		ImageView button,isChick,isZheKou;
		Button buy;
		TextView textView,price;
	}
}
