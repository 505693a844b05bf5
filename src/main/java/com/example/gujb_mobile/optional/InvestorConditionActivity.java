/*
 * Builds an investor filter screen. On creation it fetches a parameter tree over HTTP, flattens up
 * to four nested "data" levels into Dept nodes linked by parent ids, and shows them in a tree
 * list. Two grids pick transfer mode and tier, child screens return industry and area, and date
 * pickers set a date range. A loading dialog is shown before the request and closed through
 * mHandler on both success and error. On submit, the checked nodes and the other choices are
 * folded into one string map, wrapped in a SerializableMap and passed to CompanyActivity with type
 * "INVESTOR".
 */
package com.example.gujb_mobile.optional;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.GridViewRadioAdpter;
import com.example.adapter.optional.NodeTreeAdapter;
import com.example.entity.SerializableMap;
import com.example.entity.optional.node.Dept;
import com.example.entity.optional.node.Node;
import com.example.entity.optional.node.NodeHelper;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资人所需参数
 */
public class InvestorConditionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton ib_dongmq_fatie_back;
    private TextView title, action;
    private Button bt_cancel, bt_submit;
    private String[] transferMode = new String[]{"全部", "竞价", "做市"};// 转让方式
    private String hierarchicalType[] = new String[]{"全部", "基础层", "创新层"}; // 层次

    private TextView tv_test_show_industry, tv_test_show_area;// 所属行业
    private RelativeLayout rl_optional_invstor_industry, rl_optional_invstor_area;// 行业、地区选择的跳转点击按钮
    private GridView gv_optional_investor_zr;// 转让方式所用GridView
    private GridView gv_optional_investor_fc;// 层次所用GridView
    private GridViewRadioAdpter transferModeAdpter;// 转让方式
    private GridViewRadioAdpter hierarchicalTypeAdpter;// 层次

    private Intent intent = null;
    /**
     * industry and areaId start empty, so submit leaves out the industry and area keys until
     * onActivityResult fills them.
     */
    private String industry = "", industryLevel = "", areaLevel = "", areaId = "", areaName;
    /**
     * Filled by onItemClick from the grid adapter's chiceState; onClick treats 0 as "no filter"
     * and adds no key, 1 and 2 map to fixed strings.
     */
    private int transferModeId;// 转让方式
    private int hierarchicalTypeId;// 层次

    private TextView bt_startTime, bt_endTime;// 成立日期
    /**
     * startTime is the last picked start date; selectTime reads it as the end picker's lower bound
     * and as the date each picker opens on.
     */
    private String startTime, endTime = "";
    private CustomDatePicker timePicker;


    // 列表
    private ListViewForScrollView lv_optional_invstor_yj;
    private NodeTreeAdapter achievementAdapter;
    /**
     * Backing list shared with achievementAdapter; getInvestorParameter appends the sorted nodes
     * to it and then notifies the adapter.
     */
    private LinkedList<Node> achievementLinkedList = new LinkedList<Node>();

    private RequestQueue requestQueue;// 请求队列


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_condition);
        requestQueue = Utils.getRequestQueue(requestQueue, this);

        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("投资人筛选");
        ib_dongmq_fatie_back.setOnClickListener(this);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_submit.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        tv_test_show_industry = (TextView) findViewById(R.id.tv_test_show_industry);
        tv_test_show_area = (TextView) findViewById(R.id.tv_test_show_area);
        gv_optional_investor_zr = (GridView) findViewById(R.id.gv_optional_investor_zr);
        gv_optional_investor_fc = (GridView) findViewById(R.id.gv_optional_investor_fc);
        gv_optional_investor_zr.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_optional_investor_fc.setSelector(new ColorDrawable(Color.TRANSPARENT));
        transferModeAdpter = new GridViewRadioAdpter(transferMode, this, this);
        hierarchicalTypeAdpter = new GridViewRadioAdpter(hierarchicalType, this, this);
        gv_optional_investor_zr.setAdapter(transferModeAdpter);
        gv_optional_investor_fc.setAdapter(hierarchicalTypeAdpter);
        gv_optional_investor_zr.setOnItemClickListener(this);
        gv_optional_investor_fc.setOnItemClickListener(this);

        rl_optional_invstor_industry = (RelativeLayout) findViewById(R.id.rl_optional_invstor_industry);
        rl_optional_invstor_industry.setOnClickListener(this);
        rl_optional_invstor_area = (RelativeLayout) findViewById(R.id.rl_optional_invstor_area);
        rl_optional_invstor_area.setOnClickListener(this);

        bt_startTime = (TextView) findViewById(R.id.bt_optional_investor_startTime);
        bt_endTime = (TextView) findViewById(R.id.bt_optional_investor_endTime);


        // 列表
        lv_optional_invstor_yj = (ListViewForScrollView) findViewById(R.id.lv_optional_invstor_yj);
        bt_startTime.setOnClickListener(this);
        bt_endTime.setOnClickListener(this);
        achievementAdapter = new NodeTreeAdapter(this, lv_optional_invstor_yj, achievementLinkedList, 1);
        lv_optional_invstor_yj.setAdapter(achievementAdapter);
        achievementAdapter.setLevelSize1(15);
        achievementAdapter.setLevelSize2(13);

        // getData runs on a new thread; the parsing and the dialog closing happen in the Volley
        // listeners, not in this thread.
        new Thread() {
            public void run() {
                //发送请求
                getData();
            }

            ;
        }.start();


    }

    public void getData() {
        // The callback stores the dialog holder in lodingActivity, which mHandler later passes to
        // dismissDialog.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

            @Override
            public void set(LodingActivity lodingActivity) {
                InvestorConditionActivity.this.lodingActivity = lodingActivity;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stock-platform.example/plate/investorParameter.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getInvestorParameter(response);
                // Posting REFRESH_NOMORE after parsing closes the loading dialog; the error path
                // below posts the same message, so the dialog closes either way.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        });
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * Walks response.data (top level), each item's data (second), its data (third) and, for third
     * items that have children, their data (fourth). Each level becomes a Dept whose parentId is
     * the id of the node above, so NodeHelper.sortNodes can rebuild the tree.
     */
    public void getInvestorParameter(String response) {
        try {
            List<Node> allOpts = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String parentId = "0";
                Dept firstOpt = new Dept();
                firstOpt.setCheckBox(false);
                // Top ids are the current millis plus i, added as numbers; lower ids append
                // indexes as text. With millis 1000 and i=2, the top id is "1002", j=0 gives
                // "10020", and k=1 gives "100201".
                firstOpt.setId(System.currentTimeMillis() + i + "");
                firstOpt.setParentId(parentId);
                firstOpt.setName(object.getString("name"));
                allOpts.add(firstOpt);
                JSONArray jsonArray2 = object.getJSONArray("data");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject object2 = jsonArray2.getJSONObject(j);
                    Dept secondOpt = new Dept();
                    secondOpt.setCheckBox(false);
                    secondOpt.setId(firstOpt.getId() + j);
                    secondOpt.setParentId(firstOpt.getId());
                    secondOpt.setName(object2.getString("name"));
                    allOpts.add(secondOpt);
                    JSONArray jsonArray3 = object2.getJSONArray("data");
                    for (int k = 0; k < jsonArray3.length(); k++) {
                        // The second-level "company" value is copied to each third-level node; an
                        // empty value or "无" becomes "".
                        String company = object2.getString("company");
                        if (TextUtils.isEmpty(company) || company.equals("无")) {
                            company = "";
                        }
                        JSONObject object3 = jsonArray3.getJSONObject(k);
                        JSONArray jsonArray4 = object3.getJSONArray("data");
                        Dept thirdOpt = new Dept();
                        // A third-level item with no children is a checkable leaf, and its id ends
                        // in "-" plus its server id, e.g. "100201-55". Items with children stay
                        // plain group nodes.
                        if (jsonArray4.length() > 0) {
                            thirdOpt.setCheckBox(false);
                            thirdOpt.setId(secondOpt.getId() + k);
                        } else {
                            thirdOpt.setCheckBox(true);
                            thirdOpt.setId(secondOpt.getId() + k + "-" + object3.getString("id"));
                        }
                        thirdOpt.setParentId(secondOpt.getId());
                        thirdOpt.setName(object3.getString("name"));
                        thirdOpt.setCompany(company);
                        allOpts.add(thirdOpt);
                        for (int l = 0; l < jsonArray4.length(); l++) {
                            String company2 = object3.getString("company");
                            if (TextUtils.isEmpty(company2) || company2.equals("无")) {
                                company2 = "";
                            }
                            JSONObject object4 = jsonArray4.getJSONObject(l);
                            Dept fourthOpt = new Dept();
                            // Fourth-level ids also end in "-" plus the server id, e.g. third
                            // "100201" with l=3 and id "7" gives "1002013-7". Submit reads the
                            // part after the last "-" as the map key.
                            fourthOpt.setId(thirdOpt.getId() + l + "-" + object4.getString("id"));
                            fourthOpt.setParentId(thirdOpt.getId());
                            fourthOpt.setName(object4.getString("name"));
                            fourthOpt.setCompany(company2);
                            allOpts.add(fourthOpt);
                        }
                    }
                }
            }
            // Nodes are collected in allOpts and added only here, so a parse error thrown earlier
            // leaves the list unchanged; the catch below only logs it.
            achievementLinkedList.addAll(NodeHelper.sortNodes(allOpts));
            achievementAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("---GUJINBAO---TAG---", "getInvestorParameter:--- " + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 所屬行業
            case R.id.rl_optional_invstor_industry:
                intent = new Intent(InvestorConditionActivity.this, IndustryActivity.class);
                intent.putExtra("type", "industry");
                intent.putExtra("showTitle", "请选择行业");
                startActivityForResult(intent, 6001);
                break;
            // 地区
            case R.id.rl_optional_invstor_area:
                intent = new Intent(InvestorConditionActivity.this, IndustryActivity.class);
                intent.putExtra("type", "area");
                intent.putExtra("showTitle", "请选择地区");
                startActivityForResult(intent, 4001);
                break;

            // 退出、关闭界面
            case R.id.bt_cancel:
                this.finish();
                break;
            // 提交
            case R.id.bt_submit:
                // Each selected node gives one entry: key is its id after the last "-"
                // ("100201-55" gives "55"), value is its label. An id with no "-" is used whole,
                // because lastIndexOf returns -1.
                Map<String, Object> seletedNodes = achievementAdapter.getSeletedNodes();
                Map<String, String> map = new HashMap<>();
                for (String key : seletedNodes.keySet()) {
                    Node node = (Node) seletedNodes.get(key);
                    String id = node.get_id();
                    String label = node.get_label().toString();
                    // For a "其他" node the typed text replaces the label; if that text is empty, a
                    // toast is shown and the whole submit stops without starting the next screen.
                    if (!TextUtils.isEmpty(label) && "其他".equals(label)) {
                        label = node.getOtherValue();
                        if (TextUtils.isEmpty(label)) {// 值
                            ToastUtil.show(InvestorConditionActivity.this, "当选其他时，请输入规范的内容");
                            return;
                        }
                    }
                    map.put(id.substring(id.lastIndexOf("-") + 1), label);
                }
                // Only ids 1 and 2 set a value; any other non-zero id stores "" under "zrfs".
                if (transferModeId != 0) {
                    String zrfsstr = "";
                    if (1 == transferModeId) {
                        zrfsstr = "协议";
                    } else if (2 == transferModeId) {
                        zrfsstr = "做市";
                    }
                    map.put("zrfs", zrfsstr);// 转让方式
                }
                if (hierarchicalTypeId != 0) {
                    String flstr = "";
                    if (1 == hierarchicalTypeId) {
                        flstr = "基础层";
                    } else if (2 == hierarchicalTypeId) {
                        flstr = "创新层";
                    }
                    map.put("fenceng", flstr);// 层次
                }
                String startTime = bt_startTime.getText().toString();
                String endTime = bt_endTime.getText().toString();
                String gpDate = "";
                // Only an end date gives "<" plus the end; only a start gives ">" plus the start;
                // both give "start,end". With neither, gpDate stays "".
                if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {//只有结束时间
                    gpDate = "<" + endTime;
                } else if (TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {//只有开始时间
                    gpDate = ">" + startTime;
                } else if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {//都有
                    gpDate = startTime + "," + endTime;
                }
                // Unlike the industry and area keys, gpDate is always put, even when it is "".
                map.put("gpDate", gpDate);

                if (!TextUtils.isEmpty(industry)) {//行业
                    map.put("industryLv", industryLevel);// 行业层级
                    map.put("industryName", industry);// 行业名称
                }

                if (!TextUtils.isEmpty(areaId)) {// 地区
                    map.put("areaLv", areaLevel);// 地区层级
                    map.put("areaId", areaId);// 地区ID
                }

                // The map goes inside a SerializableMap in a Bundle because Intent extras take
                // Serializable values, not a plain Map.
                intent = new Intent(InvestorConditionActivity.this, CompanyActivity.class);
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", myMap);
                intent.putExtras(bundle);
                intent.putExtra("showTitle", "投资人");
                intent.putExtra("type", "INVESTOR");
                startActivity(intent);
                break;
            // 退出、关闭界面
            case R.id.ib_dongmq_fatie_back:
                this.finish();
                break;
            // 开始时间
            case R.id.bt_optional_investor_startTime:
                selectTime(bt_startTime, true);
                break;
            // 结束时间
            case R.id.bt_optional_investor_endTime:
                // Copies the shown start date into the field so the end picker's lower bound and
                // opening date match what the user sees.
                startTime = bt_startTime.getText().toString();
                selectTime(bt_endTime, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored and the earlier choice stays. Request code 6001 matches
        // the industry launch, 4001 the area launch.
        if (data != null) {
            Bundle ex = data.getExtras();
            if (requestCode == 6001) {// 行业
                industry = ex.getString("industry");
                industryLevel = ex.getString("industryLevel");
                tv_test_show_industry.setText(industry);
            } else if (requestCode == 4001) {// 地区
                areaName = ex.getString("areaName");
                areaId = ex.getString("areaId");
                areaLevel = ex.getString("areaLevel");
                tv_test_show_area.setText(areaName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gv_optional_investor_zr) {// 转让方式选择
            // The grid adapter's chiceState return value is stored as is; onClick reads it when
            // building the map.
            transferModeId = transferModeAdpter.chiceState(position);
        } else if (parent.getId() == R.id.gv_optional_investor_fc) {
            hierarchicalTypeId = hierarchicalTypeAdpter.chiceState(position);
        }
    }

    /**
     * Must match the literal case 65555 in handleMessage, or the loading dialog is never
     * dismissed.
     */
    private final int REFRESH_NOMORE = 65555;
    private LodingActivity lodingActivity;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65555:// 请求结束，关闭加载框
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };

    /**
     * Opens a day-only date picker for the given field and writes the picked date back to it. The
     * range is 1990-01-01 to 2127-12-31. The lower bound is raised to this.startTime once a start
     * date is picked, and that bound applies to the end picker only.
     */
    private void selectTime(final TextView tv, final boolean isStart) {
        String endTime = "2127-12-31";
        String startTime = "1990-01-01";
        if (!isStart && !TextUtils.isEmpty(this.startTime)) {
            startTime = this.startTime;
        }
        // 通过日期字符串初始化日期，格式为：yyyy-MM-dd
        timePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                if (isStart) {
                    InvestorConditionActivity.this.startTime = time;
                } else {
                    InvestorConditionActivity.this.endTime = time;
                }
                tv.setText(time);
            }
        }, startTime, endTime, "yyyy-MM-dd");
        timePicker.showSpecificTime(false); // 不显示时和分
        timePicker.setIsLoop(true); // 允许循环滚动
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both pickers open on the chosen start date if there is one, otherwise on today formatted
        // as yyyy-MM-dd.
        if (!TextUtils.isEmpty(this.startTime)) {
            timePicker.show(this.startTime);
        } else {
            timePicker.show(sdf.format(new Date()));
        }
    }

}
