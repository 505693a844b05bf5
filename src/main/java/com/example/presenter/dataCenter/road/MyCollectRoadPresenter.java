/*
 * Loads the user's collected road shows and hands them to the view as a list of maps. getListDatas
 * posts the caller's parameters. On state 100000, each data.objectParam entry is copied into a map
 * with upper-case keys, and its start and end times are cut to yyyy-MM-dd through DateUtils. State
 * 200027 toasts nologin and opens LoginActivity, other states show the info text, and the finally
 * block dismisses the dialog on every reply, including one that fails to parse.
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
 * TODO:我收藏的路演
 *
 */
public class MyCollectRoadPresenter extends BasePresenter<MyCollectRoadPresenter.IMyCollectRoadtView>{
	public MyCollectRoadPresenter(IMyCollectRoadtView mView, Context mContext,Activity mActivity) {
		super(mView, mContext,mActivity);
		super.setRequestQueue();
	}

	public interface IMyCollectRoadtView extends IBaseView{
		/**
		 * Gets the full list in one call; no page count is passed.
		 */
		public void refreshAdapter(List<Map<String, Object>> lists);
	}
	
	/**
	 * 
	 * TODO:(获取数据)
	 * @param mapParams
	 */
	public void getListDatas(final Map<String, String> mapParams) {
		mView.showDialog();
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.app-server.example/RoadShowController/queryUserRoadShow.html",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if(!TextUtils.isEmpty(state) && state.equals("100000")){
						//----------------------------对返回结果封装
						//objectParam
						JSONArray objectParam = jsonObject.optJSONObject("data").optJSONArray("objectParam");
						List<Map<String, Object>> lists = new ArrayList<Map<String,Object>>();
						// An empty array still reaches refreshAdapter, as an empty list.
						for (int i=0; i < objectParam.length(); i++) {
							JSONObject obj = objectParam.optJSONObject(i);
							Map<String, Object> objectMap = new HashMap<String, Object>();
							objectMap.put("ROAD_ID", obj.optString("ROAD_ID"));//路演ID
							objectMap.put("INSTITUTIONS_NAME", obj.optString("INSTITUTIONS_NAME"));//机构名称
							objectMap.put("ROAD_SHOW_TITLE", obj.optString("ROAD_SHOW_TITLE"));//标题
							objectMap.put("LOGO", obj.optString("LOGO"));//机构logo
							objectMap.put("LIVE_STATUS", obj.optString("LIVE_STATUS"));//直播状态
							objectMap.put("IS_LIVE", obj.optString("IS_LIVE"));//路演状态
							objectMap.put("ROAD_SHOW_PROFILE", obj.optString("ROAD_SHOW_PROFILE"));//路演简介
							objectMap.put("ROAD_SHOW_COVER", obj.optString("ROAD_SHOW_COVER"));//封面
							//时间格式--》yyyy-MM-dd
							String start = DateUtils.parseToString(obj.optString("STAR_TIME"), "yyyy-MM-dd");
							String end = DateUtils.parseToString(obj.optString("END_TIME"), "yyyy-MM-dd");
							objectMap.put("STAR_TIME", start);//开始时间
							objectMap.put("END_TIME", end);//结束时间
							lists.add(objectMap);
						}
						mView.refreshAdapter(lists);
					}else if(!TextUtils.isEmpty(state) && state.equals("200027")){
						ToastUtil.showTwo(mContext, R.string.nologin,R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						// The current screen is not finished before the login screen opens.
						mContext.startActivity(intent);
					}else{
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
               return mapParams;
            }
        };
        Utils.setTimeOutTag(request,mActivity);//设置请求超时时间
        requestQueue.add(request);
	}
}
