/*
 * Fills the right-hand list of the classification popup with one row per level-2 ProductTypeVo: a
 * name header, plus a grid of its children shown by PopGridViewAdapter. The selected level-2
 * category is stored through GlobalUtil as a pair of row index and type id, and getView reads it
 * to paint the matching header red. Tapping the header or its "more" text rewrites that pair and
 * clears the stored level-3 choice. It then saves the popup's scroll position and asks the
 * GoodsClassification activity to reload goods and retitle itself.
 */
package com.selrorio.distributor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.activity.GoodsClassification;
import com.selrorio.distributor.utils.GlobalUtil;
import com.selrorio.distributor.vo.ProductTypeVo;

import java.util.List;

/**
 * 分类弹窗右侧：每个二级分类一行（点击选中该二级分类），下面是它的三级分类宫格。
 */
public class PopListViewAdapter extends BaseAdapter {
    /**
     * Typed as GoodsClassification rather than Context because the click handler calls its
     * refreshGoodsList and setClassTextName.
     */
    private GoodsClassification mContext;
    private List<ProductTypeVo> mList;

    public PopListViewAdapter(List<ProductTypeVo> mList, GoodsClassification mContext) {
        this.mList = mList;
        this.mContext = mContext;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_listview_item, null, false);
            holder.heard = (TextView) convertView.findViewById(R.id.pop_list_text_heard);
            holder.more = (TextView) convertView.findViewById(R.id.pop_list_text_more);
            holder.gridView = (GridView) convertView.findViewById(R.id.pop_listview_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductTypeVo productTypeVo = mList.get(position);
        holder.heard.setText(productTypeVo.getName());
        // 与三级分类相同：保存的行号和分类id都相同才标红
        Object[] selectValue = GlobalUtil.getProductTypeLevel2(mContext);
        // Both parts must match. For example, a stored pair of 2 and 57 highlights row 2 only
        // while row 2's typeId is 57, so a changed list does not light up the wrong category. Both
        // stored values are parsed from their string form, so they must hold numbers.
        if (Integer.parseInt(selectValue[0].toString()) == position
                && Long.parseLong(selectValue[1].toString()) == productTypeVo.getTypeId().longValue()) {
            holder.heard.setTextColor(Color.RED);
        } else {
            // This reset is needed because a recycled row may still show red from an earlier
            // position.
            holder.heard.setTextColor(mContext.getResources().getColor(R.color.text_color_marketlist));
        }
        View.OnClickListener level2Click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing level 3 together with level 2 means an earlier level-3 choice is no
                // longer highlighted once a level-2 row is picked.
                GlobalUtil.removeProductTypeLevel2(mContext);
                GlobalUtil.removeProductTypeLevel3(mContext);
                GlobalUtil.setProductTypeLevel2(mContext, position, productTypeVo.getTypeId());
                // 下次打开弹窗时滚到这一行（列表头占第0行）
                GlobalUtil.setPosition(mContext, position + 1);
                // Passes this category's typeId with -1 in the other two slots; -1 is the
                // no-filter value also used by ProductListBody.
                mContext.refreshGoodsList(-1, productTypeVo.getTypeId(), -1);
                mContext.setClassTextName(productTypeVo.getName());
            }
        };
        holder.heard.setOnClickListener(level2Click);
        holder.more.setOnClickListener(level2Click);
        // A new PopGridViewAdapter is built on every bind, so the grid always shows this row's
        // children even when the row view is recycled.
        holder.gridView.setAdapter(new PopGridViewAdapter(mContext, productTypeVo.getChildrenlList()));
        return convertView;
    }

    private class ViewHolder {
        TextView heard;
        TextView more;
        GridView gridView;
    }
}
