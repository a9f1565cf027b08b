/*
 * Lists flash-sale products grouped by store, where each row shows a store name above a nested
 * ListView of that store's products. Binding a row builds a new SecKillListItemAdapter over the
 * store's product list and sets it on the nested list. Tapping the store header opens
 * MarketDetailActivity for that store.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.bean.SeckillProduct;
import com.selrorio.distributor.bean.SeckillProductVo;

import java.util.List;

public class SeckillListAdapter extends BaseAdapter {
    Context mContext;
    List<SeckillProductVo> mList;

    public SeckillListAdapter(Context mContext, List<SeckillProductVo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
        ViewHolder holder = null;
        // Inflate the store row and cache its header, name and nested list only when no recycled
        // row is given.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sec_kill_litem, null, false);
            holder.listView = (ListView) convertView.findViewById(R.id.sec_kill_mylistView);
            holder.storeName = (TextView) convertView.findViewById(R.id.sec_kill_item_marketname);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.sec_kill_item_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The store id is narrowed to int, so the extra below is an int extra under the key
        // storeid and must be read back as one.
        final int storeId= (int) mList.get(position).getStoreId();
        if (mList != null) {
            // The listener is set on every bind, so it always carries this row's store id.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("index", storeId+"");
                    Intent intent=new Intent(mContext, MarketDetailActivity.class);
                    intent.putExtra("storeid",storeId);
                    mContext.startActivity(intent);
                }
            });
            if (holder.storeName != null) {
                holder.storeName.setText(mList.get(position).getStoreName());
            }
            if (holder.listView != null) {
                // A new inner adapter on every bind replaces whatever products a recycled row
                // showed; a null product list gives an empty inner list, since the inner adapter
                // counts null as zero rows.
                List<SeckillProduct> seckillProducts = mList.get(position).getSeckillProducts();
                SecKillListItemAdapter secKillListItemAdapter = new SecKillListItemAdapter(seckillProducts, mContext);
                holder.listView.setAdapter(secKillListItemAdapter);
            }
        }
        return convertView;
    }

    /**
     * Cached child views of a store row, stored as the row's tag.
     */
    class ViewHolder {
        ListView listView;
        LinearLayout linearLayout;
        TextView storeName;
    }
}
