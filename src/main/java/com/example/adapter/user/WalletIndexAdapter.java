/*
 * Renders wallet history maps as item_wallet_index rows, each showing a type tag, detail text, a
 * time and a signed bean amount. The sign, colour and tag all follow the TYPE value. holdItem
 * overrides the MyBaseAdapter hook and fills one row from its map.
 */
package com.example.adapter.user;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class WalletIndexAdapter extends MyBaseAdapter<Map<String, Object>> {

    private int color_red = 0xffff9800;
    private int color_black = 0xff101010;

    public WalletIndexAdapter(Context mContext) {
        super(mContext, R.layout.item_wallet_index);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> content, Context mContext, int position) {
        TextView item_wallet_index_type = (TextView) holder.getView(R.id.item_wallet_index_type);
        TextView item_wallet_index_title = (TextView) holder.getView(R.id.item_wallet_index_title);
        TextView item_wallet_index_time = (TextView) holder.getView(R.id.item_wallet_index_time);
        TextView item_wallet_index_num = (TextView) holder.getView(R.id.item_wallet_index_num);


        String symbol = "";
        // TYPE 1 gives "+" with color_red and TYPE 2 gives "-" with color_black. Any other TYPE
        // leaves the sign empty and the tag and colour as the recycled view last had them.
        int type = Integer.parseInt(content.get("TYPE").toString());
        if (type == 1) {
            symbol = "+";
            item_wallet_index_num.setTextColor(color_red);
            item_wallet_index_type.setText("[充值]");
        } else if (type == 2) {
            symbol = "-";
            item_wallet_index_num.setTextColor(color_black);
            item_wallet_index_type.setText("[研报]");
        }


        // toString() requires XIANGXI, TIME and BEAN to be present; a missing key throws
        // NullPointerException.
        item_wallet_index_title.setText(content.get("XIANGXI").toString());
        item_wallet_index_time.setText(content.get("TIME").toString());
        // For example, TYPE 2 with BEAN 30 shows "-30".
        item_wallet_index_num.setText(symbol + content.get("BEAN").toString());
    }
}
