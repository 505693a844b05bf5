/*
 * Loads the road shows the user organised, plus the user's name and image, for one refreshAdapter
 * call. getListDatas posts the caller's parameters. On state 100000, the rows come from
 * data.data.objectParam, while user_name and user_img are read from the outer data object. Each
 * row keeps the server's lower-case keys, with star_time cut to yyyy-MM-dd and end_time left as
 * sent. State 200027 opens LoginActivity after a nologin toast, other states show info, and the
 * dialog is dismissed in finally.
 */
package com.example.presenter.dataCenter.road;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * TODO:我组织的路演
 *
 */
public class MyRoadPresenter extends BasePresenter<MyRoadPresenter.IMyRoadtView>{
	public MyRoadPresenter(IMyRoadtView mView, Context mContext,Activity mActivity) {
		super(mView, mContext,mActivity);
		super.setRequestQueue();
	}

	public interface IMyRoadtView extends IBaseView{
		/**
		 * objectMap carries only the user_name and user_img keys; each is an empty string when
		 * absent, since optString returns that.
		 */
		public void refreshAdapter(List<Map<String, Object>> lists,Map<String, String> objectMap);
	}
	
	/**
	 * 
	 * TODO:(获取数据)
	 * @param mapParams
	 */
	public void getListDatas(final Map<String, String> mapParams) {
		mView.showDialog();
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.app-server.example/roadShow/roadShowListByUser.html",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if(!TextUtils.isEmpty(state) && state.equals("100000")){
						//----------------------------对返回结果封装
						JSONObject RESULTJSON = jsonObject.optJSONObject("data");
						
						// If the inner data object or objectParam is missing, a call on null
						// throws, the catch only logs, and the view is not refreshed.
						JSONArray objectParams = RESULTJSON.optJSONObject("data").optJSONArray("objectParam");
						List<Map<String, Object>> lists = new ArrayList<Map<String,Object>>();
						for (int i=0; i < objectParams.length(); i++) {
							JSONObject obj = objectParams.optJSONObject(i);
							Map<String, Object> objectMap = new HashMap<String, Object>();
							objectMap.put("logo", obj.optString("logo"));//机构图标
							objectMap.put("id", obj.optString("id"));
							objectMap.put("end_time", obj.optString("end_time"));
							objectMap.put("institutions_name", obj.optString("institutions_name"));
							objectMap.put("institutions_short", obj.optString("institutions_short"));
							objectMap.put("road_show_profile", obj.optString("road_show_profile"));
							objectMap.put("road_show_title", obj.optString("road_show_title"));
							objectMap.put("road_show_cover", obj.optString("road_show_cover"));
							objectMap.put("browsing_volume", obj.optString("browsing_volume"));
							objectMap.put("status", obj.optString("status"));
							objectMap.put("star_time", DateUtils.parseToString(obj.optString("star_time"), "yyyy-MM-dd"));
							lists.add(objectMap);
						}
						// Built once after the loop from RESULTJSON, one level above the rows, so
						// these values apply to the whole list.
						Map<String, String> objectMap = new HashMap<String, String>();
						objectMap.put("user_name",RESULTJSON.optString("user_name"));
						objectMap.put("user_img",RESULTJSON.optString("user_img"));
						
						mView.refreshAdapter(lists,objectMap);
					}else if(!TextUtils.isEmpty(state) && state.equals("200027")){
						ToastUtil.showTwo(mContext, R.string.nologin,R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else{
						// Shown for every state other than 100000 and 200027, including a missing
						// one, which optString turns into an empty string.
						mView.showToast(jsonObject.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					mView.dismissDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { //请求超时
				mView.showToast(mContext.getResources().getString(R.string.timeOut));//弹出吐丝提示
				mView.dismissDialog();// 取消请求框
			}
		}){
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
