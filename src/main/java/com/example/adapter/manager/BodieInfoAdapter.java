/*
 * Drives a list with two row shapes built from maps: rows whose TYPE is "0" show only an
 * accounting firm name from item_bodie_search_up, and all others use item_bodie_search_down to add
 * a security short name, a code and two badge buttons for market and layer. getItemViewType picks
 * the shape, and getView builds or reuses the matching holder and fills it. Every row forwards
 * taps to the ItemOnClickListener given to setmItemOnClickListener.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BodieInfoAdapter extends BaseAdapter {
    private ItemOnClickListener mItemOnClickListener;
    private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
    private Context context;
    /**
     * UP and DOWN are the values getItemViewType returns; the list view requires them to run from
     * 0 to getViewTypeCount minus one.
     */
    private int UP = 0;
    private int DOWN = 1;
    /**
     * Doubles as the view type count: two types, UP and DOWN.
     */
    private int TYPE_ITEM = 2;

    public class HolderView {
        TextView tv_item_bodie_name;
    }

    /**
     * Caches the views of a DOWN row so they are looked up once per inflation.
     */
    public class HolderView2 {
        TextView tv_item_bodie_name;
        TextView tv_item_bodie_mname;
        TextView tv_item_bodie_code;
        Button bt_private_place_zouShiOrXieYi;
        Button bt_private_place_fenCeng;
    }


    public BodieInfoAdapter(Context context) {
        this.context = context;
    }

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    /**
     * Replaces only the backing list reference; nothing here notifies the list view to redraw.
     */
    public void setList(List<Map<String, Object>> lists) {
        this.lists = lists;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every position stops the list view from treating rows as selectable;
     * taps reach the click listener that getView sets on each row view instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, Object> map = lists.get(position);
        // Only the exact string "0" counts as UP; any other TYPE, for example "1", gives DOWN, and
        // a missing TYPE key throws on toString.
        if (map.get("TYPE").toString().equals("0")) {
            return UP;
        } else {
            return DOWN;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, Object> map = lists.get(position);
        int type = getItemViewType(position);
        HolderView holderView = null;
        HolderView2 holderView2 = null;
        if (type == UP) {
            if (convertView == null || convertView.getTag() != null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bodie_search_up, null);
                holderView.tv_item_bodie_name = (TextView) convertView.findViewById(R.id.tv_item_bodie_name);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
        } else {
            if (convertView == null || convertView.getTag() != null) {
                holderView2 = new HolderView2();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bodie_search_down, null);
                holderView2.tv_item_bodie_name = (TextView) convertView.findViewById(R.id.tv_item_bodie_name);
                holderView2.tv_item_bodie_mname = (TextView) convertView.findViewById(R.id.tv_item_bodie_mname);
                holderView2.tv_item_bodie_code = (TextView) convertView.findViewById(R.id.tv_item_bodie_code);
                holderView2.bt_private_place_zouShiOrXieYi = (Button) convertView.findViewById(R.id.bt_private_place_zouShiOrXieYi);
                holderView2.bt_private_place_fenCeng = (Button) convertView.findViewById(R.id.bt_private_place_fenCeng);
                convertView.setTag(holderView2);
            } else {
                holderView2 = (HolderView2) convertView.getTag();
            }
        }
        // The same type chosen above decides which holder was filled, so only that one is non-null
        // here.
        if (type == UP) {
            holderView.tv_item_bodie_name.setText(map.get("ACCOUNTINGFIRM").toString());

        } else {
            holderView2.tv_item_bodie_name.setText(map.get("ACCOUNTINGFIRM").toString());
            holderView2.tv_item_bodie_mname.setText(map.get("SECURITYSNAME").toString());
            holderView2.tv_item_bodie_code.setText(map.get("SECURITYCODE").toString());
            // SUBLEVEL goes through Utils.getString with "--" as the fallback before it is matched
            // against the layer strings below.
            String sublevel = Utils.getString(map.get("SUBLEVEL").toString(), "--");
            String market = map.get("MARKET").toString();
            // A market equal to market_type_xy is labelled market_type_jj, and one equal to
            // market_type_zs keeps its own label, both on the same background; any other market
            // hides the badge. Visibility is set in every branch so a reused row cannot keep an
            // earlier row's badge.
            if (market != null && context.getResources().getString(R.string.market_type_xy).equals(market)) {
                holderView2.bt_private_place_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_jj));
                holderView2.bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
            } else if (market != null && context.getResources().getString(R.string.market_type_zs).equals(market)) {
                holderView2.bt_private_place_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_zs));
                holderView2.bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
            } else {
                holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.GONE);
            }
            // The layer badge works the same way: market_type_jc shows market_type_j on
            // jichu_button, market_type_cx shows market_type_c on chuangxin_button, and anything
            // else hides it.
            if (context.getResources().getString(R.string.market_type_jc).equals(sublevel)) {
                holderView2.bt_private_place_fenCeng.setText(context.getResources().getString(R.string.market_type_j));
                holderView2.bt_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                holderView2.bt_private_place_fenCeng.setVisibility(View.VISIBLE);
            } else if (context.getResources().getString(R.string.market_type_cx).equals(sublevel)) {
                holderView2.bt_private_place_fenCeng.setText(context.getResources().getString(R.string.market_type_c));
                holderView2.bt_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                holderView2.bt_private_place_fenCeng.setVisibility(View.VISIBLE);
            } else {
                holderView2.bt_private_place_fenCeng.setVisibility(View.GONE);
            }


        }


        // A fresh listener on each bind captures the position of the row now shown;
        // mItemOnClickListener must be set before the first tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.itemOnClickListener(v, position);
            }
        });
        return convertView;
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int position);
    }


}
