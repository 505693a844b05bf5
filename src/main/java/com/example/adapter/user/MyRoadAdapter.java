/*
 * Binds the user's own roadshow maps to item_my_road rows, where a numeric status decides the card
 * colour, the state label and whether the inviter link shows. Tapping a row opens
 * RoadDetailActivity with the title, profile, cover and id as extras, but only when the row is
 * published (status 1). The inviter link opens PartnerManagerActivity with a true "checked" extra
 * and the roadshow id as "roadId".
 */
package com.example.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadDetailActivity;
import com.example.gujb_mobile.userInfo.PartnerManagerActivity;
import com.example.util.Utils;

import java.util.Map;

public class MyRoadAdapter extends CommonAdapter<Map<String, Object>> {
    private Context mContext;

    public MyRoadAdapter(Context context) {
        super(context, R.layout.item_my_road, 0);
        mContext = context;
    }

    @Override
    public void bindData(CommonViewHolder holder, final Map<String, Object> data) {
        ImageView item_my_road_logo = (ImageView) holder.getView(R.id.item_my_road_logo);
        TextView item_my_road_state = (TextView) holder.getView(R.id.item_my_road_state);
        TextView item_my_road_inviter = (TextView) holder.getView(R.id.item_my_road_inviter);
        CardView cardView = (CardView) holder.getView(R.id.card_stats);
        holder.setText(R.id.item_my_road_title, "" + data.get("road_show_title"));
        holder.setText(R.id.item_my_road_time, "" + data.get("star_time"));
        // Parsed from the value's text form, so "status" must be present and an integer: a missing
        // key becomes "null" and makes parseInt throw NumberFormatException. It is final so the
        // row click listener below can read it.
        final int status = Integer.parseInt("" + data.get("status"));
        // Only 0, 1 and -1 are handled; any other status leaves the card colour, label and inviter
        // visibility as the recycled view last had them.
        if(status ==0){
            cardView.setCardBackgroundColor(0xffff9933);
            item_my_road_state.setText("待审核");
            item_my_road_inviter.setVisibility(View.GONE);
        }else if(status==1){
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_tone));
            item_my_road_state.setText("已发布");
            item_my_road_inviter.setVisibility(View.VISIBLE);
        }else if( status==-1){
            cardView.setCardBackgroundColor(0xff999999);
            item_my_road_state.setText("已驳回");
            item_my_road_inviter.setVisibility(View.GONE);
        }
        Utils.getImg(mContext,""+data.get("road_show_cover"),item_my_road_logo,"df");
        // A new listener replaces the previous one on every bind, so a recycled view never keeps
        // an older row's data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that are not published ignore taps; the check uses the status captured when
                // this row was bound.
                if(status==1){
                    Intent intent = new Intent(mContext, RoadDetailActivity.class);
                    intent.putExtra("title", "" + data.get("road_show_title"));
                    intent.putExtra("road_show_profile", "" + data.get("road_show_profile"));
                    intent.putExtra("road_show_cover",""+data.get("road_show_cover"));
                    intent.putExtra("id", "" + data.get("id"));
                    mContext.startActivity(intent);
                }
            }
        });

        // Attached regardless of status, but the link can only be tapped on status 1 rows, because
        // the other handled states hide it.
        item_my_road_inviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PartnerManagerActivity.class);
                intent.putExtra("checked", true);
                intent.putExtra("roadId", "" + data.get("id"));
                mContext.startActivity(intent);
            }
        });
    }
}
