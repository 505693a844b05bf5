/*
 * Shows a quote panel for eight market codes and three collapsible top-ten lists: rise ranking,
 * fall ranking and turnover ranking. Each time the view is created, init binds the widgets, opens
 * a loading dialog and starts two independent network chains. The getTopData chain first GETs a
 * token, then POSTs the quote request and renders each returned code through getData. The
 * getSanbData chain POSTs a ranked-list request and routes the result to one adapter chosen by its
 * sort arguments. onClick uses flag1..flag3 so that at most one list is expanded, refetching on
 * each expansion, and the shared requestQueue, lodingActivity dialog and token field link these
 * paths.
 */
package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.DropAdapter;
import com.example.adapter.market.RoseAdapter;
import com.example.adapter.market.TurnoverAdapter;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketMoreActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the three header rows and the three "more" buttons,
 * so every tap arrives in the single onClick switch.
 */
public class MarketSamPanFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated root is cached here and reused when the fragment's view is recreated, rather
     * than being inflated again.
     */
    private View view;
    /**
     * Obtained in init and used for every request, including the nested quote request; onDestroy
     * cancels its requests through Utils.
     */
    private RequestQueue requestQueue;
    private ListView lv_market_sanb_zf, lv_market_sanb_df, lv_market_sanb_cje;
    private ImageView iv_market_sanb_img1, iv_market_sanb_img2, iv_market_sanb_img3, iv_market_sanb_img;
    private TextView tv_market_sanb_zs_ZuiXinJia, tv_market_sanb_zs_ZhangDie, tv_market_sanb_zs_ZhangFu;
    private TextView tv_market_sanb_cz_ZuiXinJia, tv_market_sanb_cz_ZhangDie, tv_market_sanb_cz_ZhangFu;
    private TextView tv_market_sanb_sz_ZuiXinJia, tv_market_sanb_sz_ZhangDie, tv_market_sanb_sz_ZhangFu;
    private TextView tvMarketCxCzZuiXinJia, tvMarketCxCzZhangDie, tvMarketCxCzZhangFu;
    private TextView tvMarketSanbLtZuiXinJia, tvMarketSanbLtZhangDie, tvMarketSanbLtZhangFu;
    private TextView tvMarketSanbZzZuiXinJia, tvMarketSanbZzZhangDie, tvMarketSanbZzZhangFu;
    private TextView tvMarketSanbFwZuiXinJia, tvMarketSanbFwZhangDie, tvMarketSanbFwZhangFu;
    private TextView tvMarketSanbYyZuiXinJia, tvMarketSanbYyZhangDie, tvMarketSanbYyZhangFu;
    private ImageView iv_market_zs_img, iv_market_cz_img, ivMarketCxImg, ivMarketLtImg, ivMarketZzImg, ivMarketFwImg, ivMarketYyImg;

    /**
     * Header rows whose clicks expand or collapse the matching ListView below them.
     */
    private View ll_market_sanb_zf, ll_market_sanb_df, ll_market_sanb_cje;
    /**
     * Each adapter is filled only by getSanbData, and only when its orderby/desc pair matches:
     * ZhangFu/true, ZhangFu/false or ChengJiaoE/true.
     */
    private RoseAdapter zhangfAdapter;
    private DropAdapter diefAdapter;
    private TurnoverAdapter cjeAdapter;

    /**
     * Expansion state of the zf, df and cje lists in that order; after init or any header click at
     * most one of them is true.
     */
    private boolean flag1 = true, flag2 = false, flag3 = false;

    private Button bt_market_sanb_zfmore, bt_market_sanb_dfmore, bt_market_sanb_cjemore;

    /**
     * Loading dialog handle; a new one is stored on each init or list expansion, and every
     * success, error and catch path of both request chains dismisses whatever this field holds at
     * that moment.
     */
    private LodingActivity lodingActivity;
    /**
     * Stays empty until the token response arrives; the quote request reads it in getParams, which
     * Volley calls only after that request is queued inside the token callback.
     */
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only once keeps the same widgets across view recreation.
        if (null == view) {
            view = inflater.inflate(R.layout.activity_market_sanb, null);
        }
        // A reused view can still be attached to the container from a previous creation, and a
        // child with a parent cannot be added to another ViewGroup, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, so views are rebound, adapters replaced and both requests
        // sent again each time.
        init();
        return view;
    }

    public void init() {
        // The current field value is handed to Utils, which returns the queue to use from here on.
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        // Fresh adapters each init; they are attached to their lists only when data for them
        // arrives.
        zhangfAdapter = new RoseAdapter(getActivity());
        diefAdapter = new DropAdapter(getActivity());
        cjeAdapter = new TurnoverAdapter(getActivity());
        lv_market_sanb_zf = (ListView) view.findViewById(R.id.lv_market_sanb_zf);
        lv_market_sanb_df = (ListView) view.findViewById(R.id.lv_market_sanb_df);
        lv_market_sanb_cje = (ListView) view.findViewById(R.id.lv_market_sanb_cje);
        ll_market_sanb_zf = view.findViewById(R.id.ll_market_sanb_zf);
        ll_market_sanb_df = view.findViewById(R.id.ll_market_sanb_df);
        ll_market_sanb_cje = view.findViewById(R.id.ll_market_sanb_cje);
        bt_market_sanb_zfmore = (Button) view.findViewById(R.id.bt_market_sanb_zfmore);
        bt_market_sanb_dfmore = (Button) view.findViewById(R.id.bt_market_sanb_dfmore);
        bt_market_sanb_cjemore = (Button) view.findViewById(R.id.bt_market_sanb_cjemore);
        iv_market_sanb_img1 = (ImageView) view.findViewById(R.id.iv_market_sanb_img1);
        iv_market_sanb_img2 = (ImageView) view.findViewById(R.id.iv_market_sanb_img2);
        iv_market_sanb_img3 = (ImageView) view.findViewById(R.id.iv_market_sanb_img3);
        tv_market_sanb_zs_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZuiXinJia);
        tv_market_sanb_zs_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangDie);
        tv_market_sanb_zs_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangFu);
        tv_market_sanb_cz_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZuiXinJia);
        tv_market_sanb_cz_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangDie);
        tv_market_sanb_cz_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangFu);
        tv_market_sanb_sz_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZuiXinJia);
        tv_market_sanb_sz_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZhangDie);
        tv_market_sanb_sz_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZhangFu);
        iv_market_sanb_img = (ImageView) view.findViewById(R.id.iv_market_sanb_img);
        iv_market_zs_img = (ImageView) view.findViewById(R.id.iv_market_zs_img);
        iv_market_cz_img = (ImageView) view.findViewById(R.id.iv_market_cz_img);
        ivMarketCxImg = (ImageView) view.findViewById(R.id.iv_market_cx_img);
        tvMarketCxCzZuiXinJia = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZuiXinJia);
        tvMarketCxCzZhangDie = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZhangDie);
        tvMarketCxCzZhangFu = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZhangFu);
        ivMarketLtImg = (ImageView) view.findViewById(R.id.iv_market_lt_img);
        tvMarketSanbLtZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZuiXinJia);
        tvMarketSanbLtZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZhangDie);
        tvMarketSanbLtZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZhangFu);
        ivMarketZzImg = (ImageView) view.findViewById(R.id.iv_market_zz_img);
        tvMarketSanbZzZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZuiXinJia);
        tvMarketSanbZzZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZhangDie);
        tvMarketSanbZzZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZhangFu);
        ivMarketFwImg = (ImageView) view.findViewById(R.id.iv_market_fw_img);
        tvMarketSanbFwZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZuiXinJia);
        tvMarketSanbFwZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZhangDie);
        tvMarketSanbFwZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZhangFu);
        ivMarketYyImg = (ImageView) view.findViewById(R.id.iv_market_yy_img);
        tvMarketSanbYyZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZuiXinJia);
        tvMarketSanbYyZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZhangDie);
        tvMarketSanbYyZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZhangFu);
        // All six clickable views share this fragment as listener and are told apart by id in
        // onClick.
        ll_market_sanb_zf.setOnClickListener(this);
        ll_market_sanb_df.setOnClickListener(this);
        ll_market_sanb_cje.setOnClickListener(this);
        bt_market_sanb_zfmore.setOnClickListener(this);
        bt_market_sanb_dfmore.setOnClickListener(this);
        bt_market_sanb_cjemore.setOnClickListener(this);
        // Shown before any request; both chains dismiss this same dialog, so whichever request
        // finishes first closes it.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        // Without a network no request is sent; the dialog is closed and a toast shown, but the
        // default list layout below is still applied.
        if (Utils.isNetworkAvailable(getActivity())) {
            // One comma-separated string is sent as the obj parameter, and each code in the reply
            // is matched by string equality in getTopData.
            getTopData("SO899002,SO899001,SH000001,SO899003," +
                    "SO899301,SO899302,SO899303,SO899304");
            // Loads the rise ranking first because the layout below opens the zf list with flag1
            // set.
            getSanbData("ZhangFu", "true");
        } else {
            DialogUtil.dismissDialog(lodingActivity);
            ToastUtil.show(getActivity(), R.string.timeOutone);
        }
        // Resets scroll position and expansion to the default state: zf visible with the up arrow,
        // df and cje hidden with down arrows, and the flags matching.
        lv_market_sanb_zf.smoothScrollToPosition(0);
        lv_market_sanb_df.smoothScrollToPosition(0);
        lv_market_sanb_cje.smoothScrollToPosition(0);
        lv_market_sanb_zf.setVisibility(View.VISIBLE);
        lv_market_sanb_df.setVisibility(View.GONE);
        lv_market_sanb_cje.setVisibility(View.GONE);
        iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
        iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
        flag1 = true;
        flag2 = false;
        flag3 = false;
        iv_market_sanb_img1.setBackgroundResource(R.drawable.up);
    }

    /**
     * Cancels requests queued through this fragment's queue and closes any dialog still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
        if (lodingActivity != null) {
            DialogUtil.dismissDialog(lodingActivity);
        }
    }

    /**
     * The orderby and desc arguments choose both the server's sort order and which list gets the
     * result; for example ("ZhangFu", "false") fills diefAdapter and the df list, while any other
     * combination is parsed but shown nowhere, though the dialog is still dismissed.
     */
    public void getSanbData(final String orderby, final String desc) {

        String marketUrlBlock;
        try {
            // The block name is URL-encoded as UTF-8 for the query string; if encoding throws, the
            // raw text is used instead.
            marketUrlBlock = URLEncoder.encode("股票\\新三板", "UTF-8");
        } catch (Exception e) {
            marketUrlBlock = "股票\\新三板";
            e.printStackTrace();
        }
        // The gql filter travels in the URL, while the sort and paging values go in the POST body
        // from getParams.
        String marketUrl = "https://www.stockapp.example/dzhStockDetails/stockDateails.html?gql=block=" + marketUrlBlock;

        StringRequest srqm = new StringRequest(Request.Method.POST,
                marketUrl, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    // Every backslash-quote pair is removed before parsing, so a reply containing
                    // \"abc\" reaches Gson as abc.
                    String data = response.replace("\\\"", "");
                    Gson gson = new Gson();
                    // The parsed list is passed to the adapter as returned, with no check for null
                    // or empty.
                    MarketContent marketBean2 = gson.fromJson(data.toString(), MarketContent.class);
                    List<MarketData> infos = marketBean2.getData();
                    // These are separate ifs, but the three argument pairs are distinct, so at
                    // most one branch runs per response.
                    if ("ZhangFu".equals(orderby) && "true".equals(desc)) {
                        zhangfAdapter.setmDatas(infos);
                        lv_market_sanb_zf.setAdapter(zhangfAdapter);
                    }
                    if ("ZhangFu".equals(orderby) && "false".equals(desc)) {
                        diefAdapter.setmDatas(infos);
                        lv_market_sanb_df.setAdapter(diefAdapter);
                    }
                    if ("ChengJiaoE".equals(orderby) && "true".equals(desc)) {
                        cjeAdapter.setmDatas(infos);
                        lv_market_sanb_cje.setAdapter(cjeAdapter);
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Error e) {
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {
            // Called for network failures and timeouts: closes the dialog and shows the time-out
            // toast.
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {

            // Asks for four fields and ten rows starting at row 1, which the server sorts by
            // orderby in the direction desc.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
                map.put("orderby", orderby);
                map.put("desc", desc);
                map.put("mobileType", "ad");
                map.put("start", "1");
                map.put("count", "10");
                return map;
            }
        };
        // Every request in this fragment passes through Utils.setTimeOutTag before it is queued.
        Utils.setTimeOutTag(srqm, getActivity());
        requestQueue.add(srqm);
    }

    /**
     * A two-step chain: the quote POST is built and queued only inside the token request's success
     * callback, so no quotes are requested if the token step fails to parse or the network call
     * errors.
     */
    public void getTopData(final String marketCode) {

        String tokenUrl = "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad";
        StringRequest srqm = new StringRequest(Request.Method.GET,
                tokenUrl, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    // 获取token
                    JSONObject jb = new JSONObject(response);
                    // Takes the token from the "data" key; a missing key or non-JSON body throws
                    // and is caught below, ending the chain with the dialog closed.
                    token = jb.getString("data");

                    // The quote endpoint differs from the token endpoint; the token obtained above
                    // is sent with the request as a form value.
                    String marketUrl = "https://gw.yundzh.com/stkdata";
                    // 传递参数post到服务器
                    StringRequest srqm = new StringRequest(Request.Method.POST,
                            marketUrl, new Response.Listener<String>() {

                        public void onResponse(String response) {
                            List<MarketTopRepDataStkData> infos = null;
                            try {
                                Gson gson = new Gson();
                                MarketTopContent marketBean2 = gson.fromJson(response, MarketTopContent.class);
                                // A null wrapper or null list throws here and is caught below,
                                // leaving every quote row unchanged.
                                infos = marketBean2.getData().getRepDataStkData();
                                MarketTopRepDataStkData list = null;

                                // Rows are matched by code, not by position, so the order of the
                                // reply does not matter, and codes not listed below are skipped.
                                for (int i = 0; i < infos.size(); i++) {
                                    list = infos.get(i);
                                    // Missing values become "--"; getData treats "--" as "no
                                    // number" and shows it unformatted.
                                    String zuixinjia = Utils.getString(list.getZuiXinJia(), "--");
                                    String zhangdie = Utils.getString(list.getZhangDie(), "--");
                                    String zhangfu = Utils.getString(list.getZhangFu(), "--");
                                    // Each code names the text views and arrow image it writes to;
                                    // the pairing of image and text row is exactly as passed in
                                    // these calls.
                                    if (list.getObj().equals("SO899002")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tv_market_sanb_zs_ZuiXinJia,
                                                tv_market_sanb_zs_ZhangDie,
                                                tv_market_sanb_zs_ZhangFu, iv_market_sanb_img);
                                    }
                                    if (list.getObj().equals("SO899001")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tv_market_sanb_cz_ZuiXinJia,
                                                tv_market_sanb_cz_ZhangDie,
                                                tv_market_sanb_cz_ZhangFu, iv_market_cz_img);
                                    }
                                    if (list.getObj().equals("SH000001")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tv_market_sanb_sz_ZuiXinJia,
                                                tv_market_sanb_sz_ZhangDie,
                                                tv_market_sanb_sz_ZhangFu, iv_market_zs_img);
                                    }
                                    if (list.getObj().equals("SO899003")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tvMarketCxCzZuiXinJia,
                                                tvMarketCxCzZhangDie,
                                                tvMarketCxCzZhangFu, ivMarketCxImg);
                                    }
                                    if (list.getObj().equals("SO899301")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tvMarketSanbLtZuiXinJia,
                                                tvMarketSanbLtZhangDie,
                                                tvMarketSanbLtZhangFu, ivMarketLtImg);
                                    }
                                    if (list.getObj().equals("SO899302")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tvMarketSanbZzZuiXinJia,
                                                tvMarketSanbZzZhangDie,
                                                tvMarketSanbZzZhangFu, ivMarketZzImg);
                                    }
                                    if (list.getObj().equals("SO899303")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tvMarketSanbFwZuiXinJia,
                                                tvMarketSanbFwZhangDie,
                                                tvMarketSanbFwZhangFu, ivMarketFwImg);
                                    }
                                    if (list.getObj().equals("SO899304")) {
                                        getData(list, zuixinjia, zhangdie, zhangfu,
                                                tvMarketSanbYyZuiXinJia,
                                                tvMarketSanbYyZhangDie,
                                                tvMarketSanbYyZhangFu, ivMarketYyImg);
                                    }
                                }
                                // Reached only when every row was processed; an exception part-way
                                // through the loop leaves the remaining rows as they were.
                                DialogUtil.dismissDialog(lodingActivity);
                            } catch (Exception e) {
                                DialogUtil.dismissDialog(lodingActivity);
                                e.printStackTrace();
                            } catch (Error e) {
                                DialogUtil.dismissDialog(lodingActivity);
                            }
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
                        }
                    }) {

                        // Uses the code list given to getTopData and the token stored by the outer
                        // callback just before this request was queued.
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("obj", marketCode);
                            map.put("field", "ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");
                            map.put("token", token);
                            return map;
                        }
                    };

                    // Queued from inside the token callback, which is what orders the two
                    // requests.
                    Utils.setTimeOutTag(srqm, getActivity());
                    requestQueue.add(srqm);

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog(lodingActivity);
                } catch (Error e) {
                    DialogUtil.dismissDialog(lodingActivity);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        });
        // Starts the chain; nothing else happens until the token response arrives.
        Utils.setTimeOutTag(srqm, getActivity());
        requestQueue.add(srqm);
    }

    /**
     * Formats one quote row: values go through the pattern "######0.00", and the sign of ZhangDie
     * or ZhangFu decides whether "+" is prepended. For example, ZhangDie "0.5" shows as "+"
     * followed by its formatted value, while "-0.5" gets no prefix because the number already
     * carries its minus sign. A value that is neither "--" nor numeric makes parseDouble throw,
     * and the caller's catch stops the loop.
     */
    private void getData(MarketTopRepDataStkData list, String t1, String t2, String t3,
                         TextView tv_market_zs_ZuiXinJia, TextView tv_market_zs_ZhangDie,
                         TextView tv_market_zs_ZhanguF, ImageView iv_market_zs_img_Image) {
        // Only a negative change sets the text colour and the index_down image; otherwise the
        // views keep whatever colour and image they already had. A missing ZhangDie is read as
        // 0.00 and counts as non-negative.
        if (Double.parseDouble(Utils.getString(list.getZhangDie(), "0.00")) < 0) {
            tv_market_zs_ZuiXinJia.setTextColor(0xFF247923);
            tv_market_zs_ZhangDie.setTextColor(0xFF247923);
            tv_market_zs_ZhanguF.setTextColor(0xFF247923);
            iv_market_zs_img_Image.setBackgroundResource(R.drawable.index_down);
        }
        // "--" is shown as it is, and any other value is formatted to two decimal places.
        String dd1 = !t1.equals("--") ? Utils.numberWithDouble(t1, "######0.00") : t1;
        tv_market_zs_ZuiXinJia.setText(dd1);
        // The plus prefix is added for zero and positive values; when the value is missing, t2 is
        // "--" and the text becomes "+--".
        if (Double.parseDouble(Utils.getString(list.getZhangDie(), "0.00")) < 0) {
            String dd2 = !t2.equals("--") ? Utils.numberWithDouble(t2, "######0.00") : t2;
            tv_market_zs_ZhangDie.setText(dd2);
        } else {
            String dd2 = !t2.equals("--") ? Utils.numberWithDouble(t2, "######0.00") : t2;
            tv_market_zs_ZhangDie.setText("+" + dd2);
        }
        // The sign is taken from ZhangFu itself here, not from ZhangDie, and the percent sign is
        // added only to numeric values.
        if (Double.parseDouble(Utils.getString(list.getZhangFu(), "0.00")) < 0) {
            String dd3 = !t3.equals("--") ?
                    Utils.numberWithDouble(t3, "######0.00") + "%" : t3;
            tv_market_zs_ZhanguF.setText(dd3);
        } else {
            String dd3 = !t3.equals("--") ?
                    Utils.numberWithDouble(t3, "######0.00") + "%" : t3;
            tv_market_zs_ZhanguF.setText("+" + dd3);
        }
    }

    /**
     * A header click toggles its own list and collapses the other two. For example, with zf open,
     * a tap on the df row finds flag2 false, shows df, fetches ZhangFu/false and sets flag2, then
     * clears flag1 and flag3 and hides zf and cje; a second tap on df only hides it, without
     * refetching.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_market_sanb_zf:
                    if (!flag1) {
                        lv_market_sanb_zf.setVisibility(View.VISIBLE);
                        iv_market_sanb_img1.setBackgroundResource(R.drawable.up);
                        // Each expansion opens a new dialog and overwrites the field, and the
                        // request started here dismisses the dialog through that field.
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            getSanbData("ZhangFu", "true");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                        flag1 = true;
                    } else {
                        lv_market_sanb_zf.setVisibility(View.GONE);
                        iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
                        flag1 = false;
                    }
                    // Runs after both branches, so opening or closing zf always leaves df and cje
                    // collapsed with down arrows.
                    flag2 = false;
                    flag3 = false;
                    lv_market_sanb_df.setVisibility(View.GONE);
                    iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
                    lv_market_sanb_cje.setVisibility(View.GONE);
                    iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
                    break;
                case R.id.ll_market_sanb_df:
                    if (!flag2) {
                        lv_market_sanb_df.setVisibility(View.VISIBLE);
                        iv_market_sanb_img2.setBackgroundResource(R.drawable.up);
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            getSanbData("ZhangFu", "false");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                        flag2 = true;
                    } else {
                        lv_market_sanb_df.setVisibility(View.GONE);
                        iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
                        flag2 = false;
                    }
                    flag1 = false;
                    flag3 = false;
                    lv_market_sanb_zf.setVisibility(View.GONE);
                    iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
                    lv_market_sanb_cje.setVisibility(View.GONE);
                    iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
                    break;
                case R.id.ll_market_sanb_cje:
                    if (!flag3) {
                        lv_market_sanb_cje.setVisibility(View.VISIBLE);
                        iv_market_sanb_img3.setBackgroundResource(R.drawable.up);
                        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                        if (Utils.isNetworkAvailable(getActivity())) {
                            getSanbData("ChengJiaoE", "true");
                        } else {
                            DialogUtil.dismissDialog(lodingActivity);
                            ToastUtil.show(getActivity(), R.string.timeOutone);
                        }
                        flag3 = true;
                    } else {
                        lv_market_sanb_cje.setVisibility(View.GONE);
                        iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
                        flag3 = false;
                    }
                    flag1 = false;
                    flag2 = false;
                    lv_market_sanb_zf.setVisibility(View.GONE);
                    iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
                    lv_market_sanb_df.setVisibility(View.GONE);
                    iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
                    break;
                // The "more" buttons only start MarketMoreActivity, passing a title key and the
                // type "sanb" as extras; the falls button sends "DieFu" instead of an orderby
                // pair.
                case R.id.bt_market_sanb_zfmore:
                    Intent intent = new Intent(getActivity(), MarketMoreActivity.class);
                    intent.putExtra("marketMoreTitle", "ZhangFu");
                    intent.putExtra("marketMoreType", "sanb");
                    startActivity(intent);
                    break;
                case R.id.bt_market_sanb_dfmore:
                    Intent intent1 = new Intent(getActivity(), MarketMoreActivity.class);
                    intent1.putExtra("marketMoreTitle", "DieFu");
                    intent1.putExtra("marketMoreType", "sanb");
                    startActivity(intent1);
                    break;
                case R.id.bt_market_sanb_cjemore:
                    Intent intent2 = new Intent(getActivity(), MarketMoreActivity.class);
                    intent2.putExtra("marketMoreTitle", "ChengJiaoE");
                    intent2.putExtra("marketMoreType", "sanb");
                    startActivity(intent2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {

        }
    }

}
