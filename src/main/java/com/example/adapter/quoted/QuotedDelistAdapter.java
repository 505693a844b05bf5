package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.QuotedJRZhaiPai;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * Binds each QuotedJRZhaiPai item to the delist row: two badges plus security name and code.
 */
public class QuotedDelistAdapter extends MyBaseAdapter<QuotedJRZhaiPai> {

    public QuotedDelistAdapter(Context con) {
        super(con, R.layout.activity_quoted_info_delist);
    }

    @Override
    public void holdItem(ViewHolder holder, QuotedJRZhaiPai zhaiPai, Context context, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_quoted_info_market_name);
        TextView tv_code = (TextView) holder.getView(R.id.tv_quoted_info_market_code);

        Button bt_index_market_zouShiOrXieYi = (Button) holder.getView(R.id.bt_quoted_info_market_zouShiOrXieYi);
        Button bt_index_market_fenCeng = (Button) holder.getView(R.id.bt_quoted_info_market_fenCeng);

        // "--" hides the tier badge; a value equal to the market_type_cx string shows
        // market_type_c, any other value shows market_type_j. Each branch sets visibility because
        // reused rows keep old state.
        String fenCengType = Utils.getString(zhaiPai.getFenCengType(), "--");
        if (!"--".equals(fenCengType)) {
            if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
                bt_index_market_fenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
                bt_index_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                bt_index_market_fenCeng.setVisibility(View.VISIBLE);
            } else {
                bt_index_market_fenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
                bt_index_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                bt_index_market_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            bt_index_market_fenCeng.setVisibility(View.GONE);
        }

        // Only the exact string "true" shows market_type_zs; other values besides "--" show
        // market_type_jj.
        String zouShiOrXieYi = Utils.getString(zhaiPai.getZouShiOrXieYi(), "--");
        if (!"--".equals(zouShiOrXieYi)) {
            if ("true".equals(zouShiOrXieYi)) {
                bt_index_market_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
            } else {
                bt_index_market_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
            }
            bt_index_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
        } else {
            bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
        }

        tv_name.setText(zhaiPai.getSecurityName());
        tv_code.setText(zhaiPai.getSecurityCode());

    }
}
