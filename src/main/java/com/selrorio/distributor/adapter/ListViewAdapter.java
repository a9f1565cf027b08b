/*
 * Binds one row per product type in a store: a title, a grid of that type's products, and a "more"
 * link. The cart map is passed down to every GridViewAdapter it creates. refresh only swaps that
 * reference, so rows see the new map the next time they are bound. The MarketDetailActivity is
 * used for inflating rows, for reading the store name and for starting the classification screen.
 */
package com.selrorio.distributor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsClassification;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.bean.ProductTypeVoList;
import com.selrorio.distributor.bean.Products;
import com.selrorio.distributor.bean.ShoppingCarts;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺首页：每个商品类型一行，标题加该类型商品的宫格。
 */
public class ListViewAdapter extends BaseAdapter {
    private MarketDetailActivity mContext;
    private List<ProductTypeVoList> mList;
    // 购物车中的商品（按商品id），可为null
    private HashMap<Long, ShoppingCarts> map;

    public ListViewAdapter(List<ProductTypeVoList> mList, HashMap<Long, ShoppingCarts> map,
                           MarketDetailActivity mContext) {
        this.mList = mList;
        this.map = map;
        this.mContext = mContext;
    }

    /**
     * Only replaces the reference; rows already on screen keep their old grid adapters until they
     * are rebound, for example after the caller's notifyDataSetChanged.
     */
    public void refresh(HashMap<Long, ShoppingCarts> map) {
        this.map = map;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is created once per row view and reused on every rebind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item, null, false);
            holder.heard = (TextView) convertView.findViewById(R.id.list_text_heard);
            holder.more = (TextView) convertView.findViewById(R.id.list_text_more);
            holder.gridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductTypeVoList productType = mList.get(position);
        holder.heard.setText(productType.getProductTypeName());
        // 每次绑定都新建，宫格总是用最新的购物车map
        holder.gridView.setAdapter(new GridViewAdapter(mContext, productType.getProductVoList(), map));
        // A new listener is set on each bind so the click sees this position's productType.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Products> products = productType.getProductVoList();
                // 更多：按该类商品的一级分类打开分类页
                Intent intent = new Intent(mContext, GoodsClassification.class);
                intent.putExtra("storename", GlobalUtil.getStoreName(mContext));
                // level1 and storeId come from the first product, so the type's product list must
                // not be empty when "more" is clicked.
                intent.putExtra("level1", products.get(0).getLevel1());
                intent.putExtra("level2", -1);
                intent.putExtra("level3", -1);
                intent.putExtra("storeId", products.get(0).getStoreId());
                intent.putExtra("classname", productType.getProductTypeName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView heard;
        TextView more;
        GridView gridView;
    }
}
