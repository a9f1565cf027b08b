/*
 * Shows the line items of one order: each OrderDetail row gets a picture, name, unit price, count
 * and a line total computed from price times count. Rows are recycled through a ViewHolder kept in
 * the row's tag, and the image loader is fetched when the first row is inflated.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.bean.OrderDetail;
import com.selrorio.distributor.net.ImageloadrProvider;

import java.util.List;

public class UserOrderDetailAdapter extends BaseAdapter {

	Context mContext;
	List<OrderDetail> orderDetails;
	private ImageloadrProvider imageloadrProvider;
	public UserOrderDetailAdapter(Context context, List<OrderDetail> mOrderDetails) {
		mContext = context;
		orderDetails = mOrderDetails;
	}
 
	public int getCount() {
		// The list passed to the constructor must not be null, since its size is read directly.
		return orderDetails.size();
	}

	public Object getItem(int position) {
		return orderDetails.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			imageloadrProvider = ImageloadrProvider.getInstance();
			// Inflated with no parent, so layout parameters declared on the item's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_detail_list_item, null, false);

			holder.picture = (ImageView) convertView
					.findViewById(R.id.order_detail_item_picture);
			holder.name = (TextView) convertView
					.findViewById(R.id.order_detail_item_productname);
			holder.price = (TextView) convertView
					.findViewById(R.id.order_detail_item_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.order_detail_item_count);
			holder.totalFee = (TextView) convertView.findViewById(R.id.order_detail_item_totalfee);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (orderDetails != null) {
			OrderDetail orderDetail = orderDetails.get(position);
			// A null or empty path still reaches the loader, using the bare scheme string so that
			// every row makes the same call.
			if(orderDetail.picPath != null && !orderDetail.picPath.equals("")){
				imageloadrProvider.disPlayStore(orderDetail.picPath,
						holder.picture);
			}else{
				imageloadrProvider.disPlayStore("http://",holder.picture);
			}
			holder.name.setText(orderDetail.name);
			holder.price.setText("￥" + orderDetail.price);
			holder.count.setText(orderDetail.count + "");
			// For example, a price of 12.5 and a count of 3 give 37.5, shown as "￥37.5".
			float fee = orderDetail.price * orderDetail.count;
			holder.totalFee.setText("￥" + fee);
			
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView picture;
		TextView name;
		TextView count;
		TextView price;
		TextView totalFee;
	}

}
