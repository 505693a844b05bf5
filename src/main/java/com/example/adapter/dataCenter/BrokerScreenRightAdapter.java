/*
 * Fills one row of a list of BrokerScreenSecurities through MyBaseAdapter's holdItem hook, writing
 * eight TextViews of the row layout. Money-like fields go through Utils.chengJiaoE. Ratio fields
 * are formatted with two-decimal patterns and get a "%" suffix. Region and industry are shown
 * through Utils.getString. The integer transfer code is mapped to a localized market-type string.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.BrokerScreenSecurities;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class BrokerScreenRightAdapter extends MyBaseAdapter<BrokerScreenSecurities> {


    public BrokerScreenRightAdapter(Context context) {
        super(context, R.layout.item_sponsor_broker_right);
    }

    @Override
    public void holdItem(ViewHolder holder, BrokerScreenSecurities item, Context context, int position) {
        TextView mIPOMRTV2 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv2);
        TextView mIPOMRTV3 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv3);
        TextView mIPOMRTV5 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv5);
        TextView mIPOMRTV6 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv6);
        TextView mIPOMRTV7 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv7);
        TextView mIPOMRTV8 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv8);
        TextView mIPOMRTV9 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv9);
        TextView mIPOMRTV10 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv10);

        // Each numeric getter result is converted with Double.valueOf before formatting, so the
        // row depends on those fields holding numeric values.
        mIPOMRTV2.setText(Utils.chengJiaoE(Double.valueOf(item.getYYSRTTM())));
        mIPOMRTV3.setText(Utils.chengJiaoE(Double.valueOf(item.getKCFJCXSYJLR())));
        // The ROE value goes through Utils.getString with "0.00", then Utils.getDouble with the
        // "######0.00" pattern, before "%" is appended. The asset-liability ratio below follows
        // the same steps.
        mIPOMRTV5.setText((Utils.getDouble(Utils.getString(Double.valueOf(item.getROEWEIGHTED()), "0.00"), "######0.00")) + "%");
        mIPOMRTV6.setText(Utils.chengJiaoE(Double.valueOf(item.getTOTALASSETS())));
        mIPOMRTV7.setText((Utils.getDouble(Utils.getString(Double.valueOf(item.getASSETLIABILITYRATIO()), "0.00"), "######0.00")) + "%");
        mIPOMRTV8.setText(Utils.getString(item.getREGION(), "--"));
        mIPOMRTV9.setText(Utils.getString(item.getINDUSTRY(), "--"));

        // Codes other than 1 and 2 keep the "--" placeholder.
        String str = "--";
        switch (item.getTRANSFER()) {
            case 1:
                str = mContext.getResources().getString(R.string.market_type_zs);
                break;
            case 2:
                str = mContext.getResources().getString(R.string.market_type_jj);
                break;
            default:
                break;

        }
        mIPOMRTV10.setText(str);
    }

}
