/*
 * Lists flash-sale products for one store, each row showing name, current price, the old price
 * struck through, a picture, and an action button whose look and behavior depend on the product's
 * status. Status 0 gives a red buy button that opens SecKillDetailActivity when GlobalUtil reports
 * a login, and the login screen otherwise. Statuses -1 and -2 show the product's status message on
 * a grey button whose taps do nothing. SeckillListAdapter creates one of these for each store row.
 */
package com.selrorio.distributor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.LoginAndRegesterActivity;
import com.selrorio.distributor.activity.SecKillDetailActivity;
import com.selrorio.distributor.bean.Pictures;
import com.selrorio.distributor.bean.SeckillProduct;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;

import java.util.List;

public class SecKillListItemAdapter extends BaseAdapter {
    Context mContext;
    List<SeckillProduct> mList;
    /**
     * Fetched only when a row is inflated, so binding relies on an earlier inflation by this
     * adapter having set it.
     */
    private ImageloadrProvider imageloadrProvider;
    public SecKillListItemAdapter(List<SeckillProduct> mList, Context context) {
        this.mContext = context;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList==null?null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Inflate and cache child views only when no recycled row is given; the loader field is
        // also filled here.
        if(convertView==null){
            holder=new ViewHolder();
            imageloadrProvider=ImageloadrProvider.getInstance();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.sec_kill_list_item,null,false);
            holder.textView = (TextView) convertView.findViewById(R.id.sec_kill_list_item_overprice);
            holder.name = (TextView) convertView.findViewById(R.id.sec_kill_list_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.sec_kill_list_item_price);
            holder.picture = (ImageView) convertView.findViewById(R.id.sec_kill_list_item_img);
            holder.noshopTextView=(TextView)convertView.findViewById(R.id.sec_kill_list_item_noshop);
            holder.button=(Button)convertView.findViewById(R.id.sec_kill_list_item_button);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if(mList!=null){
            holder.textView.setText("￥"+mList.get(position).getOldPrice());
            // setFlags replaces every paint flag with strike-through plus anti-aliasing instead of
            // adding to the existing ones.
            holder.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.name.setText(mList.get(position).getName());
            holder.price.setText("￥"+mList.get(position).getPrice());
            // The first picture is used; a null or empty picture list falls back to a fixed
            // string, so every bind loads into this image view.
            if (mList.get(position).getPictures()!=null&&mList.get(position).getPictures().size()>0) {
                imageloadrProvider.disPlayStore(mList.get(position).getPictures().get(0).getPicPath(), holder.picture);
            }else{
                imageloadrProvider.disPlayStore("http://", holder.picture);
            }
            // Each handled status sets the message text, button label, background and listener,
            // overwriting what a recycled row held; statuses other than 0, -1 and -2 change none
            // of these views.
            if(mList.get(position).getStatus()==0){
                // Clears any status message left from a recycled row.
                holder.noshopTextView.setText("");
                // The id is read at bind time and captured as final for the click listener.
                final long seckillProductId=mList.get(position).getSeckillProductId();
                holder.button.setBackgroundResource(R.drawable.button_red);

                holder.button.setText("立刻抢购");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check runs at click time, so a login made after the list was
                        // shown still leads to the detail screen.
                        if (GlobalUtil.isLogin(mContext)) {
                            Intent intent=new Intent(mContext, SecKillDetailActivity.class);
                            intent.putExtra("seckillProductId",seckillProductId);
                            mContext.startActivity(intent);

                        }else {

                            // Without a login, this opens the login screen with pushFlag false
                            // instead of the detail screen.
                            Intent  intent = new Intent(mContext, LoginAndRegesterActivity.class);
                            intent.putExtra("pushFlag", false);
                            mContext.startActivity(intent);
                        }
                    }
                });

            }else if(mList.get(position).getStatus()==-1){
                // The status message is shown both beside the product and as the button label.
                holder.noshopTextView.setText(mList.get(position).getStatusMes());
                holder.button.setText(mList.get(position).getStatusMes());
                holder.button.setBackgroundResource(R.drawable.button_hui_108);
                // An empty listener replaces the buy listener that a recycled row may carry from
                // status 0, so tapping does nothing.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }else if(mList.get(position).getStatus()==-2){
                // Handled the same as -1, but with the other grey button background.
                holder.noshopTextView.setText(mList.get(position).getStatusMes());
                holder.button.setText(mList.get(position).getStatusMes());
                holder.button.setBackgroundResource(R.drawable.button_hui_120);
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


        }
        return convertView;
    }
    /**
     * Cached child views of a product row, stored as the row's tag.
     */
    class ViewHolder{
        TextView textView;
        TextView name;
        TextView price;
        ImageView picture;
        Button button;
        TextView noshopTextView;
    }

}
