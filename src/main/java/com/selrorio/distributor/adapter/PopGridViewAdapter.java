/*
 * Fills the category grid with product types, each cell showing the type's picture and name.
 * Tapping a picture stores that type as the level-3 selection through GlobalUtil, after removing
 * the level-2 and level-3 selections. It then asks the hosting GoodsClassification screen to
 * reload its goods list for that type and to show the type's name. On each bind the stored level-3
 * selection is read back, and the cell's name turns red only when both the stored position and the
 * stored type id match this cell.
 */
package com.selrorio.distributor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsClassification;
import com.selrorio.distributor.net.ImageloadrProvider;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.vo.ProductTypeVo;

import java.util.List;

public class PopGridViewAdapter extends BaseAdapter {
    private GoodsClassification mContext;
    private List<ProductTypeVo> mList;

    public PopGridViewAdapter(GoodsClassification mContext,
                                 List<ProductTypeVo> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // Inflate and cache child views only when no recycled cell is given.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_gridview_item, null, false);
            holder.button = (ImageView) convertView.findViewById(R.id.pop_gridview_item_button);
            holder.textView = (TextView) convertView.findViewById(R.id.pop_gridview_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            final ProductTypeVo productTypeVo=mList.get(position);
            if (holder.button != null) {
                ImageloadrProvider imageloadrProvider = ImageloadrProvider.getInstance();
                // A null or empty picture path falls back to a fixed string, so the loader is
                // called on every bind.
                if(productTypeVo.getPicPath()!=null&&!productTypeVo.getPicPath().equals("")){
                    imageloadrProvider.disPlayStore(productTypeVo.getPicPath(), holder.button);
                }else{
                    imageloadrProvider.disPlayStore("http://", holder.button);
                }
                // The listener is set on every bind and captures this bind's position and type.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both stored levels are removed before the new level-3 value, made of
                        // position and type id, is written; the goods list is then refreshed with
                        // -1 for its first two arguments and this type id.
                        GlobalUtil.removeProductTypeLevel2(mContext);
                        GlobalUtil.removeProductTypeLevel3(mContext);
                        GlobalUtil.setProductTypeLevel3(mContext,position,productTypeVo.getTypeId());
                        mContext.refreshGoodsList(-1,-1,productTypeVo.getTypeId());
                        mContext.setClassTextName(productTypeVo.getName());
                    }
                });
            }
            // The stored selection is read through toString and parsed, with index 0 the position
            // and index 1 the type id; a stored position of -1 never highlights. For example, a
            // stored {3, 42} turns cell 3 red only if its type id is 42, and a cell at position 3
            // holding type 7 keeps the normal color.
            Object[] selectValue = GlobalUtil.getProductTypeLevel3(mContext);
            if (Integer.parseInt(selectValue[0].toString())!=-1&&Integer.parseInt(selectValue[0].toString()) == position) {
                if (Long.parseLong(selectValue[1].toString()) == productTypeVo.getTypeId().longValue()) {
                    holder.textView.setTextColor(Color.RED);
                }else{
                    // Every non-matching case resets the color, so a recycled cell does not stay
                    // red.
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color_marketlist));
                }
            }else{
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color_marketlist));
            }


            if (holder.textView != null) {
                holder.textView.setText(productTypeVo.getName());
            }
        }
        return convertView;
    }
    private  class ViewHolder {
        ImageView button;
        TextView textView;
    }
}
