/*
 * Fetches a valuation report by POST through Volley and turns the JSON reply into rows for the
 * view to show as a table. getInitData sends the request. On state "100000" it either hands off to
 * judge2Valuation, when stateValue is "true", or parses gjbData into yearValueList, mValuesMap and
 * reportData. It clears and refills these three fields on each reply and then passes them to
 * refreshAdapter. judge2Valuation posts a map to a second endpoint and reports the boolean it
 * reads back through intentFlag. Both methods show a dialog before sending and dismiss it from
 * their callbacks, and state "200027" opens LoginActivity.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IIntelligentReportView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentReportPresenter extends BasePresenter<IIntelligentReportView>{

    /**
     * Holds one map per entry of gjbData.yearValue, with investmentRate, incomeRate and year as
     * strings, in the order the server sends them.
     */
    private List<Map<String,Object>> yearValueList=new ArrayList<>();
    /**
     * Table rows in display order: a label row and a value row for resultList[0], the same pair
     * for resultList[1], one label row for each later entry, then one value row per entry of
     * valuesList (nine). Each cell is a map whose only key is "content".
     */
    private List<List<Map<String,Object>>> reportData=new ArrayList<>();
    /**
     * Flat map of single results: the int state from gjbData, the string fields copied from
     * entyMap, and the three company fields from gjbData.info.
     */
    private Map<String,Object> mValuesMap=new HashMap<>();
    /**
     * setRequestQueue runs here so requestQueue exists before either request method adds to it.
     */
    public IntelligentReportPresenter(IIntelligentReportView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * param is both the POST body, returned from getParams, and, through judge2Valuation, the
     * source of securitycode. stateValue is compared with equals to the string "true", so any
     * other text, including "True", takes the parsing branch. It must not be null.
     */
    public void getInitData(final Map<String,String> param, final String stateValue){
        mView.showDialog();
        StringRequest stringRequest=new StringRequest(
                Request.Method.POST,
                "https://www.appserver.example/valuation/getThreeStage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("---REPORT---TAG---","getThreeStage: "+response);
                        try {
                            // The three shared fields are cleared before the reply is even parsed,
                            // so a repeat call never appends to the previous report. They stay
                            // empty if the reply is an error state or is not JSON.
                            mValuesMap.clear();
                            yearValueList.clear();
                            reportData.clear();
                            JSONObject responseObject=new JSONObject(response);
                            String state=responseObject.optString("state");
                            // optString gives "" for a missing state, which skips both state
                            // checks and falls to the final branch that toasts the server's info
                            // text.
                            if(!TextUtils.isEmpty(state)&&state.equals("100000")){
                                // On "true" no table is built and the view is not refreshed from
                                // this reply. judge2Valuation opens its own dialog and calls
                                // intentFlag later.
                                if (stateValue.equals("true")){
                                    judge2Valuation(param);
                                }else {


                                    JSONObject dataObject=responseObject.optJSONObject("gjbData");
                                    JSONArray yearValueArray=dataObject.optJSONArray("yearValue");
                                    // A missing or empty yearValue leaves yearValueList empty, and
                                    // that empty list is still passed to the view.
                                    if (yearValueArray!=null&&yearValueArray.length()>0){
                                        for (int i=0;i<yearValueArray.length();i++){
                                            Map<String,Object> yearMap=new HashMap<>();
                                            JSONObject yearObject=yearValueArray.optJSONObject(i);
                                            // optString yields "" for an absent key, so each year
                                            // map always has all three keys.
                                            yearMap.put("investmentRate",yearObject.optString("investmentRate"));
                                            yearMap.put("incomeRate",yearObject.optString("incomeRate"));
                                            yearMap.put("year",yearObject.optString("year"));
                                            yearValueList.add(yearMap);
                                        }
                                    }
                                    JSONObject valuesObject=dataObject.optJSONObject("entyMap");
                                    // Without entyMap, mValuesMap and reportData stay empty, but
                                    // refreshAdapter below is still called with them.
                                    if (valuesObject!=null&&!TextUtils.isEmpty(valuesObject.toString())){
                                        // This state is read as an int from gjbData and is
                                        // separate from the top-level string state. A missing
                                        // value gives 0.
                                        mValuesMap.put("state",dataObject.optInt("state"));
                                        mValuesMap.put("wRate",valuesObject.optString("wRate"));
                                        mValuesMap.put("oneYxslAvg",valuesObject.optString("oneYxslAvg"));
                                        mValuesMap.put("equityCost",valuesObject.optString("equityCost"));
                                        mValuesMap.put("minXL",valuesObject.optString("minXL"));
                                        mValuesMap.put("totalshare",valuesObject.optString("totalshare"));
                                        mValuesMap.put("CASHEQUIENDING",valuesObject.optString("CASHEQUIENDING"));
                                        mValuesMap.put("equityEquity",valuesObject.optString("equityEquity"));
                                        mValuesMap.put("SUMLASSET",valuesObject.optString("SUMLASSET"));
                                        mValuesMap.put("gmyj",valuesObject.optString("gmyj"));
                                        mValuesMap.put("yyzbAvg",valuesObject.optString("yyzbAvg"));
                                        mValuesMap.put("weightedMean",valuesObject.optString("weightedMean"));
                                        mValuesMap.put("companyCashSum",valuesObject.optString("companyCashSum"));
                                        mValuesMap.put("yxfz",valuesObject.optString("yxfz"));
                                        mValuesMap.put("zwqz",valuesObject.optString("zwqz"));
                                        mValuesMap.put("SUMLLIAB",valuesObject.optString("SUMLLIAB"));
                                        mValuesMap.put("TOTALOPERATEREVE",valuesObject.optString("TOTALOPERATEREVE"));
                                        mValuesMap.put("equityWeight",valuesObject.optString("equityWeight"));
                                        mValuesMap.put("scPremium",valuesObject.optString("scPremium"));
                                        mValuesMap.put("zwcb",valuesObject.optString("zwcb"));
                                        mValuesMap.put("content",valuesObject.optString("content"));
                                        mValuesMap.put("enterpriseValue",valuesObject.optString("enterpriseValue"));
                                        mValuesMap.put("yyzb",valuesObject.optString("yyzb"));
                                        mValuesMap.put("minorityequity",valuesObject.optString("minorityequity"));
                                        mValuesMap.put("tzZwcb",valuesObject.optString("tzZwcb"));
                                        mValuesMap.put("companyCashSumYX",valuesObject.optString("companyCashSumYX"));
                                        mValuesMap.put("companyFinalValue",valuesObject.optString("companyFinalValue"));
                                        mValuesMap.put("equityRisk",valuesObject.optString("equityRisk"));
                                        mValuesMap.put("xsqlrlAvg",valuesObject.optString("xsqlrlAvg"));
                                        mValuesMap.put("valuePerShare",valuesObject.optString("valuePerShare"));
                                        mValuesMap.put("y",valuesObject.optString("y"));
                                        mValuesMap.put("yxslAvg",valuesObject.optString("yxslAvg"));
                                        JSONObject infoObject=dataObject.optJSONObject("info");
                                        mValuesMap.put("COMPANYNAME",infoObject.optString("COMPANYNAME"));
                                        mValuesMap.put("SECURITYNAME",infoObject.optString("SECURITYNAME"));
                                        mValuesMap.put("INDUSTRY",infoObject.optString("INDUSTRY"));
                                        // Ordered values that become the first cell of the
                                        // trailing value rows, one row each, in exactly this
                                        // order. Each entry is "" when its key is absent.
                                        List<String > valuesList=new ArrayList<>();
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("companyCashSum"))?"":valuesObject.optString("companyCashSum"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("companyFinalValue"))?"":valuesObject.optString("companyFinalValue"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("enterpriseValue"))?"":valuesObject.optString("enterpriseValue"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("CASHEQUIENDING"))?"":valuesObject.optString("CASHEQUIENDING"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("yxfz"))?"":valuesObject.optString("yxfz"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("minorityequity"))?"":valuesObject.optString("minorityequity"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("equityEquity"))?"":valuesObject.optString("equityEquity"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("totalshare"))?"":valuesObject.optString("totalshare"));
                                        valuesList.add(TextUtils.isEmpty(valuesObject.optString("valuePerShare"))?"":valuesObject.optString("valuePerShare"));



                                        JSONArray resultListArray=dataObject.optJSONArray("resultList");
                                        // The table is built only when resultList holds at least
                                        // three arrays. With two or fewer, reportData stays empty
                                        // even though valuesList was filled.
                                        if (resultListArray!=null&&resultListArray.length()>2){
                                            // getJSONArray throws JSONException if index 0 is not
                                            // an array. The catch then dismisses the dialog, and
                                            // refreshAdapter is not called.
                                            JSONArray normalArray=resultListArray.getJSONArray(0);
                                            if (normalArray!=null&&normalArray.length()>0){
                                                List<Map<String,Object>> normalReportList=new ArrayList<>();
                                                for (int i=0;i<normalArray.length();i++){
                                                    Map<String,Object> dataMap=new HashMap<>();
                                                    dataMap.put("content",normalArray.optString(i));
                                                    normalReportList.add(dataMap);
                                                }
                                                reportData.add(normalReportList);
                                                // Builds a value row as long as the label row, with
                                                // every cell set to xsqlrlAvg plus "%". For example,
                                                // xsqlrlAvg "12.5" with four labels gives four cells
                                                // of "12.5%". A missing xsqlrlAvg gives "%" in each
                                                // cell.
                                                List<Map<String,Object>> requestValueList=new ArrayList<>();
                                                for(int i=0;i<normalArray.length();i++){
                                                    Map<String,Object> valuesMap=new HashMap<>();
                                                    valuesMap.put("content",(TextUtils.isEmpty(valuesObject.optString("xsqlrlAvg"))?"":valuesObject.optString("xsqlrlAvg"))+"%");
                                                    requestValueList.add(valuesMap);
                                                }
                                                reportData.add(requestValueList);
                                            }
                                            JSONArray reportFinanceArray=resultListArray.getJSONArray(1);
                                            if (reportFinanceArray!=null&&reportFinanceArray.length()>0){
                                                List<Map<String,Object>> normalReportList=new ArrayList<>();
                                                for (int i=0;i<reportFinanceArray.length();i++){
                                                    Map<String,Object> dataMap=new HashMap<>();
                                                    dataMap.put("content",reportFinanceArray.optString(i));
                                                    normalReportList.add(dataMap);
                                                }
                                                reportData.add(normalReportList);
                                                // Same shape for resultList[1]: one cell per label,
                                                // each holding oneYxslAvg with no suffix.
                                                List<Map<String,Object>> requestValueList=new ArrayList<>();
                                                for (int i=0;i<reportFinanceArray.length();i++){
                                                    Map<String,Object> valuesMap=new HashMap<>();
                                                    valuesMap.put("content",TextUtils.isEmpty(valuesObject.optString("oneYxslAvg"))?"":valuesObject.optString("oneYxslAvg"));
                                                    requestValueList.add(valuesMap);
                                                }
                                                reportData.add(requestValueList);
                                            }
                                            // length ends as the size of the last array from index
                                            // 2 onward. It sets the column count of every value
                                            // row built after the loop.
                                            int length=0;

                                            // Each array from index 2 onward adds only a label row
                                            // with no paired value row. Empty arrays add no row
                                            // but still set length.
                                            for(int i=2;i<resultListArray.length();i++){
                                                JSONArray dataArray=resultListArray.getJSONArray(i);
                                                length=dataArray.length();
                                                if (dataArray!=null&&dataArray.length()>0){
                                                    List<Map<String,Object>> normalReportList=new ArrayList<>();
                                                    for (int j=0;j<dataArray.length();j++){
                                                        Map<String,Object> dataMap=new HashMap<>();
                                                        dataMap.put("content",dataArray.optString(j));
                                                        normalReportList.add(dataMap);
                                                    }
                                                    reportData.add(normalReportList);
                                                }
                                            }
                                            // one row per value: first cell holds the value, the last cell of the first row holds companyCashSumYX
                                            for (int i=0;i<valuesList.size();i++){
                                                List<Map<String,Object>> requestValueList=new ArrayList<>();
                                                // Worked example with length 3: row 0 is
                                                // [companyCashSum, "", companyCashSumYX] and rows 1
                                                // to 8 are [value, "", ""]. With length 1, j 0 is
                                                // both first and last, so row 0 holds only
                                                // companyCashSumYX. With length 0, nine empty rows
                                                // are added.
                                                for (int j=0;j<length;j++){
                                                    String content="";
                                                    if (j==0){
                                                        content=valuesList.get(i);
                                                    }
                                                    if (i==0&&j==length-1){
                                                        content=TextUtils.isEmpty(valuesObject.optString("companyCashSumYX"))?"":valuesObject.optString("companyCashSumYX");
                                                    }
                                                    Map<String,Object> dataMap=new HashMap<>();
                                                    dataMap.put("content",content);
                                                    requestValueList.add(dataMap);
                                                }
                                                reportData.add(requestValueList);
                                            }

                                        }
                                    }
                                    // Runs once per "100000" reply on the parsing branch, even
                                    // when sections were skipped, so the view may receive empty
                                    // lists and map.
                                    mView.refreshAdapter(yearValueList,reportData,mValuesMap);
                                }

                            } else if(!TextUtils.isEmpty(state)&&state.equals("200027")){
                                // State "200027" shows the not-logged-in toast and starts
                                // LoginActivity from mContext. No table refresh happens.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }else{

                                // Any other state shows the server's "info" text as the toast.
                                ToastUtil.showTwo(mContext, responseObject.optString("info"), R.drawable.tishi);
                            }
                            // Reached for every state once parsing finishes without a
                            // JSONException. The catch below dismisses the dialog for the failure
                            // path.
                            mView.dismissDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.dismissDialog();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or time-out failures show the time-out string and dismiss the dialog.
                // The shared fields are not touched here.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Logs the request body at error level under the same tag as the reply.
                Log.e("---REPORT---TAG---","getParams: "+param.toString());
                // The caller's map is sent unchanged as the form parameters.
                return param;
            }
        };;
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server whether a valuation can go ahead for the given map, then reports the answer
     * through intentFlag together with the map's securitycode.
     */
    public void judge2Valuation(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.appserver.example/enterpriseScore/judge2Valuation.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Starts as false, so a parse error, the login redirect and any other
                        // state all still reach intentFlag with false.
                        boolean stateValue = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonObject.optJSONObject("gjbData");
                                // optBoolean returns false when gjbData.state is missing or cannot
                                // be read as a boolean.
                                stateValue = data.optBoolean("state");
                            }else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, including the login redirect, so the view gets
                        // exactly one callback per reply. The map must contain securitycode, or
                        // toString is called on null.
                        mView.intentFlag(stateValue, map.get("securitycode").toString());
                        mView.dismissDialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Appends a fixed Chinese message to the time-out text. intentFlag is not called
                // on network errors.
                mView.showToast(mContext.getResources().getString(R.string.timeOut)+"无法进行制作研报");
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

}
