/*
 * Binds one market quote record per row of a list: ten text views get the record's name, its
 * getObj value and eight numeric fields formatted to two decimals, and five of them are tinted by
 * the sign of ZhangFu. Tapping a row records that row's getObj value and name in the "MarketCode"
 * preferences file and opens MarketDteailActivity. The preferences handle is opened once in the
 * constructor and shared by every row's click listener.
 */
package com.example.adapter.quotes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.entity.market.MarketMoreData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

public class QuotesMoreAdapter extends CommonAdapter<MarketMoreData> {
    private int type = 0;
    private Context mContext;
    private SharedPreferences sp;

    public QuotesMoreAdapter(Context mContext, int type) {
        super(mContext, R.layout.item_quotes_more, R.id.id_move_layout);
        this.type = type;
        this.mContext = mContext;
        // Opened once here so each click listener reuses the same handle instead of looking the
        // file up on every tap.
        sp = mContext.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
    }

    @Override
    public void bindData(CommonViewHolder holder, final MarketMoreData data) {
        TextView TextView01 = (TextView) holder.getView(R.id.item_quotes_more_tv01);
        TextView TextView02 = (TextView) holder.getView(R.id.item_quotes_more_tv02);
        TextView TextView03 = (TextView) holder.getView(R.id.item_quotes_more_tv03);
        TextView TextView04 = (TextView) holder.getView(R.id.item_quotes_more_tv04);
        TextView TextView05 = (TextView) holder.getView(R.id.item_quotes_more_tv05);
        TextView TextView06 = (TextView) holder.getView(R.id.item_quotes_more_tv06);
        TextView TextView07 = (TextView) holder.getView(R.id.item_quotes_more_tv07);
        TextView TextView08 = (TextView) holder.getView(R.id.item_quotes_more_tv08);
        TextView TextView09 = (TextView) holder.getView(R.id.item_quotes_more_tv09);
        TextView TextView10 = (TextView) holder.getView(R.id.item_quotes_more_tv10);
        // Color depends only on the sign of ZhangFu: below zero and above zero each get a fixed
        // color, and exactly zero copies TextView06's color list so those fields match an untinted
        // column; "0.00" is the fallback passed to Utils.getString, and Double.parseDouble throws
        // NumberFormatException if the string it receives is not numeric.
        if (Double.parseDouble(Utils.getString(data.getZhangFu(), "0.00")) < 0) {
            TextView03.setTextColor(Color.parseColor("#4D8F2A"));
            TextView04.setTextColor(Color.parseColor("#4D8F2A"));
            TextView05.setTextColor(Color.parseColor("#4D8F2A"));
            TextView09.setTextColor(Color.parseColor("#4D8F2A"));
            TextView10.setTextColor(Color.parseColor("#4D8F2A"));
        } else if (Double.parseDouble(Utils.getString(data.getZhangFu(), "0.00")) > 0) {
            TextView03.setTextColor(Color.parseColor("#9F203C"));
            TextView04.setTextColor(Color.parseColor("#9F203C"));
            TextView05.setTextColor(Color.parseColor("#9F203C"));
            TextView09.setTextColor(Color.parseColor("#9F203C"));
            TextView10.setTextColor(Color.parseColor("#9F203C"));
        } else {
            TextView03.setTextColor(TextView06.getTextColors());
            TextView04.setTextColor(TextView06.getTextColors());
            TextView05.setTextColor(TextView06.getTextColors());
            TextView09.setTextColor(TextView06.getTextColors());
            TextView10.setTextColor(TextView06.getTextColors());
        }
        // The regex literal matches a backslash followed by the letter r, so this strips that
        // two-character sequence from the name, not real carriage-return characters.
        TextView01.setText(data.getZhongWenJianCheng().replaceAll("\\\\r", ""));
        TextView02.setText(data.getObj());
        TextView03.setText(Utils.getDouble(Utils.getString(data.getZuiXinJia(), "0.00"), "######0.00"));
        TextView04.setText(Utils.getDouble(Utils.getString(data.getZhangFu(), "0.00"), "######0.00"));
        TextView05.setText(Utils.getDouble(Utils.getString(data.getZhangDie(), "0.00"), "######0.00"));
        TextView06.setText(Utils.getDouble(Utils.getString(data.getZuoShou(), "0.00"), "######0.00"));
        // ChengJiaoLiang is divided by 100 before formatting, so "12345" becomes 123.45 and is
        // turned back into a string for Utils.getDouble.
        TextView07.setText(Utils.getDouble(Double.parseDouble(Utils.getString(data.getChengJiaoLiang(), "0.00"))/100+"", "######0.00"));
        TextView08.setText(Utils.integerChangeString1(Utils.getString(data.getChengJiaoE(), "0.00"), "######0.00"));
        TextView09.setText(Utils.getDouble(Utils.getString(data.getZuiGaoJia(), "0.00"), "######0.00"));
        TextView10.setText(Utils.getDouble(Utils.getString(data.getZuiDiJia(), "0.00"), "######0.00"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDteailActivity.class);
                mContext.startActivity(intent);
                // commit writes synchronously; both keys go to the same file, holding the row's
                // getObj value and its full name without the stripping done for display.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("MarketCode", data.getObj());
                editor.putString("MarketName", data.getZhongWenJianCheng());
                editor.commit();
            }
        });
    }
}
