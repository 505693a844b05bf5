/*
 * Fills a live-now road-show row from one map: a cover and a logo image are loaded through
 * Utils.getImg, and four text fields are copied from map keys. Click handling is handed to
 * CommonViewHolder by passing it whichever listener the adapter holds at bind time.
 */
package com.example.adapter.dataCenter.roadshow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

public class RecommendNowAdapter extends CommonAdapter<Map<String,Object>> {

    private Context mContext;

    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    /**
     * Only rows bound after this call get the new listener, because bindData copies the field into
     * each holder as it binds. Set it before the list is filled, or rebind the rows.
     */
    public void setCommonClickListener(CommonViewHolder.onItemCommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    public RecommendNowAdapter(Context mContext) {
        super(mContext, R.layout.item_road_recommend_now, 0);
        this.mContext = mContext;
    }

    @Override
    public void bindData(CommonViewHolder holder, Map<String, Object> map) {
        RoundImageView logo = (RoundImageView) holder.getView(R.id.item_road_recommend_now_logo);
        ImageView cover = (ImageView) holder.getView(R.id.item_road_recommend_now_img);
        TextView title = (TextView) holder.getView(R.id.item_road_recommend_now_title);
        TextView name = (TextView) holder.getView(R.id.item_road_recommend_name);
        TextView time = (TextView) holder.getView(R.id.item_road_recommend_now_time);
        TextView content = (TextView) holder.getView(R.id.item_road_recommend_now_content);

        // Missing keys become the text null through string concatenation instead of throwing.
        Utils.getImg(mContext,""+map.get("road_show_cover"),cover,"fc");
        Utils.getImg(mContext,""+map.get("logo"),logo,"dp");
        title.setText(""+map.get("road_show_title"));
        name.setText(""+map.get("institutions_short"));
        time.setText(""+map.get("time"));
        content.setText(""+map.get("road_show_profile"));

        holder.setCommonClickListener(commonClickListener);
    }
}
