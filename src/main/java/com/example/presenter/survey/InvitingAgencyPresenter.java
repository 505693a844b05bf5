/*
 * Drives an institution-survey screen through IInvitingAgencyView with a stock code lookup, a
 * two-level area list and three form submissions. getCodeList first fetches a token, then sends
 * the typed text with that token to a separate search endpoint and pushes each result group to the
 * view. getAreaAndInduty turns the area reply into parallel arrays for a city picker. The three
 * submit methods follow one pattern: show a dialog, post the caller's map, branch on the reply's
 * state, then dismiss the dialog after the reply or error. All requests go to requestQueue, which
 * the constructor prepares.
 */
package com.example.presenter.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.IInvitingAgencyView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：机构调研 presenter
 * */
public class InvitingAgencyPresenter extends BasePresenter<IInvitingAgencyView>{
	

	public InvitingAgencyPresenter(IInvitingAgencyView mIview, Context mContext, Activity mActivity) {
		super(mIview, mContext, mActivity);
		// Runs before any method below can add to requestQueue.
		setRequestQueue();
	}

	/**
	 * 先获取token，再请求搜索到的数据，显示在输入框下面
	 * */
	public void getCodeList(final String contentText) {

		StringRequest request = new StringRequest(Request.Method.GET,  "https://www.app.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					// The token request carries no parameters, and only its data field is used, as
					// the token for the search call.
					JSONObject mJSONObject = new JSONObject(response);
					// getString throws if "data" is absent. The catch below then sends no search
					// and shows the time-out toast.
					final String token = mJSONObject.getString("data");
					// The search request is built inside the token callback because getParams
					// reads the token. Each getCodeList call therefore makes two requests in
					// sequence.
					StringRequest mRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// A malformed reply, a missing data object or a null list ends in the
							// catches below, which only log it. The view then gets neither a list
							// nor a toast.
							try {

								MarketSouContent mMarketSouContent = new Gson().fromJson(response.toString(),MarketSouContent.class);
								List<MarketSouRepDataJianPanBaoShuChu> mSouRepDataJianPanFindYes = mMarketSouContent.getData().getRepDataJianPanBaoShuChu();
								Iterator<MarketSouRepDataJianPanBaoShuChu> itJian = mSouRepDataJianPanFindYes.iterator();
								while (itJian.hasNext()){
									List<MarketSouJieGuo> mJieGuos = itJian.next().getJieGuo();
									Iterator<MarketSouJieGuo> itJie = mJieGuos.iterator();
									while (itJie.hasNext()){
										List<MarketSouShuJu> mJieguoInfoR = itJie.next().getShuJu();
										// Called once for every JieGuo of every
										// RepDataJianPanBaoShuChu entry. For example, two groups
										// of three hits give two calls with three items each, not
										// one merged list.
										mView.refreshCodeList(mJieguoInfoR);
									}
								}

							}catch (Exception e){
								e.printStackTrace();
							}catch (Error e){}
						}
					}, new Response.ErrorListener() {


						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed search request shows the time-out text, while a reply that
							// fails to parse shows nothing.
							mView.showToast(mContext.getResources().getString(R.string.timeOut));
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<>();

							/**
							 * count	返回结果数
							 * type	参数直传0
							 * input	输入的语句
							 * market	SO
							 * token	token
							 * */
							map.put("count", "10");
							map.put("type", "0");
							map.put("market", "SO");
							map.put("token", token);
							// contentText is sent exactly as typed, so an empty string still
							// triggers both requests.
							map.put("input", contentText);
							return map;
						}
					};
					Utils.setTimeOutTag(mRequest,mActivity);
					requestQueue.add(mRequest);

				}catch (Exception e){
					e.printStackTrace();
					mView.showToast(mContext.getResources().getString(R.string.timeOut));
				}catch (Error e){
					e.printStackTrace();
					mView.showToast(mContext.getResources().getString(R.string.timeOut));
				}
			}
		}, new Response.ErrorListener() {


			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
			}
		});
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}



	/**
	 * 获取市级地区的request和请求
	 * */
	public void getAreaAndInduty() {
		StringRequest areaRequest = new StringRequest(Request.Method.GET, "https://www.app.example/surveyMechanism/getAreaList.html?mobileType=ad", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					// getJSONObject, getJSONArray and getString throw on any missing key, and the
					// catch only logs it. One bad entry therefore drops the whole list and
					// refreshCityList is not called.
					JSONObject mJSONObject = new JSONObject(response).getJSONObject("data");
					JSONArray jsonArray1 = mJSONObject.getJSONArray("listArea");
					// Row i of areaNameTwo holds the sub-areas of areaNameFirst[i]. For example,
					// two areas with three and one sub-areas give a first array of length 2 and
					// rows of length 3 and 1.
					String[] areaNameFirst = new String[jsonArray1.length()];
					String[][] areaNameTwo = new String[jsonArray1.length()][];

					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						areaNameFirst[i] = jsonObject1.getString("PARAMCHNAME_AREA");

						JSONArray jsonArray2 = jsonObject1.getJSONArray("listAreaTwo");
						areaNameTwo[i] = new String[jsonArray2.length()];
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
							areaNameTwo[i][j] = jsonObject2.getString("PARAMCHNAME_AREA_TWO");
						}
					}
					//调用视图的接口 view接口刷新结果
					mView.refreshCityList(areaNameFirst,areaNameTwo);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure refreshCityList is not called, and only the time-out text
				// is shown.
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
			}
		});
		Utils.setTimeOutTag(areaRequest,mActivity);
		requestQueue.add(areaRequest);
	}

	/**
	 * 提交
	 * */
	public void insertSurveyMechanism(final Map<String, String> p) {

		//显示加载弹窗
		mView.showDialog();
		StringRequest maShuRequest = new StringRequest(Request.Method.POST, "https://www.app.example/surveyMechanism/insertSurveyMechanism.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					// State 100000 refreshes the view, and 200027 shows the no-login toast and
					// opens LoginActivity. Any other state, including an empty or missing one,
					// shows the server's info text.
					if (!TextUtils.isEmpty(state)&&state.equals("100000")) {
						mView.refreshAdapter();
					}else if (!TextUtils.isEmpty(state)&&state.equals("200027")) {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else {
						mView.showToast(jsonObject.optString("info"));
					}
				}catch (Exception e){
					// Only logged, so a non-JSON reply closes the dialog with no message.
					e.printStackTrace();
				}
				//关闭对话框
				mView.dismissDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				// Both this path and the reply path dismiss the dialog, so each showDialog above
				// is matched by one dismissDialog.
				mView.dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Log.e("---APP---TAG---", "getParams: "+p.toString());
				// The caller's map is the request body as given, with no keys added here.
				return p;
			}
		};
		Utils.setTimeOutTag(maShuRequest,mActivity);
		requestQueue.add(maShuRequest);
	}
	//机构接待：创建预约
	public void insertInvitations(final Map<String, String> p) {

		//显示加载弹窗
		mView.showDialog();
		// Follows the same flow as insertSurveyMechanism, but against the invitations endpoint.
		// Success calls the same refreshAdapter, so the view cannot tell which submission
		// finished.
		StringRequest maShuRequest = new StringRequest(Request.Method.POST, "https://www.app.example/secretaries/insertInvitations.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if (!TextUtils.isEmpty(state)&&state.equals("100000")) {
						mView.refreshAdapter();
					}else if (!TextUtils.isEmpty(state)&&state.equals("200027")) {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else {
						mView.showToast(jsonObject.optString("info"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				//关闭对话框
				mView.dismissDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Log.e("---APP---TAG---", "getParams: insertInvitations"+p.toString());
				return p;
			}
		};
		Utils.setTimeOutTag(maShuRequest,mActivity);
		requestQueue.add(maShuRequest);

	}
	/**
	 * 处理预约
	 * */
	public void handleAppointment(final Map<String, String> p) {

		//显示加载弹窗
		mView.showDialog();
		// Follows the same flow as the two methods above, against the appointment endpoint, and
		// posts p unchanged.
		StringRequest maShuRequest = new StringRequest(Request.Method.POST, "https://www.app.example/secretaries/handleAppointment.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if (!TextUtils.isEmpty(state)&&state.equals("100000")) {
						mView.refreshAdapter();
					}else if (!TextUtils.isEmpty(state)&&state.equals("200027")) {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else {
						mView.showToast(jsonObject.optString("info"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				//关闭对话框
				mView.dismissDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Log.e("---APP---TAG---", "getParams: insertInvitations"+p.toString());
				return p;
			}
		};
		Utils.setTimeOutTag(maShuRequest,mActivity);
		requestQueue.add(maShuRequest);

	}

}
