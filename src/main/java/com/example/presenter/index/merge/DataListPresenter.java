/*
 * Fetches merger records from a fixed POST endpoint and hands them to the view as a list of
 * string-keyed maps. The constructor fills two code-to-label lookup maps from parallel arrays and
 * prepares the request queue. monthMobileIndex shows a progress dialog and queues a Volley
 * request. Its listener parses the JSON reply, turns coded fields (progress, payment method,
 * target type, transfer method, related-trade flag) into Chinese labels, and passes the rows to
 * refreshDataAdapter. Both the success and error callbacks end by dismissing the dialog, so the
 * dialog opened at the start is closed on either path.
 */
package com.example.presenter.index.merge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListPresenter extends BasePresenter<DataListPresenter.IDataListView> {

    /**
     * jdStrings and jdStringCodes are parallel arrays: index i of one pairs with index i of the
     * other, so both must keep the same length and order. Index 0 pairs the empty code with 全部.
     * The constructor loops to jdStrings.length, so a shorter code array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] jdStrings = {"全部", "达成意向", "签署协议", "商务部批准", "国资委批准", "证监会批准", "其他行政部门批准",
            "董事会预案", "股东大会通过", "未通过", "延期实施", "停止实施", "实施中", "实施完成", "并购重组委批准", "暂停中止", "发审委批准"};
    private String[] jdStringCodes = {"", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010",
            "011", "012", "013", "014", "015", "016"
    };

    /**
     * zRStrings has no code array of its own. The constructor pairs its 14 labels with the first
     * 14 entries of jdStringCodes, so they map to "" and "001" through "013". A label past the
     * 17th would overrun jdStringCodes.
     */
    private String[] zRStrings = {"全部", "行政划拨", "协议转让", "股权拍卖", "挂牌转让", "司法裁定", "其他", "约定式回购",
            "发行股份购买", "增资", "资产置换", "全国股转系统", "要约收购", "对外投资"
    };

    /**
     * Both maps are filled once in the constructor and only read after that. Their keys come from
     * jdStringCodes.
     */
    private Map<String, String> jdMap = new HashMap<>(); // 进度map
    private Map<String, String> zRMap = new HashMap<>(); // 转让方式

    public DataListPresenter(IDataListView viewInterface, Context mContext, Activity mActivity) {
        super(viewInterface, mContext, mActivity);
        // Example: i = 3 puts "003" -> 商务部批准, and i = 0 puts "" -> 全部.
        for (int i = 0; i < jdStrings.length; i++) {
            jdMap.put(jdStringCodes[i], jdStrings[i]);
        }
        // Example: i = 2 puts "002" -> 协议转让, and i = 13 puts "013" -> 对外投资.
        for (int i = 0; i < zRStrings.length; i++) {
            zRMap.put(jdStringCodes[i], zRStrings[i]);
        }
        // Runs last in the constructor, so it precedes any request method adding to requestQueue.
        setRequestQueue();
    }

    /**
     * 数据列表
     */
    public void monthMobileIndex(final Map<String, String> params) {
        // The dialog opens before the request is queued. It is closed from whichever callback
        // Volley invokes, not here.
        mView.showDialog();
        // POST with the form parameters supplied by getParams below. The listener receives the
        // response body as a string on success.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.merger-data.example/Merger/monthMobileIndex.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String status = json.optString("state");
                            // Only a "state" equal to "100000" counts as success. A missing
                            // "state" gives "" from optString, which falls to the failure branch.
                            if (!TextUtils.isEmpty(status) && status.equals("100000")) { // success
                                // If "data" is missing or not an array, optJSONArray yields null,
                                // and an empty list is still delivered to refreshDataAdapter.
                                JSONArray dataArray = json.optJSONArray("data");
                                List<Map<String, Object>> dataList = new ArrayList<>();
                                if (dataArray!=null && dataArray.length()>0) {
                                    for (int i=0; i<dataArray.length(); i++) {
                                        JSONObject objectJSON = dataArray.optJSONObject(i);
                                        Map<String, Object> objectMap = new HashMap<>();
                                        // The date fields pass their raw text and the pattern
                                        // "yyyy-MM-dd" to DateUtils.parseToString. A missing key
                                        // passes "".
                                        objectMap.put("UPDATEDATE", DateUtils.parseToString(objectJSON.optString("UPDATEDATE"), "yyyy-MM-dd")); // 数据日期
                                        objectMap.put("NOTICEDATE", DateUtils.parseToString(objectJSON.optString("NOTICEDATE"), "yyyy-MM-dd")); // 发布时间
                                        objectMap.put("H_COMNAME", objectJSON.optString("H_COMNAME")); // 发行方(目标公司)
                                        objectMap.put("H_COMCODES", objectJSON.optString("H_COMCODES")); // 发行方代码
                                        objectMap.put("OBJINDUSTRY", objectJSON.optString("OBJINDUSTRY")); // 行业
                                        // Starts empty, so a missing PROGRESS is stored as "". A
                                        // non-empty code absent from jdMap makes get return null,
                                        // e.g. "099" -> null.
                                        String s_JD = "";
                                        String jdCode = objectJSON.optString("PROGRESS");
                                        if (!TextUtils.isEmpty(jdCode)) {
                                            s_JD = jdMap.get(jdCode);
                                        }
                                        objectMap.put("PROGRESS", s_JD); // 进度
                                        objectMap.put("S_COMNAME", objectJSON.optString("S_COMNAME")); // 收购方名字
                                        objectMap.put("ACC", objectJSON.optString("ACC")); // 标的
                                        objectMap.put("DEALAMOUNT", objectJSON.optString("DEALAMOUNT")); // 交易金额
                                        objectMap.put("CURRENCY", objectJSON.optString("CURRENCY")); // 币种
                                        String payType = objectJSON.optString("METHODPAY"); // 支付方式
                                        // Codes "001", "002" and "003" become 现金, 股权 and 资产. Any
                                        // other value, including "", is stored unchanged.
                                        if (!TextUtils.isEmpty(payType) && "001".equals(payType)) {
                                            payType = "现金";
                                        } else if (!TextUtils.isEmpty(payType) && "002".equals(payType)) {
                                            payType = "股权";
                                        } else if (!TextUtils.isEmpty(payType) && "003".equals(payType)) {
                                            payType = "资产";
                                        }
                                        objectMap.put("METHODPAY", payType); // 支付方式
                                        objectMap.put("TRADEDATE", DateUtils.parseToString(objectJSON.optString("TRADEDATE"), "yyyy-MM-dd")); // 交易日期
                                        objectMap.put("DESCRIPTION", objectJSON.optString("DESCRIPTION")); // 交易概述
                                        objectMap.put("TRADEAFFECT", objectJSON.optString("TRADEAFFECT")); // 交易影响
                                        // optInt returns 0 for a missing or non-numeric value, so
                                        // those read as 否. Any other integer, e.g. 1 or 2, gives
                                        // 是.
                                        objectMap.put("ISRATEDTRADE", objectJSON.optInt("ISRATEDTRADE") == 0 ? "否" : "是"); // 是否关联交易
                                        objectMap.put("BEFOERSHARENATURE", objectJSON.optString("BEFOERSHARENATURE")); // 股权转让前,发行人股权性质
                                        objectMap.put("AFTERSHARENATURE", objectJSON.optString("AFTERSHARENATURE")); // 股权转让后,发行人股权性质
                                        objectMap.put("AFTERSHARECASE", objectJSON.optString("AFTERSHARECASE")); // 股权转让后,发行人股权情况
                                        objectMap.put("PRICEBASIS", objectJSON.optString("PRICEBASIS")); // 定价依据
                                        objectMap.put("ISNEWFIELD", objectJSON.optString("ISNEWFIELD")); // 是否涉及新行业
                                        objectMap.put("H_PLRELA", objectJSON.optString("H_PLRELA")); // 发行方与实际控制人关系
                                        String objType = objectJSON.optString("OBJTYPE"); // 标的类型
                                        // Only "001" and "002" are translated. Any other code is
                                        // kept as its raw text.
                                        if (!TextUtils.isEmpty(objType) && "001".equals(objType)) {
                                            objType = "股权";
                                        } else if (!TextUtils.isEmpty(objType) && "002".equals(objType)) {
                                            objType = "资产";
                                        }
                                        objectMap.put("OBJTYPE", objType); // 标的类型
                                        objectMap.put("OBJDETAILS", objectJSON.optString("OBJDETAILS")); // 标的详情
                                        objectMap.put("S_PLRELA", objectJSON.optString("S_PLRELA")); // 收购方与交易对方关系
                                        objectMap.put("ACCEPTPERENATURE", objectJSON.optString("ACCEPTPERENATURE")); // 受让方性质
                                        objectMap.put("SF_GOMNAMENUM", objectJSON.optString("SF_GOMNAMENUM")); // 受让股东名字(自然人)
                                        objectMap.put("SB_GOMNAMENUM", objectJSON.optString("SB_GOMNAMENUM")); // 受让股东持股比例(自然人)
                                        objectMap.put("SF_GOMNAMEPOR", objectJSON.optString("SF_GOMNAMEPOR")); // 受让股东名字(非自然人)
                                        objectMap.put("ACCEPTRATIO", objectJSON.optString("ACCEPTRATIO")); // 受让股权比例
                                        objectMap.put("G_PLRELA", objectJSON.optString("G_PLRELA")); // 转让方与实际控制人关系
                                        objectMap.put("TRANSFERPRICE", objectJSON.optString("TRANSFERPRICE")); // 转让价格
                                        objectMap.put("TRANSFERCURRENCY", objectJSON.optString("TRANSFERCURRENCY")); // 转让价格币种
                                        objectMap.put("TRANSFERNUMBER", objectJSON.optString("TRANSFERNUMBER")); // 转让数量
                                        objectMap.put("GF_GOMNAMENUM", objectJSON.optString("GF_GOMNAMENUM")); // 出让股东(自然人)
                                        objectMap.put("GB_GOMNAMENUM", objectJSON.optString("GB_GOMNAMENUM")); // 出让股东持股比例(自然人)
                                        objectMap.put("GF_GOMNAMEPOR", objectJSON.optString("GF_GOMNAMEPOR")); // 出让股东(非自然人)
                                        objectMap.put("GB_GOMNAMEPOR", objectJSON.optString("GB_GOMNAMEPOR")); // 出让股东持股比例(非自然人)
                                        // Looked up without an empty check. A missing key gives
                                        // "", which maps to 全部, and an unknown code gives null.
                                        // Example: "004" -> 挂牌转让.
                                        objectMap.put("TRANSFERMETHOD", zRMap.get(objectJSON.optString("TRANSFERMETHOD"))); // 转让方式
                                        objectMap.put("TRANSFERRATIO", objectJSON.optString("TRANSFERRATIO")); // 转让比例
                                        objectMap.put("H_COMCODE", objectJSON.optString("H_COMCODE")); // 股票代码(发行方)
                                        objectMap.put("RECEIVECODE", objectJSON.optString("RECEIVECODE")); // 受让股权比例(股票代码)
                                        objectMap.put("TRCOMPANYCODE", objectJSON.optString("TRCOMPANYCODE")); // 转让股权比例(股票代码)
                                        objectMap.put("G_GOMNAME", objectJSON.optString("G_GOMNAME")); // 交易对方(收购方)
                                        objectMap.put("ARTRUINFOID", objectJSON.optString("ARTRUINFOID")); // 条数ID
                                        objectMap.put("MFCODE", objectJSON.optString("MFCODE")); // 上市公司(发行方)
                                        objectMap.put("MFNAME", objectJSON.optString("MFNAME")); // 上市公司(发行方)
                                        objectMap.put("ROW_NUM", objectJSON.optString("ROW_NUM")); // 数据ID
                                        dataList.add(objectMap);
                                    }
                                }
                                // Called on every successful state, even with zero rows.
                                mView.refreshDataAdapter(dataList);
                            } else { // fail
                                // On a failed state the server's "info" text is shown and the
                                // adapter is not refreshed.
                                mView.showToast(json.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged: no toast and no
                            // refresh, though the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so it runs on success, on a failed state and
                        // after a JSONException.
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, not only a timeout, shows the R.string.timeOut message.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is posted as the form body as given.
                return params;
            }
        };
        // Applied with mActivity before add, because a request can start as soon as it is queued.
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }


    /**
     * The view contract adds refreshDataAdapter to the IBaseView calls used above. Each row is a
     * map keyed by the JSON field names.
     */
    public interface IDataListView extends IBaseView {
        void refreshDataAdapter(List<Map<String, Object>> dataList);
    }
}
