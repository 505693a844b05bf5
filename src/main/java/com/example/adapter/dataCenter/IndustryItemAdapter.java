/*
 * Lists industry entries, each a map holding an ERJI name and an IMGURL icon. Tapping an entry
 * opens IndustrySegmentaDetailActivity and passes that entry's ERJI value as the "industryName"
 * extra. getItem returns the ERJI text, and both the row label and the click handler use it, so
 * the two always agree.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.IndustrySegmentaDetailActivity;
import com.example.util.Utils;

import java.util.List;
import java.util.Map;

public class IndustryItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mList;

    public List<Map<String, Object>> getmList() {
        return mList;
    }

    /**
     * Replaces the list without notifying the view; the new rows appear only after
     * notifyDataSetChanged.
     */
    public void setmList(List<Map<String, Object>> mList) {
        this.mList = mList;
    }

    public IndustryItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        // Calls toString on the map value, so every entry needs an ERJI key with a non-null value.
        return mList.get(position).get("ERJI").toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their view lookups cached; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_industry, null);
            holder = new ViewHolder();
            holder.mBtnTag = (TextView) convertView.findViewById(R.id.btn_tag);
            holder.rv_industry_ioc = (ImageView) convertView.findViewById(R.id.rv_industry_ioc);
            holder.item_industry = (LinearLayout) convertView.findViewById(R.id.item_industry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mBtnTag.setText(getItem(position));
        Utils.getImg(mContext, mList.get(position).get("IMGURL").toString(), holder.rv_industry_ioc,
				"tx");
        // position is captured at each bind, so a recycled row's listener always refers to the
        // entry it currently shows.
        holder.item_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,IndustrySegmentaDetailActivity.class);
                intent.putExtra("industryName",getItem(position));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mBtnTag;
        ImageView rv_industry_ioc;
        LinearLayout item_industry;
    }
}
