package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexMarket;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * List adapter for newly listed securities, optionally capped to the first count items.
 */
public class QuotedNewMarketAdapter extends MyBaseAdapter<IndexMarket> {

    /**
     * 0 means no cap.
     */
    private int count = 0;

    public QuotedNewMarketAdapter(Context con, int count) {
        super(con, R.layout.activity_index_new_market);
        this.count = count;

    }

    @Override
    public int getCount() {
        if (getmDatas() == null) {
            return 0;
        }
        // E.g. count 5 with 8 items shows 5; with 3 items it shows all 3.
        if (count != 0 && getmDatas().size() > count) {
            return count;
        }
        return getmDatas().size();

    }

    @Override
    public void holdItem(ViewHolder holder, IndexMarket market, Context con, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_index_new_market_name);
        TextView tv_code = (TextView) holder.getView(R.id.tv_index_new_market_code);
        TextView tv_zsnum = (TextView) holder.getView(R.id.tv_index_new_market_zsnum);
        TextView tv_newnum = (TextView) holder.getView(R.id.tv_index_new_market_newnum);
        Button bt_index_new_market_zouShiOrXieYi = (Button) holder.getView(R.id.bt_index_new_market_zouShiOrXieYi);
        Button bt_index_new_market_fenCeng = (Button) holder.getView(R.id.bt_index_new_market_fenCeng);
        View v = holder.getView(R.id.view_line);
        // Hides the divider under the last shown row; getCount is used so that under a cap the
        // last capped row loses it.
        if (position + 1 == getCount()) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        // "--" hides the tier badge; the market_type_cx string shows market_type_c, any other
        // value market_type_j.
        String fenCengType = Utils.getString(market.getFenCengType(), "--");
        if (!"--".equals(fenCengType)) {
            if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
                bt_index_new_market_fenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
                bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
            } else {
                bt_index_new_market_fenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
                bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            bt_index_new_market_fenCeng.setVisibility(View.GONE);
        }

        // Only the exact string "true" shows market_type_zs; other values besides "--" show
        // market_type_jj.
        String zouShiOrXieYi = Utils.getString(market.getZouShiOrXieYi(), "--");
        if (!"--".equals(zouShiOrXieYi)) {
            if ("true".equals(zouShiOrXieYi)) {
                bt_index_new_market_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
            } else {
                bt_index_new_market_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
            }
            bt_index_new_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_index_new_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
        } else {
            bt_index_new_market_zouShiOrXieYi.setVisibility(View.GONE);
        }

        tv_name.setText(market.getStockName());
        // Drops the first two characters, so each stock code needs at least two.
        tv_code.setText(market.getStockCode().substring(2));
        tv_zsnum.setText(market.getBrokerNum());
        tv_newnum.setText(market.getNewAddNum());
    }
}
