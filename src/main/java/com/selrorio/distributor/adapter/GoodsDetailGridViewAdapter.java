/*
 * Binds a list of products to grid cells on the goods detail screen, each showing the first
 * picture, name, price and a discount badge. getView inflates a cell once, caches its child views
 * in a ViewHolder kept as the cell's tag, and rebinds that holder for whichever position a
 * recycled cell now shows. The buy button hands the product id, the image's drawable and the
 * image's window position to the hosting GoodsDetailActivity through addShopToCar. Tapping the
 * cell opens a new GoodsDetailActivity for that product.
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
import com.selrorio.distributor.bean.ProductList;
import com.selrorio.distributor.bean.StoreGetPictures;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.List;

/**
 * Holds the caller's list by reference, so changes to it show only after the adapter is told to
 * redraw.
 */
public class GoodsDetailGridViewAdapter extends BaseAdapter {
    private static String TAG = "GoodsClassGridViewAdapter";
    private GoodsDetailActivity mContext;
    private List<ProductList> mList;

    public GoodsDetailGridViewAdapter(GoodsDetailActivity mContext,
                                 List<ProductList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No recycled cell is available, so inflate one and look up its child views once; with a
        // null parent and attach false, the root's XML layout params are not resolved against the
        // grid.
        if(convertView== null){
            holder = new ViewHolder();
            convertView =LayoutInflater.from(mContext).inflate(R.layout.goods_gridview_item, null,false);
            holder.button=(ImageView)convertView.findViewById(R.id.goods_gridview_item_button);
            holder.textView=(TextView)convertView.findViewById(R.id.goods_gridview_item_name);
            holder.add=(Button)convertView.findViewById(R.id.goods_gridview_item_buy);
            holder.item=(LinearLayout)convertView.findViewById(R.id.goods_gridview_items);
            holder.price=(TextView)convertView.findViewById(R.id.goods_gridview_item_price);
            holder.isZheKou=(ImageView)convertView.findViewById(R.id.gridview_item_zhekou);
            convertView.setTag(holder);
        }else {
            // Recycled cell: reuse the views cached when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        if(mList != null) {
            // A positive old price marks the product as discounted. Both branches set visibility
            // so a recycled cell does not keep the previous product's badge, and INVISIBLE keeps
            // the badge's space in the layout.
            if(mList.get(position).getOldPrice()>0){
                holder.isZheKou.setVisibility(View.VISIBLE);
            }else{
                holder.isZheKou.setVisibility(View.INVISIBLE);
            }

            if (holder.button != null) {
                ImageloadrProvider imageloadrProvider = ImageloadrProvider.getInstance();
                // The first picture is used. With a null or empty picture list the loader is still
                // called with a fixed fallback string, so every bind issues one load for this
                // image view.
                if(mList.get(position).getPictures()!=null&&mList.get(position).getPictures().size()>0){
                    imageloadrProvider.disPlayStore(mList.get(position).getPictures().get(0).picPath, holder.button);
                }else{
                    imageloadrProvider.disPlayStore("http://", holder.button);
                }
            }
            // Price is prefixed with a currency sign and shown in the getter's default string
            // form.
            holder.price.setText("￥"+mList.get(position).getPrice());
            if (holder.textView != null) {
                holder.textView.setText(mList.get(position).getName());
            }
            // Captured as final for the buy listener; a fresh listener is set on every bind, so
            // the captured image view and position match the product now shown.
            final ImageView  img=holder.button;
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLocationInWindow fills [x, y] of the image's top-left corner in window
                    // coordinates, e.g. {120, 640], and addShopToCar receives this as the start
                    // point along with the image's current drawable.
                    int[] start_location=new int[2];
                    img.getLocationInWindow(start_location);
                    Drawable drawable=img.getDrawable();
                    mContext.addShopToCar(mList.get(position).getProductId(),drawable,start_location);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another detail screen on top of this one, passing the product's id,
                    // level1 value and store id as extras.
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    Log.d("isActivity", mList.get(position).getProductId() + "xx");
                    intent.putExtra("productId",mList.get(position).getProductId());
                    intent.putExtra("level1",mList.get(position).getLevel1());
                    intent.putExtra("storeId",mList.get(position).getStoreId());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    /**
     * Caches a cell's child views so that rebinding a recycled cell skips findViewById; it is
     * stored as the cell's tag.
     */
    private  class ViewHolder {
        ImageView button;
        TextView textView;
        Button add;
        LinearLayout item;
        TextView price;
        ImageView isZheKou;
    }
}
