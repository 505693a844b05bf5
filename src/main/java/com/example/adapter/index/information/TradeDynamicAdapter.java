/*
 * Fills one industry news row per map with release time, title, industry and view count, showing a
 * placeholder when the release time is empty. All four keys are read with toString, so each must
 * be present.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class TradeDynamicAdapter extends MyBaseAdapter<Map<String, Object>> {

    public TradeDynamicAdapter(Context context) {
        super(context, R.layout.item_information_trade_dynamic);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> data, Context mContext, int position) {
        TextView tv_information_trade_dynamic_time = (TextView) holder.getView(R.id.tv_information_trade_dynamic_time);
        TextView tv_information_trade_dynamic_title = (TextView) holder.getView(R.id.tv_information_trade_dynamic_title);
        TextView tv_information_trade_dynamic_induty = (TextView) holder.getView(R.id.tv_information_trade_dynamic_induty);
        TextView tv_information_trade_dynamic_count = (TextView) holder.getView(R.id.tv_information_trade_dynamic_count);

        // An empty release_time shows "--/--"; any non-empty value is shown unchanged.
        if (TextUtils.isEmpty(data.get("release_time").toString())){
            tv_information_trade_dynamic_time.setText("--/--");
        }else {
            tv_information_trade_dynamic_time.setText(data.get("release_time").toString());
        }
        tv_information_trade_dynamic_title.setText(data.get("article_title").toString());
        tv_information_trade_dynamic_induty.setText(data.get("industry_one").toString());
        tv_information_trade_dynamic_count.setText(data.get("view_actual").toString());
    }
}
