/*
 * Requests one page of flash articles plus an industry list from the server and hands both to an
 * ITradeView. getData shows the dialog and posts the caller's map as form fields. On a reply it
 * stores the map's "type_two" in a field, which decides how each release time is formatted and is
 * passed back to the view with the results. Article rows and industry rows are built as two
 * separate lists of string maps. Every reply or error ends with the dialog dismissed and
 * onFinishFreshAndLoad called with that type_two.
 */
package com.example.presenter.index.information;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.ITradeView;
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

public class TradePresenter extends BasePresenter<ITradeView> {

    /**
     * Holds the category of the most recent reply. 51 is only the starting value, because each
     * callback overwrites it from the request map before reading it.
     */
    private int type_two=51;


    public TradePresenter(ITradeView iTradeView, Context context, Activity activity) {
        super(iTradeView, context, activity);
        // Creates requestQueue, which getData needs before it can queue its request.
        setRequestQueue();
    }

    public void getData(final Map<String,String > map){
        mView.showDialog();
        StringRequest request=new StringRequest(Request.Method.POST, "https://www.mobile-portal.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Parsed before the try block, so "type_two" must be present in the map as an
                // integer string. 51 selects the clock/short-date display below, and any other
                // value selects the day-level display.
                type_two=Integer.parseInt(map.get("type_two").toString());
                try {
                    JSONObject mObject=new JSONObject(s);
                    String state=mObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        List<Map<String,Object>> result=new ArrayList<>();
                        JSONObject data=mObject.optJSONObject("data");
                        // A missing "data" object gives a totalPage of 0 and a null objectParam.
                        int totalPage=data==null?0:data.optInt("totalPage");
                        JSONObject dataObject=data==null?null:data.optJSONObject("objectParam");
                        // An empty object stands in when "objectParam" is absent.
                        if (dataObject==null) dataObject=new JSONObject();
                        // With no "objectParam", both array lookups return null, so refreshAdapter
                        // gets two empty lists.
                        JSONArray arrayData=dataObject.optJSONArray("data");
                        if (arrayData!=null&&arrayData.length()>0){
                            for (int i=0;i<arrayData.length();i++){
                                JSONObject jsonObject=arrayData.optJSONObject(i);
                                Map<String,Object> map=new HashMap<>();
                                String time=jsonObject.optString("release_time");
                                // For category 51, a date for which compareDateWithNow returns
                                // true is cut to "HH:mm", and any other date to "MM/dd". Only the
                                // first case parses the raw string with the longer pattern that
                                // includes hours and minutes.
                                if (!TextUtils.isEmpty(time)&&type_two==51){
                                    if (DateUtils.compareDateWithNow(time,"yyyy-MM-dd")){
                                        time=DateUtils.format(DateUtils.parse(time,"yyyy-MM-dd HH:mm"),"HH:mm");
                                    }else {
                                        time=DateUtils.format(DateUtils.parse(time,"yyyy-MM-dd"),"MM/dd");
                                    }
                                }else if (!TextUtils.isEmpty(time)&&type_two!=51){
                                   if (DateUtils.compareDateWithNow(time,"yyyy-MM-dd")){
                                       time="今天";
                                   }else {
                                       time=DateUtils.parseToString(time,"yyyy-MM-dd") ;
                                   }
                                }
                                // If formatting produced an empty string, the raw release_time
                                // from the JSON is used instead.
                                if (TextUtils.isEmpty(time)){
                                    time=jsonObject.optString("release_time");
                                }
                                map.put("release_time",time);
                                map.put("article_content",jsonObject.optString("article_content"));
                                map.put("article_img",jsonObject.optString("article_img"));
                                map.put("article_title",jsonObject.optString("article_title"));
                                map.put("article_outline",jsonObject.optString("article_outline"));
                                map.put("flash_id",jsonObject.optString("flash_id"));
                                map.put("type_one",jsonObject.optString("type_one"));
                                // This is the article's own "type_two" string from the JSON, which
                                // can differ from the type_two field used for formatting.
                                map.put("type_two",jsonObject.optString("type_two"));
                                map.put("view_actual",jsonObject.optString("view_actual"));
                                map.put("industry_one",jsonObject.optString("industry_one"));
                                result.add(map);
                            }
                        }
                        List<Map<String,Object>> industryList=new ArrayList<>();
                        JSONArray industryArray=dataObject.optJSONArray("industryList");
                        if (industryArray!=null&&industryArray.length()>0){
                            for (int i=0;i<industryArray.length();i++){
                                JSONObject jsonObject=industryArray.optJSONObject(i);
                                Map<String,Object> map=new HashMap<>();
                                // Both industry values are kept as strings as sent, including
                                // "isFollow".
                                map.put("YIJI",jsonObject.optString("YIJI"));
                                map.put("isFollow",jsonObject.optString("isFollow"));
                                industryList.add(map);
                            }
                        }
                        // The view gets the articles, the industries, the category and the page
                        // count in one call.
                        mView.refreshAdapter(result,industryList,type_two,totalPage);
                    }else {
                        mView.showToast(mObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // Invalid JSON is only logged; no toast is shown, but the dialog and refresh
                    // state are still cleared below.
                    e.printStackTrace();
                }
                mView.dismissDialog();
                mView.onFinishFreshAndLoad(type_two);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
                // The error path reads type_two from the map itself, because onResponse never ran
                // for this request to set the field.
                type_two=Integer.parseInt(map.get("type_two").toString());
                mView.onFinishFreshAndLoad(type_two);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map as the POST body, so "type_two" is both sent to the
                // server and read back in the callbacks.
                return map;
            }
        };
        Utils.setTimeOutTag(request,mActivity);
        requestQueue.add(request);
    }
}
