/*
 * Backs the address management list, with one row per UserAddresseList entry showing name, phone,
 * the joined address, a sex indicator and a default mark. The row buttons call back into
 * AddressMangerActivity: the default mark calls setSelectedValue, and delete calls deleterAddress
 * unless the row is the default. The edit button opens UpdateAddressActivity. Whenever the
 * selected row is bound, its address is written into GlobalUtil's location settings, so the stored
 * current location follows whichever entry was drawn as selected.
 */
package com.selrorio.distributor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.AddressMangerActivity;
import com.selrorio.distributor.activity.UpdateAddressActivity;
import com.selrorio.distributor.bean.UserAddresseList;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.List;

public class AddressMangerAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity because the row listeners call its setSelectedValue and
	 * deleterAddress methods.
	 */
	AddressMangerActivity mContext;
	/**
	 * The caller's list is kept by reference, and getCount and getView read it on every call.
	 */
	List<UserAddresseList> mList;
	
	public AddressMangerAdapter(AddressMangerActivity context,List<UserAddresseList> list) {
		this.mContext = context;
		mList = list;
	}
	
	public int getCount() {
		return mList.size();
	}
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position doubles as the row id; the address id is read from the record where it is
	 * needed.
	 */
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
		// reuses its cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_manger_item, null, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.address_manger_username);
			viewHolder.phone= (TextView) convertView.findViewById(R.id.address_manger_userphone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address_manger_useraddress);
			viewHolder.mantext = (TextView) convertView.findViewById(R.id.address_manger_mantext);
			viewHolder.womantext = (TextView) convertView.findViewById(R.id.address_manger_womantext);
			viewHolder.man = (ImageView) convertView.findViewById(R.id.address_manger_man);
			viewHolder.woman = (ImageView) convertView.findViewById(R.id.address_manger_woman);
			viewHolder.moren = (ImageView) convertView.findViewById(R.id.address_manger_chick);
			viewHolder.deteler = (LinearLayout) convertView.findViewById(R.id.address_manger_detel);
			viewHolder.conplite= (LinearLayout) convertView.findViewById(R.id.address_manger_compile);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserAddresseList userAddressInfo = mList.get(position);
		
		if (mList!=null) {
			viewHolder.name.setText(userAddressInfo.getNickname());
			viewHolder.phone.setText(userAddressInfo.getUserPhone());
			// The parts are joined with no separator, for example city "A", district "B", street
			// "C" and detail "D" show as "ABCD".
			viewHolder.address.setText(userAddressInfo.getCity() + userAddressInfo.getDistrict()
					+ userAddressInfo.getStreet() + userAddressInfo.getUserAddress());
			// Sex 0 shows only the man icon and label; any other value shows only the woman icon
			// and label.
			if (userAddressInfo.getSex()==0) { //男
				viewHolder.man.setBackgroundResource(R.drawable.chick_change_yes);
				viewHolder.woman.setBackgroundResource(R.drawable.chick_change_no);
				viewHolder.man.setVisibility(View.VISIBLE);
				viewHolder.woman.setVisibility(View.GONE);
				viewHolder.mantext.setVisibility(View.VISIBLE);
				viewHolder.womantext.setVisibility(View.GONE);
			}else { //女
				viewHolder.woman.setBackgroundResource(R.drawable.chick_change_yes);
				viewHolder.man.setBackgroundResource(R.drawable.chick_change_no);
				viewHolder.man.setVisibility(View.GONE);
				viewHolder.woman.setVisibility(View.VISIBLE);
				viewHolder.mantext.setVisibility(View.GONE);
				viewHolder.womantext.setVisibility(View.VISIBLE);
			}
			// This runs each time the selected row is bound, for example when it scrolls back into
			// view, and rewrites every stored location setting from this record.
			if (userAddressInfo.isSelected()) {
				GlobalUtil.setLocationLat(mContext,String.valueOf(userAddressInfo.getLat()));
				GlobalUtil.setLocationLng(mContext,String.valueOf(userAddressInfo.getLng()));
				GlobalUtil.setLocationCity(mContext,String.valueOf(userAddressInfo.getCity()));
				GlobalUtil.setLocationDistrict(mContext, String.valueOf(userAddressInfo.getDistrict()));
				GlobalUtil.setLocationId(mContext, userAddressInfo.getUserAddressId());
				GlobalUtil.setLocationNickName(mContext, userAddressInfo.getNickname());
				GlobalUtil.setLocationUserPhone(mContext, userAddressInfo.getUserPhone());
				GlobalUtil.setLocationType(mContext, "1");
				GlobalUtil.setLocationStreetName(mContext, userAddressInfo.getStreet());
				GlobalUtil.setLocationProvince(mContext, userAddressInfo.getProvince());
				GlobalUtil.setLocationUserAddress(mContext, userAddressInfo.getUserAddress());
				GlobalUtil.setLocationSex(mContext,String.valueOf(userAddressInfo.getSex()));
				viewHolder.moren.setBackgroundResource(R.drawable.chick_change_yes);
			}else {
				viewHolder.moren.setBackgroundResource(R.drawable.chick_change_no);
			}
			// The listeners are set again on every bind because the row may be recycled; each
			// captures the record for this position.
			viewHolder.moren.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mContext.setSelectedValue(true,userAddressInfo.getUserAddressId());
				}
			});
			viewHolder.deteler.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping delete on the default row shows a toast instead of calling
					// deleterAddress.
					if (userAddressInfo.isSelected()) {//默认地址不可删除
						GlobalUtil.showToastString(mContext, R.string.deteler_no);
					}else {
						mContext.deleterAddress(userAddressInfo.getUserAddressId());
					}
				}
			});
			viewHolder.conplite.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext,UpdateAddressActivity.class);
					// The extra keys must match the ones UpdateAddressActivity reads. The record
					// is read there with getSerializableExtra, so it is passed as a Serializable.
					intent.putExtra("userAddressId", userAddressInfo.getUserAddressId());
					intent.putExtra("userAddressInfo", userAddressInfo);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder{
		TextView name,phone,address,mantext,womantext;
		ImageView man,woman,moren;
		LinearLayout deteler,conplite;
	}
}
