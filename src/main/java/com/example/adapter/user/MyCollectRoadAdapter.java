/*
 * Binds each collected roadshow map to an item_my_collect_road row: title, end time, a status
 * label chosen from LIVE_STATUS, and a cover image loaded through Utils.getImg. The listener
 * stored by setOnItemCommonClickListener is handed to each holder as it binds, so rows bound
 * before it is set keep whatever listener was current then.
 */
package com.example.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class MyCollectRoadAdapter extends CommonAdapter<Map<String, Object>> {
    /**
     * Shared by every row; bindData passes this reference to each holder it binds.
     */
    private  CommonViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private Context mContext;

    public void setOnItemCommonClickListener(CommonViewHolder.onItemCommonClickListener onItemCommonClickListener) {
        mOnItemCommonClickListener = onItemCommonClickListener;
    }

    public MyCollectRoadAdapter(Context context) {
        super(context, R.layout.item_my_collect_road, 0);
        mContext=context;
    }

    @Override
    public void bindData(CommonViewHolder holder, Map<String, Object> item) {
        TextView item_road_recommend_choice_status= (TextView) holder.getView(R.id.item_road_recommend_choice_status);
        holder.setText(R.id.item_my_collect_road_title, "" + item.get("ROAD_SHOW_TITLE"));
        holder.setText(R.id.item_my_collect_road_time, "" + item.get("END_TIME"));
        // Concatenating with "" turns a missing key into the text "null" rather than an empty
        // string. Only the exact text "1" picks the first label, and any other non-empty value,
        // "null" included, picks the second.
        String  flag=""+item.get("LIVE_STATUS");
        if(!TextUtils.isEmpty(flag)){
            if(flag.equals("1")){
                item_road_recommend_choice_status.setText("即刻开始");
            }else{
                item_road_recommend_choice_status.setText("精彩回放");
            }
        }
        ImageView item_my_collect_road_logo = (ImageView) holder.getView(R.id.item_my_collect_road_logo);
        Utils.getImg(mContext,""+item.get("ROAD_SHOW_COVER"),item_my_collect_road_logo,"df");
        // Set on every bind, so a recycled holder always carries the adapter's current listener.
        holder.setCommonClickListener(mOnItemCommonClickListener);
    }
}
