/*
 * Shows the items of a settlement as rows of name, quantity and unit price, taken from a
 * ShoppingCarts list given at construction. getView recycles row views through a ViewHolder stored
 * in the tag. The list is never changed here, and a null list gives zero rows.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.ShoppingCarts;

import java.util.List;

/**
 * 结算页商品清单：名称、数量、单价。
 */
public class SettlementListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShoppingCarts> mList;

    public SettlementListAdapter(Context context, List<ShoppingCarts> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.settlement_list_item, null, false);
            holder.name = (TextView) convertView.findViewById(R.id.settlement_list_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.settlement_list_item_count);
            holder.price = (TextView) convertView.findViewById(R.id.settlement_list_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingCarts shoppingCarts = mList.get(position);
        holder.name.setText(shoppingCarts.getProductName());
        // Quantity is prefixed with "x", e.g. a count of 3 shows "x3".
        holder.count.setText("x" + shoppingCarts.getCount());
        // Price is appended after the yuan sign exactly as returned; nothing here rounds it or
        // fixes the number of decimals.
        holder.price.setText("￥" + shoppingCarts.getPrice());
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView count;
        TextView price;
    }
}
