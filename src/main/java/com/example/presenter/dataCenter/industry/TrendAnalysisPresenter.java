/*
 * Posts the caller's form parameters to the trending endpoint and turns the JSON reply into three
 * chart series plus a star value for ITrendAnalysisView. getData shows the dialog and queues a
 * Volley StringRequest. Its listener builds each series as a list of maps keyed by date and value,
 * then calls refreshAdapter. Any exception while parsing, and any Volley error, ends in the same
 * timeOut toast, and both paths dismiss the dialog.
 */
package com.example.presenter.dataCenter.industry;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.ITrendAnalysisView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * TODO:融资创投趋势分析
 *
 */
public class TrendAnalysisPresenter extends BasePresenter<ITrendAnalysisView>{

	public TrendAnalysisPresenter(ITrendAnalysisView mView, Context mContext,Activity mActivity) {
		super(mView, mContext,mActivity);
		// Called in the constructor, so it happens before getData adds anything to requestQueue.
		super.setRequestQueue();
	}


	/**
	 * 
	 * TODO:(装载数据)
	 * @param mapParams
	 */
	public void getData(final Map<String, String> mapParams) {
		mView.showDialog();
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.app-server.example/IntelligenceResearchReportData/trending.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = null;
					try {
						// If the body is not JSON, jsonObject stays null and the next lookup
						// throws. The outer catch handles that and shows an error toast.
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A reply without a data object leaves jsonObject2 null, so the first
					// optJSONArray call throws and the catch shows the timeOut toast without
					// refreshing.
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					//-------热点趋势
					List<Map<String, Object>> hotList = new ArrayList<Map<String, Object>>();
					JSONArray objectParam = jsonObject2.optJSONArray("hotTrendings");
					// A missing or empty array leaves the list empty rather than failing;
					// optDouble gives NaN for an absent hot value, and optString gives an empty
					// string for an absent date.
					if(objectParam!=null && objectParam.length()>0){
						for (int i=0;i<objectParam.length();i++) {
							Map<String, Object> objectMap = new HashMap<String, Object>();
							// optJSONObject returns null for an entry that is not an object, which
							// makes the next line throw and sends the whole reply to the catch.
							JSONObject obj = objectParam.optJSONObject(i);
							objectMap.put("val", obj.optDouble("hot"));
							objectMap.put("date", obj.optString("date"));
							hotList.add(objectMap);
						}
					}
					//-------公开股权融资趋势
					List<Map<String, Object>> fondList = new ArrayList<Map<String, Object>>();
					JSONArray objectParams = jsonObject2.optJSONArray("financingTrendings");
					if(objectParams!=null && objectParams.length()>0){
						for (int i=0;i<objectParams.length();i++) {
							Map<String, Object> objectMap = new HashMap<String, Object>();
							JSONObject obj = objectParams.optJSONObject(i);
							objectMap.put("date", obj.optString("date"));//时间
							// Amount and count are kept as doubles and units as a string, so these
							// maps carry four keys, unlike the two-key maps of the other series.
							objectMap.put("sumfina_sum", obj.optDouble("sumfina_sum"));//融资金额
							objectMap.put("units", obj.optString("units"));//单位
							objectMap.put("sumfina_count", obj.optDouble("sumfina_count"));//融资事件次数
							fondList.add(objectMap);
						}
					}
					//-------机构参与度趋势
					List<Map<String, Object>> jgList = new ArrayList<Map<String, Object>>();
					JSONArray _objectParam = jsonObject2.optJSONArray("jyjes");
					if(_objectParam!=null && _objectParam.length()>0){
						for (int i=0;i<_objectParam.length();i++) {
							Map<String, Object> objectMap = new HashMap<String, Object>();
							JSONObject obj = _objectParam.optJSONObject(i);
							// tval is stored under val so this series uses the same val/date keys
							// as the hot series.
							objectMap.put("val", obj.optDouble("tval"));
							objectMap.put("date", obj.optString("date"));
							jgList.add(objectMap);
						}
					}
					// optInt yields 0 when star is absent or not numeric.
					int star = jsonObject2.optInt("star");

					mView.refreshAdapter(hotList,fondList,jgList,star);
				} catch (Exception e) {
					e.printStackTrace();
					mView.showToast(mContext.getResources().getString(R.string.timeOut));//弹出吐丝提示
				}
				// Reached after both the success path and the catch, so the dialog closes either
				// way.
				mView.dismissDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { //请求超时
				mView.showToast(mContext.getResources().getString(R.string.timeOut));//弹出吐丝提示
				mView.dismissDialog();// 取消请求框
			}
		}){
            //------往服务器结果里传值
            @Override
            protected Map<String, String> getParams() {
               // Volley sends the caller's map as the form-encoded POST body.
               return mapParams;
            }
        };
        Utils.setTimeOutTag(request,mActivity);//设置请求超时时间
        requestQueue.add(request);
	}

}
