package com.example.gujb_mobile.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.quoted.QuotedBonusAdapter;
import com.example.adapter.quoted.QuotedDelistAdapter;
import com.example.adapter.quoted.QuotedMarketAdapter;
import com.example.adapter.quoted.QuotedNewMarketAdapter;
import com.example.adapter.quoted.QuotedQuotedAdapter;
import com.example.adapter.quoted.QuotedSetByAdapter;
import com.example.adapter.quoted.QuotedSuspendedAdapter;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.QuotedJRFenHong;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.index.quoted.QuotedJRZhaiPai;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂牌统计：按 openType 分页的列表(0 今日挂牌，1 新增做市，2 做市转让，3 定增，4 今日摘牌，5 今日停牌，
 * 6 分红送转；没有 openType 时为 0)，数据来自 dongcaiAPI/guaPai(type=openType)。
 * 点一行打开个股；做市转让和今日停牌可勾选后加入自选
 */
public class QuotedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String[] TITLES = {"今日挂牌", "新增做市", "做市转让", "定增", "今日摘牌", "今日停牌", "分红送转"};
    /** 每页的列名(名称/代码之后) */
    private static final String[][] HEADS = {{"主办券商", "行业"}, {"做市商数", "新增做市商"}, {"做市商数", "最新价/涨幅"},
            {"进度", "发行价"}, {}, {"停牌原因", "停牌时间"}, {"分配对象", "方案"}};
    private static final Type[] TYPES = {new TypeToken<List<IndexQuoted>>() {}.getType(),
            new TypeToken<List<IndexMarket>>() {}.getType(), new TypeToken<List<IndexCovert>>() {}.getType(),
            new TypeToken<List<IndexDirectional>>() {}.getType(), new TypeToken<List<QuotedJRZhaiPai>>() {}.getType(),
            new TypeToken<List<QuotedJRTingPai>>() {}.getType(), new TypeToken<List<QuotedJRFenHong>>() {}.getType()};

    private RequestQueue requestQueue;
    private LinearLayout ll_quoted_tabs;
    private TextView tv_quoted_head1, tv_quoted_head2, tv_quoted_empty;
    private LinearLayout ll_quoted_choose;
    private Button bt_quoted_all, bt_quoted_addoptional;
    private ListView lv_quoted;
    private int openType;
    @SuppressWarnings("rawtypes")
    private MyBaseAdapter adapter;
    /** 当前页的原始行 */
    private JSONArray rows = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quoted);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("挂牌统计");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        ll_quoted_tabs = (LinearLayout) findViewById(R.id.ll_quoted_tabs);
        tv_quoted_head1 = (TextView) findViewById(R.id.tv_quoted_head1);
        tv_quoted_head2 = (TextView) findViewById(R.id.tv_quoted_head2);
        tv_quoted_empty = (TextView) findViewById(R.id.tv_quoted_empty);
        ll_quoted_choose = (LinearLayout) findViewById(R.id.ll_quoted_choose);
        bt_quoted_all = (Button) findViewById(R.id.bt_quoted_all);
        bt_quoted_addoptional = (Button) findViewById(R.id.bt_quoted_addoptional);
        lv_quoted = (ListView) findViewById(R.id.lv_quoted);
        bt_quoted_all.setOnClickListener(this);
        bt_quoted_addoptional.setOnClickListener(this);
        lv_quoted.setOnItemClickListener(this);
        for (int i = 0; i < ll_quoted_tabs.getChildCount(); i++) {
            ll_quoted_tabs.getChildAt(i).setTag(i);
            ll_quoted_tabs.getChildAt(i).setOnClickListener(this);
        }
        String type = getIntent().getStringExtra("openType");
        showPage(TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type));
    }

    /** 切到第 type 页并请求它的列表 */
    private void showPage(int type) {
        openType = type;
        for (int i = 0; i < ll_quoted_tabs.getChildCount(); i++) {
            TextView tab = (TextView) ll_quoted_tabs.getChildAt(i);
            tab.setSelected(i == type);
            tab.setTextColor(i == type ? 0xff003660 : 0xff666666);
        }
        String[] heads = HEADS[type];
        tv_quoted_head1.setVisibility(heads.length > 0 ? View.VISIBLE : View.GONE);
        tv_quoted_head2.setVisibility(heads.length > 0 ? View.VISIBLE : View.GONE);
        if (heads.length > 0) {
            tv_quoted_head1.setText(heads[0]);
            tv_quoted_head2.setText(heads[1]);
        }
        switch (type) {
            case 0: adapter = new QuotedQuotedAdapter(this, 0); break;
            case 1: adapter = new QuotedNewMarketAdapter(this, 0); break;
            case 2: adapter = new QuotedMarketAdapter(this); break;
            case 3: adapter = new QuotedSetByAdapter(this, 0); break;
            case 4: adapter = new QuotedDelistAdapter(this); break;
            case 5: adapter = new QuotedSuspendedAdapter(this, 0); break;
            default: adapter = new QuotedBonusAdapter(this); break;
        }
        lv_quoted.setAdapter(adapter);
        // 做市转让和今日停牌可以勾选加入自选，全选只有做市转让有
        ll_quoted_choose.setVisibility(type == 2 || type == 5 ? View.VISIBLE : View.GONE);
        bt_quoted_all.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        bt_quoted_all.setText("全选");
        tv_quoted_empty.setVisibility(View.GONE);
        getData(type);
    }

    /**
     * 挂牌统计列表
     */
    private void getData(final int type) {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/dongcaiAPI/guaPai.html", new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                dismissDialog();
                if (type != openType) {
                    return;
                }
                List<Object> list = new ArrayList<Object>();
                rows = new JSONArray();
                try {
                    JSONObject json = new JSONObject(response);
                    if ("100000".equals(json.optString("state")) && json.optJSONArray("data") != null) {
                        rows = json.optJSONArray("data");
                        list = new Gson().fromJson(rows.toString(), TYPES[type]);
                    } else if (!TextUtils.isEmpty(json.optString("info"))) {
                        ToastUtil.showTwo(QuotedActivity.this, json.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.setmDatas(list);
                adapter.notifyDataSetChanged();
                tv_quoted_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(QuotedActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("type", String.valueOf(type));
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            showPage((Integer) v.getTag());
            return;
        }
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.bt_quoted_all:
                // 按钮文字就是状态：全选 / 全不选
                boolean all = "全选".equals(bt_quoted_all.getText().toString());
                bt_quoted_all.setText(all ? "全不选" : "全选");
                ((QuotedMarketAdapter) adapter).configCheckMap(all);
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_quoted_addoptional:
                Map<String, String> stockCodes = adapter instanceof QuotedMarketAdapter
                        ? ((QuotedMarketAdapter) adapter).getmStockCodes()
                        : ((QuotedSuspendedAdapter) adapter).getmStockCodes();
                if (stockCodes.isEmpty()) {
                    ToastUtil.show(this, "请选择要添加的自选股");
                } else {
                    new PopupWindowsUtils(this, requestQueue, v).showGroupByOptional(TextUtils.join(",", stockCodes.values()));
                }
                break;
            default:
                break;
        }
    }

    /** 点一行打开个股，股票经 SharedPreferences MarketCode 交给个股页 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 各页的代码、名称字段：stockCode/stockName，停牌摘牌 securityCode/securityName，分红 companycode/companyName
        JSONObject row = rows.optJSONObject(position);
        String code = row.optString("stockCode", row.optString("securityCode", row.optString("companycode")));
        String name = row.optString("stockName", row.optString("securityName", row.optString("companyName")));
        SharedPreferences.Editor edit = getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit();
        edit.putString("MarketCode", code);
        edit.putString("MarketName", name);
        edit.commit();
        Intent intent = new Intent();
        intent.setClassName(this, "com.example.gujb_mobile.market.MarketDteailActivity");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }
}
