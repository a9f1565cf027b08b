/*
 * Binds a list of StoreInfo records to the rows of a ListView. The host replaces the list with
 * setStoreLists for the first page and appends later pages with addStoreLists. Neither method
 * calls notifyDataSetChanged, so the caller must do that before the list redraws. getView reuses
 * row views through a ViewHolder kept in each view's tag. It fills in the thumbnail, name,
 * delivery text, distance, address and opening hours, then attaches a click listener that opens
 * MarketDetailActivity with the store's storeId under the extra key "storeid".
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.MarketDetailActivity;
import com.selrorio.distributor.bean.StoreInfo;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.ArrayList;

/**
 * 首页/搜索的店铺列表，点击一行进入该店铺。
 */
public class MarketListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so that addStoreLists works before any setStoreLists call;
     * setStoreLists may later replace it with null, which getCount treats as zero rows.
     */
    private ArrayList<StoreInfo> storeLists = new ArrayList<StoreInfo>();

    public MarketListAdapter(Context context) {
        this.mContext = context;
    }

    // 第一页：替换
    public void setStoreLists(ArrayList<StoreInfo> storeLists) {
        // Keeps the caller's list object itself, so later changes the caller makes to it, and
        // appends through addStoreLists, all act on the same list.
        this.storeLists = storeLists;
    }

    // 后续页：追加
    public void addStoreLists(ArrayList<StoreInfo> storeLists) {
        // Appends in order, so the rows of a new page follow those already shown; nothing here
        // filters out stores that appear twice.
        this.storeLists.addAll(storeLists);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return storeLists == null ? 0 : storeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return storeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row gets its
        // holder back from the tag, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.market_list_item, null, false);
            holder.thumb = (ImageView) convertView.findViewById(R.id.market_listitem_thumb);
            holder.name = (TextView) convertView.findViewById(R.id.market_listitem_name);
            holder.sendPrice = (TextView) convertView.findViewById(R.id.market_listitem_sendprice);
            holder.distance = (TextView) convertView.findViewById(R.id.market_listitem_location_area);
            holder.address = (TextView) convertView.findViewById(R.id.market_listitem_path);
            holder.businessTime = (TextView) convertView.findViewById(R.id.market_business_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreInfo storeInfo = storeLists.get(position);
        if (storeInfo.pictures != null && storeInfo.pictures.size() > 0) {
            ImageloadrProvider.getInstance().disPlayStore(storeInfo.pictures.get(0).picPath, holder.thumb);
        } else {
            ImageloadrProvider.getInstance().disPlayStore("http://", holder.thumb);
        }
        holder.name.setText(storeInfo.nickname);
        holder.sendPrice.setText(storeInfo.sendDescription);
        // Distance is shown as the raw aboutDistance value with an "m" suffix, e.g. 350 shows
        // "350m".
        holder.distance.setText(storeInfo.aboutDistance + "m");
        holder.address.setText(storeInfo.address);
        // 与店铺详情页相同的营业时间格式，如 8:05-22:30
        holder.businessTime.setText(storeInfo.openHour + ":" + (storeInfo.openMinute < 10 ? "0" : "")
                + storeInfo.openMinute + "-" + storeInfo.closeHour + ":"
                + (storeInfo.closeMinute < 10 ? "0" : "") + storeInfo.closeMinute);
        // Each bind sets a new listener, which replaces the one left from the row's earlier use;
        // it captures this position's final storeInfo, so a recycled row opens the right store.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDetailActivity.class);
                intent.putExtra("storeid", storeInfo.storeId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views; it is created once per inflated row and stored in that row's tag.
     */
    private class ViewHolder {
        ImageView thumb;
        TextView name;
        TextView sendPrice;
        TextView distance;
        TextView address;
        TextView businessTime;
    }
}
