/*
 * Backs a road-show search screen with two independent requests. getListDatas posts the caller's
 * query fields and passes data.list.objectParam, converted to string maps, to
 * refreshSecachAdapter. getHotList builds grouped suggestions for refreshAdapter. Saved searches
 * from the local FinalDb come first, then hot terms from the server, and each group is a map with
 * a title and a child list. Only getListDatas shows and closes a loading dialog.
 */
package com.example.presenter.dataCenter.road;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.dataCenter.RoadSeachInfo;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*@Description 路演搜索
*/
public class RoadSeachPresenter extends BasePresenter<RoadSeachPresenter.IRoadSeachView> {

	public RoadSeachPresenter(IRoadSeachView mView, Context mContext,
                              Activity mActivity) {
		super(mView, mContext, mActivity);
		setRequestQueue();
	}

	public interface IRoadSeachView extends IBaseView {
		/**
		 * Receives suggestion groups from getHotList. Each element has a title string and a child
		 * list of maps keyed SEARCH_NAME.
		 */
		void refreshAdapter(List<Map<String, Object>> lList);
		void refreshSecachAdapter(List<Map<String,Object>> lList);
	}

	// 搜索路演
	public void getListDatas(final Map<String, String> parmam) {
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.roadshow-app.example/roadShow/searchRaodShow.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String state = obj.optString("state");
					// Non-success states show the info text. Parse exceptions are only printed,
					// with no toast, before finally closes the dialog.
					if (!TextUtils.isEmpty(state) && state.equals("100000")) {
						JSONObject objData = obj.optJSONObject("data");
						// Results sit at data.list.objectParam; a missing level throws
						// NullPointerException into the catch.
						JSONObject objCar = objData.optJSONObject("list");
						JSONArray objPc = objCar.optJSONArray("objectParam");
						List<Map<String, Object>> lList = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < objPc.length(); i++) {
							JSONObject objpo = objPc.optJSONObject(i);
							Map<String, Object> m = new HashMap<String, Object>();
							m.put("logo", objpo.optString("logo"));
							m.put("id", objpo.optString("id"));
							m.put("end_time", objpo.optString("end_time"));
							m.put("institutions_name",
									objpo.optString("institutions_name"));
							m.put("institutions_short",
									objpo.optString("institutions_short"));
							m.put("road_show_profile",
									objpo.optString("road_show_profile"));
							m.put("road_show_title",
									objpo.optString("road_show_title"));
							m.put("star_time", objpo.optString("star_time"));
							m.put("road_show_cover",
									objpo.optString("road_show_cover"));
							m.put("browsing_volume",
									objpo.optString("browsing_volume"));
							m.put("live_status",
									objpo.optString("live_status"));
							// time is end_time passed through DateUtils.parseToString with the
							// yyyy-MM-dd pattern.
							String time = objpo.optString("end_time");
							String s = DateUtils.parseToString(time, "yyyy-MM-dd");
							m.put("time", s);
							lList.add(m);
						}
						// Results go to refreshSecachAdapter, not to the refreshAdapter used by
						// getHotList.
						mView.refreshSecachAdapter(lList);
					} else {
						mView.showToast(obj.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mView.dismissDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(
						R.string.timeOut));
				mView.dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return parmam;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}


	//热门搜索
	public void getHotList(final FinalDb finalDb){
		// No loading dialog is shown or dismissed for this request.
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.roadshow-app.example/roadShow/hotSearchList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						List<Map<String,Object>> dataListOne = new ArrayList<Map<String,Object>>();
						// 读取数据库
						List<RoadSeachInfo> dbList = finalDb.findAll(
								RoadSeachInfo.class, "serchTime desc");
						// The history group is added only when at least one row exists, and it
						// always comes before the hot group.
						if (!dbList.isEmpty()) {
							Map<String, Object> map = new HashMap<String,Object>();
							map.put("title", "历史记录");
							List<Map<String,String>> dd = new ArrayList<Map<String,String>>();
							for (int i = 0; i < dbList.size(); i++) {
								Map<String,String> dataGroupThr = new HashMap<String, String>();
								dataGroupThr.put("SEARCH_NAME", dbList.get(i).getSearchName());
								dd.add(dataGroupThr);
							}
							map.put("child", dd);
							dataListOne.add(map);
						}

						try {

							JSONObject obj = new JSONObject(result);
							String state = obj.optString("state");
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								JSONArray objData = obj.optJSONArray("data");
								// The hot group is added only for a non-empty array. For example,
								// 2 saved searches and 3 hot terms give two groups with 2 and 3
								// children; an empty database with the same reply gives one group.
								if (objData!=null && objData.length() > 0){
									Map<String,Object> map1 = new HashMap<String, Object>();
									map1.put("title", "热门搜索");
									List<Map<String,String>> dataGroupTwo = new ArrayList<Map<String,String>>();
									for (int i = 0; i < objData.length(); i++) {
										JSONObject objb = objData.optJSONObject(i);
										Map<String,String> dataGroupThr = new HashMap<String, String>();
										dataGroupThr.put("SEARCH_NAME",objb.optString("SEARCH_NAME"));
										dataGroupTwo.add(dataGroupThr);
									}
									map1.put("child", dataGroupTwo);
									dataListOne.add(map1);
								}
							} else {
								mView.showToast(obj.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// Runs after a refusal or a parse failure too, so saved history still
							// reaches the view. On a network error this listener is skipped, and
							// the error listener only shows a toast.
							mView.refreshAdapter(dataListOne);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				mView.showToast(mContext.getResources().getString(
						R.string.timeOut));
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> item = new HashMap<String, String>();
				// A fixed form field; the hot list takes no caller input.
				item.put("mobileType", "ad");
				return item;
			}

		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}

}
