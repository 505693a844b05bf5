/*
 * Fetches road shows for a live status and flattens them into one list of maps for a multi-layout
 * adapter. getListDatas posts the caller's parameters, and on state 100000 reads
 * data.data.objectParam. Entries from its head.data array become layoutType 1 rows, a map holding
 * only layoutType 3 follows them, and entries from its list array become layoutType 2 rows. The
 * list and data.data.totalPage go to refreshAdapter, other states show the server's info text, and
 * the finally block closes the dialog after every reply.
 */
package com.example.presenter.dataCenter.road;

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
import org.json.JSONObject;

/**
 * 
 * TODO:立即路演         即将/正在开始
 *
 */
public class ImmediatelyPresenter extends BasePresenter<ImmediatelyPresenter.IImmediatelyView>{
	public ImmediatelyPresenter(IImmediatelyView mView, Context mContext,Activity mActivity) {
		super(mView, mContext,mActivity);
		super.setRequestQueue();
	}

	public interface IImmediatelyView extends IBaseView{
		/**
		 * Receives rows in display order, each map's layoutType choosing its layout, plus
		 * totalPage from the reply, which is 0 when absent because optInt gives that.
		 */
		public void refreshAdapter(List<Map<String, Object>> lists,int totalPage);
	}
	
	/**
	 * 
	 * TODO:(获取数据)
	 * @param mapParams
	 * @param status
	 */
	public void getListDatas(final Map<String, String> mapParams, final int status) {
		mView.showDialog();
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.app-server.example/roadShow/getRoadShowListByLiveStatus.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if(!TextUtils.isEmpty(state) && state.equals("100000")){
						//----------------------------对返回结果封装
						JSONObject RESULTJSON = jsonObject.optJSONObject("data").optJSONObject("data").optJSONObject("objectParam");
						int totalPage = jsonObject.optJSONObject("data").optJSONObject("data").optInt("totalPage");
						
						// head must be present: otherwise head.optJSONArray below throws and the
						// list section is skipped as well.
						JSONObject  head= RESULTJSON.optJSONObject("head");//头数据
						//头数据
						JSONArray objectParams = head.optJSONArray("data");
						List<Map<String, Object>> lists = new ArrayList<Map<String,Object>>();
						if(objectParams !=null && objectParams.length()>0){
							// timeFw is read once from head and copied into every head row.
							String timeFw = head.optString("timeFw");
							for (int i=0; i < objectParams.length(); i++) {
								JSONObject obj = objectParams.optJSONObject(i);
								Map<String, Object> objectMap = new HashMap<String, Object>();
								String star_time = obj.optString("star_time");//开始时间
								objectMap.put("logo", obj.optString("logo"));//机构图标
								objectMap.put("id", obj.optString("id"));
								objectMap.put("end_time", obj.optString("end_time"));
								objectMap.put("institutions_name", obj.optString("institutions_name"));
								objectMap.put("institutions_short", obj.optString("institutions_short"));
								objectMap.put("road_show_profile", obj.optString("road_show_profile"));
								objectMap.put("road_show_title", obj.optString("road_show_title"));
								objectMap.put("road_show_cover", obj.optString("road_show_cover"));
								objectMap.put("browsing_volume", obj.optString("browsing_volume"));
								objectMap.put("live_status", obj.optString("live_status"));
								objectMap.put("layoutType",1);
								objectMap.put("time",  obj.optString("time"));//倒计时
								objectMap.put("timeFw", timeFw);//当前时间
								// Status 1 keeps seconds in the start time and any other status
								// cuts it to minutes; both go through DateUtils.parseToString with
								// the stated pattern.
								if(status==1){//正在开始
									objectMap.put("star_time",DateUtils.parseToString(star_time, "yyyy-MM-dd HH:mm:ss"));
								}else{
									objectMap.put("star_time", DateUtils.parseToString(star_time, "yyyy-MM-dd HH:mm"));
								}
								lists.add(objectMap);
							}
						// The layoutType 3 map is added only when head had at least one entry, so
						// an empty head produces no such row.
						Map<String, Object> objectMap =  new HashMap<String, Object>();
						objectMap.put("layoutType",3);
						lists.add(objectMap);
						}
						//-------------
						JSONArray data = RESULTJSON.optJSONArray("list");
						if(data!=null && data.length()>0){
							for (int i=0; i < data.length(); i++) {
								JSONObject obj = data.optJSONObject(i);
								Map<String, Object> objectMap = new HashMap<String, Object>();
								String star_time = obj.optString("star_time");//开始时间
								objectMap.put("logo", obj.optString("logo"));//机构图标
								objectMap.put("end_time", obj.optString("end_time"));
								objectMap.put("institutions_name", obj.optString("institutions_name"));
								objectMap.put("institutions_short", obj.optString("institutions_short"));
								objectMap.put("road_show_profile", obj.optString("road_show_profile"));
								objectMap.put("road_show_title", obj.optString("road_show_title"));
								objectMap.put("id", obj.optString("id"));
								// Here star_time stays as sent and time holds it reformatted to a
								// date only, unlike head rows, whose star_time is reformatted and
								// whose time comes from the server's time field.
								objectMap.put("star_time", star_time);
								objectMap.put("road_show_cover", obj.optString("road_show_cover"));
								objectMap.put("browsing_volume", obj.optString("browsing_volume"));
								objectMap.put("layoutType",2);
								objectMap.put("time",  DateUtils.parseToString(star_time, "yyyy-MM-dd"));
								lists.add(objectMap);
							}
						}
						mView.refreshAdapter(lists,totalPage);
					}else{
						// Any state other than 100000, including an empty one, shows the info text
						// without refreshing.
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
