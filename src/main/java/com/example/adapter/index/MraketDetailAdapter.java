/*
 * Binds market-maker detail rows and fetches each row's two badges over the network. holdItem
 * writes name, code, amount and cost, hides both badge buttons and tags each with the stock code.
 * For codes that qualify, it calls isChuang and isZuoShi, which queue POST requests on a shared
 * Volley queue. Each response first checks that the button's tag still equals the code it was
 * requested for, so a reply for a row already recycled to another stock is dropped. Tapping a row
 * stores the code and name in the "MarketCode" preferences and starts MarketDteailActivity.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.zuoss.ZuossDetailData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MraketDetailAdapter extends MyBaseAdapter<ZuossDetailData> {

    /**
     * Shared by every badge request this adapter makes. It is still null when passed to
     * Utils.getRequestQueue in the constructor.
     */
    private RequestQueue requestQueue;
    /**
     * Preferences file "MarketCode", opened with mode 0 (private). The row click handler writes
     * the keys "MarketCode" and "MarketName" into it.
     */
    private SharedPreferences sp;

    public MraketDetailAdapter(Context context) {
        super(context, R.layout.activity_zuoss_detail_list_item);
        sp =  context.getSharedPreferences("MarketCode", 0);
        requestQueue = Utils.getRequestQueue(requestQueue, context);
    }

    @Override
    public void holdItem(ViewHolder holder, final ZuossDetailData un, final Context context, int position) {
        TextView zuoss_name = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_name);
        TextView zuoss_zsl = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_zuosshu);
        TextView zuoss_zsp = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_zuossp);
        TextView zuoss_code = (TextView) holder.getView(R.id.tv_zuoss_detail_listdown_item_code);
        LinearLayout listItem = (LinearLayout) holder.getView(R.id.ll_zuoss_list_item);
        final Button zouShiOrXieYi = (Button) holder.getView(R.id.bt_zuoss_detail_listdown_item_zouShiOrXieYi);
        final Button fenCeng = (Button) holder.getView(R.id.bt_zuoss_detail_listdown_item_fenCeng);

        zuoss_name.setText(un.getStockName());
        zuoss_code.setText(un.getStockCode());
        // getInitAmount and getInitCost must be non-null, because equals is called on them. An
        // amount of exactly "0.00" shows "-", and any other amount is formatted with "######" and
        // given the 万股 suffix.
        zuoss_zsl.setText((un.getInitAmount().equals("0.00")) ? "-" : (Utils.getDouble(un.getInitAmount(), "######") + "万股"));
        // A cost of exactly "0.00" shows "--". Otherwise the cost is formatted with two decimals
        // through the "######0.00" pattern.
        zuoss_zsp.setText((un.getInitCost().equals("0.00")) ? "--" : Utils.getDouble(un.getInitCost(), "######0.00"));

        // A new listener is set on every bind, so a reused row always carries the current item's
        // code and name.
        listItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, MarketDteailActivity.class);
                context.startActivity(intent);

                // commit writes synchronously, so both keys are stored when onClick returns.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("MarketCode", un.getStockCode());
                editor.putString("MarketName", un.getStockName());
                editor.commit();
            }
        });


        // Both badges start hidden and are tagged with this row's code before any request is sent.
        // A recycled row therefore shows nothing until its own reply arrives, and the tag lets the
        // callbacks detect stale replies.
        fenCeng.setVisibility(View.GONE);
        fenCeng.setTag(un.getStockCode());
        zouShiOrXieYi.setVisibility(View.GONE);
        zouShiOrXieYi.setTag(un.getStockCode());
        // Six-character codes make both requests. So do codes containing "SO", unless they contain
        // 899001 or 899002. Other codes send nothing and leave both buttons hidden.
        if (un.getStockCode().length() == 6) {
            isChuang(fenCeng, un.getStockCode());
            isZuoShi(zouShiOrXieYi, un.getStockCode());
        } else if ((un.getStockCode().indexOf("SO") != -1) && (!un.getStockCode().contains("899001")) && (!un.getStockCode().contains("899002"))) {
            isChuang(fenCeng, un.getStockCode());
            isZuoShi(zouShiOrXieYi, un.getStockCode());
        }
    }


    /**
     * Asks the layer endpoint for the stock's layer type and updates fenCeng from the "data"
     * string in the JSON reply.
     */
    public void isChuang(final Button fenCeng, final String securityCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.marketdata.example/sy/stockLayer.html",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // The button may since have been rebound to another stock, so a reply
                        // whose code no longer matches the tag is ignored.
                        if (!securityCode.equals(fenCeng.getTag())) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String fenCengType = jsonObject.getString("data");

                            // "创新层" shows "创" on the chuangxin background. Any other non-empty
                            // value shows "基" on the jichu background, and an empty value keeps
                            // the badge hidden.
                            if (!TextUtils.isEmpty(fenCengType)) {
                                if ("创新层".equals(fenCengType)) {
                                    fenCeng.setText("创");
                                    fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                                    fenCeng.setVisibility(View.VISIBLE);
                                } else {
                                    fenCeng.setText("基");
                                    fenCeng.setBackgroundResource(R.drawable.jichu_button);
                                    fenCeng.setVisibility(View.VISIBLE);
                                }
                            } else {
                                fenCeng.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a missing "data" key, only prints the
                            // trace, so the badge keeps the hidden state holdItem gave it.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            // On a network error nothing is changed, so the badge stays hidden.
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                String stockCode = "";
                // A null or empty code sends an empty "account". A code containing "SO" anywhere
                // loses its first two characters ("SO123456" is sent as "123456"). Any other code
                // is sent unchanged.
                if(!TextUtils.isEmpty(securityCode)) {
                    if (securityCode.indexOf("SO") != -1) {
                        stockCode = securityCode.substring(2);
                    } else {
                        stockCode = securityCode;
                    }
                }

                map.put("account", stockCode);
                map.put("mobileType", "ad");
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Asks the zouShiOrXieYi endpoint about the stock and updates the button from
     * data.zouShiOrXieYi in the JSON reply.
     */
    public void isZuoShi(final Button zouShiOrXieYi, final String securityCode) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.marketdata.example/dongcaiAPI/zouShiOrXieYi.html",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Drops the reply when the button's tag has moved on to a different code.
                        if (!securityCode.equals(zouShiOrXieYi.getTag())) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("data");
                            String zouShiOrXieYiStr = jsonObject.getString("zouShiOrXieYi");

                            // "true" shows market_type_zs. Any other parsed value, including
                            // "false", shows market_type_jj. Either way the button becomes
                            // visible, and only a parse failure or network error leaves it hidden.
                            if ("true".equals(zouShiOrXieYiStr)) {
                                zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
                                zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                                zouShiOrXieYi.setVisibility(View.VISIBLE);
                            } else {
                                zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
                                zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
                                zouShiOrXieYi.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                String stockCode = "";

                // Applies the same "SO" rule as isChuang but sends the code as "securityCode".
                // There is no empty check here, so a null code would throw when the request body
                // is built.
                if (securityCode.indexOf("SO") != -1) {
                    stockCode = securityCode.substring(2);
                } else {
                    stockCode = securityCode;
                }

                map.put("securityCode", stockCode);
                map.put("mobileType", "ad");
                return map;
            }
        };

        requestQueue.add(stringRequest);

    }
}
