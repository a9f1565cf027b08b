/*
 * Binds a store's products to grid cells on the market detail screen, showing picture, name,
 * price, a discount badge, and a check mark for products found in a map keyed by product id. Cells
 * are inflated once, and their views are cached in a ViewHolder kept as the cell's tag; the holder
 * also records the position it currently shows. Tapping a cell opens GoodsDetailActivity for the
 * product. The buy button reports the product id, the picture's drawable and its window position
 * to MarketDetailActivity.addShopToCar.
 */
package com.selrorio.distributor.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsDetailActivity;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.bean.Products;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.bean.StorePictures;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private MarketDetailActivity mContext;
    private List<Products> mList;
/**
 * Maps product id to cart entry, and a product with a non-null entry gets the check mark. It may
 * be null, which the bind treats as no product checked. It is held by reference, so the caller's
 * later changes appear on the next bind.
 */
HashMap<Long,ShoppingCarts> map;
    public GridViewAdapter(MarketDetailActivity mContext,
                                 List<Products> mList,HashMap<Long,ShoppingCarts> map) {
        this.mContext = mContext;
        this.mList = mList;
        this.map=map;
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up child views only when no recycled cell is given.
        if(convertView== null){
            holder = new ViewHolder();
            convertView =LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null,false);
            holder.button=(ImageView)convertView.findViewById(R.id.gridview_item_button);
            holder.textView=(TextView)convertView.findViewById(R.id.gridview_item_name);
            holder.price=(TextView)convertView.findViewById(R.id.gridview_item_price);
            holder.buy=(Button)convertView.findViewById(R.id.gridview_item_buy);
            holder.items=(LinearLayout)convertView.findViewById(R.id.gridview_items);
            holder.isChick=(ImageView)convertView.findViewById(R.id.gridview_item_ischick);
            holder.isZheKou=(ImageView)convertView.findViewById(R.id.gridview_item_zhekou);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind, before anything else, so the buy listener, which reads it at
        // click time, uses the position this recycled cell now shows.
        holder.pos=position;
        if(mList != null) {
            ImageloadrProvider imageloadrProvider = ImageloadrProvider.getInstance();
            Products products = mList.get(position);

            // Both branches set visibility so a recycled cell drops the previous product's mark.
            // For example, a map holding key 17 shows the mark only on the cell whose product id
            // is 17.
            if (map!=null&&map.get(products.getProductId()) != null) {
                holder.isChick.setVisibility(View.VISIBLE);
            } else {
                holder.isChick.setVisibility(View.INVISIBLE);
            }
            // A positive old price means the product is discounted, and the badge is shown.
            if (mList.get(position).getOldPrice()>0){
                holder.isZheKou.setVisibility(View.VISIBLE);
            }else{
                holder.isZheKou.setVisibility(View.INVISIBLE);
            }

            // The first picture is used; a null or empty picture list falls back to a fixed
            // string, so the loader is called on every bind.
            if (mList.get(position).getPictures() != null&& mList.get(position).getPictures().size() > 0) {

                imageloadrProvider.disPlayStore(mList.get(position).getPictures().get(0).picPath, holder.button);
            } else {
                Log.d("index",mList.get(position).getName());
                imageloadrProvider.disPlayStore("http://", holder.button);

            }
            // Besides id, level1 and store id, the extras carry the product's own name under the
            // key storename.
            holder.items.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("productId", mList.get(position).getProductId());
                    intent.putExtra("level1", mList.get(position).getLevel1());
                    intent.putExtra("storeId", mList.get(position).getStoreId());
                    intent.putExtra("storename",mList.get(position).getName());
                    mContext.startActivity(intent);
                }
            });
            if (holder.textView != null) {
                holder.textView.setText(mList.get(position).getName());
            }
            if(holder.price!=null){
                holder.price.setText("￥"+mList.get(position).getPrice());
            }
            if (holder.buy != null) {
                // The holder is put on the button as its tag, so the click handler can reach the
                // image view and current position from the view it receives.
                holder.buy.setTag(holder);
                holder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads pos at click time instead of a captured position; for example, a
                        // cell bound for position 2 and later rebound for 9 adds the product at 9.
                        ViewHolder clickedHolder=(ViewHolder) v.getTag();
                        int[] start_location=new int[2];
                        clickedHolder.button.getLocationInWindow(start_location);
                        Drawable drawable=clickedHolder.button.getDrawable();
                        // Passes the picture's current drawable and its top-left [x, y] in window
                        // coordinates along with the product id.
                        mContext.addShopToCar(mList.get(clickedHolder.pos).getProductId(),drawable,start_location);
                    }
                });
            }
        }
        return convertView;
    }
    /**
     * pos is the last position bound into this cell; the other fields cache the cell's child
     * views.
     */
    private  class ViewHolder {
        int pos;
        ImageView button;
        TextView textView;
        LinearLayout items;
        TextView price;
        Button buy;
        ImageView isChick;
        ImageView isZheKou;
    }
}
