/*
 * Declares a row adapter for maps that inflates the item_road_immediately_today layout but binds
 * nothing, so each row shows only what that layout holds on its own, whatever the map contains.
 */
package com.example.adapter.dataCenter.roadshow;

import android.content.Context;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class ImmediatelyTodayAdapter extends CommonAdapter<Map<String,Object>> {

    private Context mContext;

    public ImmediatelyTodayAdapter(Context mContext) {
        super(mContext,R.layout.item_road_immediately_today, 0);
        this.mContext = mContext;
    }

    @Override
    public void bindData(CommonViewHolder holder, Map<String, Object> map) {

    }
}
