/*
 * Shows search suggestions in titled sections, where each header map supplies a title and each
 * item map a SEARCH_NAME. Tapping an item passes its map to onHotItemClick, and the header's
 * optional button calls onClear; only a header titled 历史记录 shows that button. Both calls go to the
 * listener set through setOnSeachHotItemClick, which must be set before the first tap.
 */
package com.example.adapter.dataCenter.roadshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonSectionAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class SeachHotAdapter extends CommonSectionAdapter {

    private Context mContext;

    public void setOnSeachHotItemClick(OnSeachHotItemClick mOnSeachHotItemClick) {
        this.mOnSeachHotItemClick = mOnSeachHotItemClick;
    }

    public interface OnSeachHotItemClick{
        void onHotItemClick(Map<String,Object> data);
        void onClear();
    }

    private OnSeachHotItemClick mOnSeachHotItemClick;

    public SeachHotAdapter(Context mContext) {
        super(mContext, R.layout.item_road_seach_hot_title, R.layout.item_road_seach_hot_detail, R.layout.item_road_seach_hot_detail, false);
        this.mContext = mContext;
    }

    @Override
    public void bindItemData(CommonViewHolder holder, Object o) {
        // The section adapter passes items as Object, so each one must be a Map or the cast fails.
        final Map<String,Object> data = (Map<String, Object>) o;
        holder.setText(R.id.item_road_seach_hot_detail_name,""+data.get("SEARCH_NAME"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSeachHotItemClick.onHotItemClick(data);
            }
        });
    }

    @Override
    public void bindHeaderData(CommonViewHolder holder, Object o) {
        Map<String,Object> data = (Map<String, Object>) o;
        String title = ""+data.get("title");
        TextView item_root_seach_name = (TextView) holder.getView(R.id.item_road_seach_hot_title);
        TextView item_road_seach_hot_optional = (TextView) holder.getView(R.id.item_road_seach_hot_optional);

        // INVISIBLE, unlike GONE, keeps the button's space in the header layout.
        if(!TextUtils.isEmpty(title) && "历史记录".equals(title)){
            item_road_seach_hot_optional.setVisibility(View.VISIBLE);
        }else{
            item_road_seach_hot_optional.setVisibility(View.INVISIBLE);
        }

        item_root_seach_name.setText(title);

        // The handler is attached on every header, but an invisible view takes no taps, so only
        // the history section can trigger onClear.
        item_road_seach_hot_optional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知回调，清除历史记录
                mOnSeachHotItemClick.onClear();
            }
        });
    }

    @Override
    public void onOpenClick(CommonViewHolder holder, boolean flag) {

    }

    @Override
    public void bindFooterData(CommonViewHolder holder) {

    }
}
