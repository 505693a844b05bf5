/*
 * Binds a sectioned plate list where each header carries a PLATE title, each item a Map with a
 * plate's NAME, CODE and ZhangFu plus fields prefixed lzg, and the footer shows a fixed no-data
 * message. Item values are tinted by the sign of their ZhangFu fields and shown as "--" when
 * absent. Tapping an item opens QuotesMoreActivity for that plate, and tapping a header's click
 * area opens PlateMoreActivity with a page index chosen from the title.
 */
package com.example.adapter.quotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonSectionAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.quotes.PlateMoreActivity;
import com.example.gujb_mobile.quotes.QuotesMoreActivity;
import com.example.util.Utils;

import java.util.Map;

public class QuotesPlateAdapter extends CommonSectionAdapter {
    private Context mContext;

    public QuotesPlateAdapter(Context mContext) {
        super(mContext, R.layout.item_quotes_plate_title, R.layout.item_quotes_plate_detail, R.layout.item_survey_mine_03, false);
        this.mContext = mContext;
    }

    @Override
    public void onOpenClick(CommonViewHolder holder, boolean isExpand) {

    }

    @Override
    public void bindItemData(CommonViewHolder holder, final Object object) {
        // The Map is read with raw keys; "" + map.get(...) turns a missing value into the text
        // "null" rather than throwing.
        final Map map = (Map) object;
        holder.setText(R.id.item_quotes_plate_01, "" + map.get("NAME"));
        TextView TextView02 = (TextView) holder.getView(R.id.item_quotes_plate_02);
        // The sign test falls back to "0.00" while the text below falls back to "--", so a missing
        // ZhangFu gets the zero color yet is displayed as "--".
        if (Double.parseDouble(Utils.getString(map.get("ZhangFu"), "0.00")) < 0) {
            TextView02.setTextColor(Color.parseColor("#247923"));
        } else if (Double.parseDouble(Utils.getString(map.get("ZhangFu"), "0.00")) > 0) {
            TextView02.setTextColor(Color.parseColor("#9D2239"));
        } else {
            TextView02.setTextColor(Color.parseColor("#000000"));
        }
        String s1 = Utils.getString(map.get("ZhangFu"), "--");
        String value = s1;
        if (!s1.equals("--")) {
            // Only a real value is formatted with pattern ######0.00 and given a percent sign; the
            // "--" placeholder is shown unchanged.
            value = Utils.numberWithDouble(s1, "######0.00") + "%";
        }
        TextView02.setText(value);
        TextView TextView04 = (TextView) holder.getView(R.id.item_quotes_plate_04);
        TextView TextView05 = (TextView) holder.getView(R.id.item_quotes_plate_05);
        holder.setText(R.id.item_quotes_plate_03, "" + map.get("lzgZhongWenJianCheng"));
        // Both lzg views share one color chosen from lzgZhangFu, including the view that shows
        // lzgZuiXinJia.
        if (Double.parseDouble(Utils.getString(map.get("lzgZhangFu"), "0.00")) < 0) {
            TextView04.setTextColor(Color.parseColor("#247923"));
            TextView05.setTextColor(Color.parseColor("#247923"));
        } else if (Double.parseDouble(Utils.getString(map.get("lzgZhangFu"), "0.00")) > 0) {
            TextView04.setTextColor(Color.parseColor("#9D2239"));
            TextView05.setTextColor(Color.parseColor("#9D2239"));
        } else {
            TextView04.setTextColor(Color.parseColor("#000000"));
            TextView05.setTextColor(Color.parseColor("#000000"));
        }
        String s2 = Utils.getString(map.get("lzgZuiXinJia"), "--");
        if (!s2.equals("--")) {
            s2 = Utils.numberWithDouble(s2, "######0.00");
        }
        TextView04.setText(s2);
        String s3 = Utils.getString(map.get("lzgZhangFu"), "--");
        if (!s3.equals("--")) {
            s3 = Utils.numberWithDouble(s3, "######0.00") + "%";
        }
        TextView05.setText(s3);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, QuotesMoreActivity.class);
                // type, orderby and desc are the same for every plate, with desc sent as the
                // string "true" rather than a boolean; only str and code vary per row.
                intent.putExtra("type", 3);
                intent.putExtra("orderby", "ZuiXinJia");
                intent.putExtra("desc", "true");
                intent.putExtra("str", "" + map.get("NAME"));
                intent.putExtra("code", "" + map.get("CODE"));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void bindHeaderData(CommonViewHolder holder, final Object object) {
        final Map map = (Map) object;
        int page = 0;
        String str = "" + map.get("PLATE");
        // Two specific PLATE titles are swapped for display titles with page 1 and 2; any other
        // title, including the "null" text from a missing key, is shown as is with page 0.
        if(!TextUtils.isEmpty(str)&&"热门概念".equals(str)){
            str = "概念板块";
            page = 1;
        }else if(!TextUtils.isEmpty(str)&&"地域指数".equals(str)){
            str = "地区板块";
            page = 2;
        }
        holder.setText(R.id.item_quotes_plate_title, str);
        // page is reassigned above, so it is copied into a final local that the anonymous listener
        // can capture.
        final int finalPage = page;
        holder.getView(R.id.item_quotes_plate_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlateMoreActivity.class);
                // The intent carries the original PLATE value, not the replaced display title.
                intent.putExtra("plate", "" + map.get("PLATE"));
                intent.putExtra("pageNum", finalPage);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void bindFooterData(CommonViewHolder holder) {
        holder.setText(R.id.tv_no_date, "暂无数据");
    }
}
