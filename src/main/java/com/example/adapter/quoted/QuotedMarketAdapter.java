package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexCovert;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * List adapter for market rows with a check box each; checked codes collect in mStockCodes.
 */
public class QuotedMarketAdapter extends MyBaseAdapter<IndexCovert> {

    /**
     * Keys are "stockCode" plus the stock code without its first two characters, values the bare
     * code; e.g. "ab123" gives key "stockCode123" and value "123".
     */
    private Map<String, String> mStockCodes = new HashMap<String, String>();
    private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

    public Map<String, String> getmStockCodes() {
        return mStockCodes;
    }

    /**
     * Replaces only the selection; isCheckMap is left as is, so check boxes keep their current
     * state.
     */
    public void setmStockCodes(Map<String, String> mStockCodes) {
        this.mStockCodes = mStockCodes;
    }

    public QuotedMarketAdapter(Context con) {
        super(con, R.layout.activity_index_market);
    }

    /**
     * Each stock code needs at least two characters, since substring(2) throws on shorter ones.
     */
    public void configCheckMap(boolean isChecked) {
        for (int i = 0; i < getmDatas().size(); i++) {
            String code = getmDatas().get(i).getStockCode().substring(2);
            isCheckMap.put(code, isChecked);
            if (isChecked) {
                mStockCodes.put("stockCode" + code, code);
            } else {
                mStockCodes.remove("stockCode" + code);
            }
        }
    }

    @Override
    public void holdItem(ViewHolder holder, IndexCovert indexCovert, Context con, int position) {
        TextView tv_indexNum = (TextView) holder.getView(R.id.tv_index_market_zsnum);
        TextView tv_price = (TextView) holder.getView(R.id.tv_index_market_xjandzf);
        TextView tv_name = (TextView) holder.getView(R.id.tv_index_market_name);
        TextView tv_code = (TextView) holder.getView(R.id.tv_index_market_code);

        TextView bt_index_market_zouShiOrXieYi = (TextView) holder.getView(R.id.bt_index_market_zouShiOrXieYi);
        TextView bt_index_market_fenCeng = (TextView) holder.getView(R.id.bt_index_market_fenCeng);

        CheckBox checkbox = (CheckBox) holder.getView(R.id.index_market_item_chbSelect);
        tv_name.setText(indexCovert.getStockName());
        tv_code.setText(indexCovert.getStockCode().substring(2));
        tv_indexNum.setText(indexCovert.getBrokerNum());
        // Price shows "--" when absent, otherwise two decimals.
        String xjandzf = "--";
        String newPrice = Utils.getString(indexCovert.getZuiXinJia(), "--");
        if (newPrice.equals("--")) {
            xjandzf = "--";
        } else {
            xjandzf = Utils.getDouble(indexCovert.getZuiXinJia(), "######0.00");
        }
        // Change defaults to "0.00" and otherwise is formatted to two decimals.
        String zhangFu = "0.00";
        String zhangf = Utils.getString(indexCovert.getZhangFu(), "0.00");
        if (zhangf.equals("0.00")) {
            zhangFu = "0.00";
        } else {
            zhangFu = Utils.getDouble(indexCovert.getZhangFu(), "######0.00");
        }
        final String code = indexCovert.getStockCode().substring(2);
        // Gives e.g. "12.30/1.50%" or "--/0.00%".
        xjandzf += "/" + zhangFu + "%";
        tv_price.setText(xjandzf);

        String fenCengType = Utils.getString(indexCovert.getFenCengType(), "--");
        if (!"--".equals(fenCengType)) {
            if (con.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
                bt_index_market_fenCeng.setText(con.getResources().getString(R.string.market_type_c));
                bt_index_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                bt_index_market_fenCeng.setVisibility(View.VISIBLE);
            } else {
                bt_index_market_fenCeng.setText(con.getResources().getString(R.string.market_type_j));
                bt_index_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                bt_index_market_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            bt_index_market_fenCeng.setVisibility(View.GONE);
        }

        String zouShiOrXieYi = Utils.getString(indexCovert.getZouShiOrXieYi(), "--");
        if (!"--".equals(zouShiOrXieYi)) {
            if ("true".equals(zouShiOrXieYi)) {
                bt_index_market_zouShiOrXieYi.setText(con.getResources().getString(R.string.market_type_zs));
            } else {
                bt_index_market_zouShiOrXieYi.setText(con.getResources().getString(R.string.market_type_jj));
            }
            bt_index_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
        } else {
            bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
        }

        // Set before setChecked so a reused box no longer carries the previous row's listener; the
        // setChecked below then only rewrites this row's own stored state.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckMap.put(code, isChecked);
                if (isChecked) {
                    mStockCodes.put("stockCode" + code, code);
                } else {
                    mStockCodes.remove("stockCode" + code);
                }
            }
        });
        checkbox.setVisibility(View.VISIBLE);
        // A code seen for the first time starts unchecked.
        if (isCheckMap.get(code) == null) {
            isCheckMap.put(code, false);
        }
        checkbox.setChecked(isCheckMap.get(code));
    }

}
