/*
 * Fills a recommended road-show row from one map: two images are loaded through Utils.getImg, four
 * text fields are copied from the map, and live_status picks one of two status labels. A tap on
 * the row hands the same map back through the optional OnRecycleItemClickListener. The host sets
 * that listener after construction and may change it at any time, because the click handler reads
 * the field at the moment of the click, not when the row is bound.
 */
package com.example.adapter.dataCenter.roadshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

public class RecommendChoiceAdapter extends CommonAdapter<Map<String,Object>>{

    private Context mContext;

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener mOnRecycleItemClickListener) {
        this.mOnRecycleItemClickListener = mOnRecycleItemClickListener;
    }

    /**
     * Receives the whole row map, not a position, so the host needs no index into the list to act
     * on the item.
     */
    public interface OnRecycleItemClickListener{
        void onItemClick(Map<String,Object> data);
    }

    private OnRecycleItemClickListener mOnRecycleItemClickListener;

    public RecommendChoiceAdapter(Context mContext) {
        super(mContext,R.layout.item_road_recommend_choice, 0);
        this.mContext = mContext;
    }

    @Override
    public void bindData(CommonViewHolder holder, Map<String, Object> data) {

        RoundImageView item_road_recommend_choice =  (RoundImageView) holder.getView(R.id.item_road_recommend_choice);
        ImageView item_road_recommend_choice_img = (ImageView) holder.getView(R.id.item_road_recommend_choice_img);
        TextView item_road_recommend_choice_name = (TextView) holder.getView(R.id.item_road_recommend_choice_name);
        TextView item_road_recommend_choice_title = (TextView) holder.getView(R.id.item_road_recommend_choice_title);
        TextView item_road_recommend_choice_status = (TextView) holder.getView(R.id.item_road_recommend_choice_status);
        TextView item_road_recommend_choice_count = (TextView) holder.getView(R.id.item_road_recommend_choice_count);
        TextView item_road_recommend_choice_time = (TextView) holder.getView(R.id.item_road_recommend_choice_time);

        // Each value is turned into text by string concatenation, so a missing key becomes the
        // literal text null rather than throwing.
        Utils.getImg(mContext,""+data.get("road_show_cover"),item_road_recommend_choice_img,"df");
        Utils.getImg(mContext,""+data.get("logo"),item_road_recommend_choice,"dp");
        item_road_recommend_choice_title.setText(""+data.get("road_show_title"));
        item_road_recommend_choice_name.setText(""+data.get("institutions_name"));
        item_road_recommend_choice_time.setText(""+data.get("time"));
        item_road_recommend_choice_count.setText(""+data.get("browsing_volume"));

        // Because of the concatenation this string is never empty. A live_status of "1" shows the
        // start-now label, and any other value, a missing one included, shows the replay label.
        String live_status = ""+data.get("live_status");
        if(!TextUtils.isEmpty(live_status)){
            if(live_status.equals("1")){
                item_road_recommend_choice_status.setText("即刻开始");
            }else{
                item_road_recommend_choice_status.setText("精彩回放");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing instead of failing.
                if(mOnRecycleItemClickListener == null){
                    return;
                }
                mOnRecycleItemClickListener.onItemClick(data);
            }
        });
    }
}
