/*
 * Drives an industry-survey invitation screen through IInvitingIndustryView with a stock code
 * search, a form submission and the loading of one saved invitation. getCodeList fetches a token,
 * sends the typed text with it to a separate search endpoint and pushes each result group to
 * refreshAdapter. insertSurveyEnterprise posts the caller's map and calls refreshSubmit on state
 * 100000. querySurveyEnterpriseById posts the lookup parameters, flattens the first list entry of
 * the reply into a string map and passes it to getData. Both POST methods show a dialog first and
 * dismiss it after the reply or error.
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
import com.example.iview.survey.IInvitingIndustryView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：行业调研 presenter
 * 
 * */
public class InvitingIndustryPresenter extends BasePresenter<IInvitingIndustryView>{

	public InvitingIndustryPresenter(IInvitingIndustryView mIview, Context mContext, Activity mActivity) {
		super(mIview, mContext, mActivity);
		setRequestQueue();
	}


	/**
	 * 先获取token，再请求搜索到的数据，显示在输入框下面
	 * */
	public void getCodeList(final String info) {
		StringRequest request = new StringRequest(Request.Method.GET, "https://www.app.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					JSONObject mJSONObject = new JSONObject(response);
					// getString throws when data is absent, and the catch below then skips the
					// search and shows the time-out toast.
					final String token = mJSONObject.getString("data");
					// Built only once the token is known, because getParams reads it. Each
					// getCodeList call therefore makes two requests in sequence.
					StringRequest mRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// A parse failure or null list here is only logged, and the view gets
							// no toast.
							try {

								MarketSouContent mMarketSouContent = new Gson().fromJson(response.toString(),MarketSouContent.class);
								List<MarketSouRepDataJianPanBaoShuChu> mSouRepDataJianPanFindYes = mMarketSouContent.getData().getRepDataJianPanBaoShuChu();
								Iterator<MarketSouRepDataJianPanBaoShuChu> itJian = mSouRepDataJianPanFindYes.iterator();
								while (itJian.hasNext()){
									List<MarketSouJieGuo> mJieGuos = itJian.next().getJieGuo();
									Iterator<MarketSouJieGuo> itJie = mJieGuos.iterator();
									while (itJie.hasNext()){
										List<MarketSouShuJu> mJieguoInfoR = itJie.next().getShuJu();
										// Called once per JieGuo group, not once per search. For
										// example, two groups give two refreshAdapter calls.
										mView.refreshAdapter(mJieguoInfoR);
									}
								}

							}catch (Exception e){
								e.printStackTrace();
							}catch (Error e){}
						}
					}, new Response.ErrorListener() {


						@Override
						public void onErrorResponse(VolleyError error) {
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
							// info is sent exactly as typed, so empty text still triggers both
							// requests.
							map.put("input", info);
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
	 * 邀请行业调研 ---> 被邀请人信息 ---> 确认邀请 ( 提 交 )
	 * @param p 被邀请人信息
	 * */
	public void insertSurveyEnterprise(Map<String, String> p) {

		//显示加载弹窗
		mView.showDialog();
		StringRequest maShuRequest = new StringRequest(Request.Method.POST, "https://www.app.example/surveyMechanism/insertSurveyEnterprise.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.e("---APP---TAG---", "response: insertSurveyEnterprise"+response.toString());
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					// State 100000 calls refreshSubmit, and 200027 shows the no-login toast and
					// opens LoginActivity. Any other or missing state shows the info text.
					if (!TextUtils.isEmpty(state)&&state.equals("100000")) {
						mView.refreshSubmit();
					}else if (!TextUtils.isEmpty(state)&&state.equals("200027")) {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else {
						mView.showToast(jsonObject.optString("info"));
					}
				}catch (Exception e){
					// A non-JSON reply is only logged, and the dialog below still closes.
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
				Log.e("---APP---TAG---", "getParams: "+p.toString());
				// Returns the caller's map unchanged as the form body.
				return p; } };
		Utils.setTimeOutTag(maShuRequest,mActivity);
		requestQueue.add(maShuRequest);
	}


	/**
	 * 查询邀请行业调研的信息，给页面赋值
	 * @param p 请求参数
	 * */
	public void querySurveyEnterpriseById(Map<String, String> p) {
		//显示加载弹窗
		mView.showDialog();
		StringRequest maShuRequest = new StringRequest(Request.Method.POST, "https://www.app.example/surveyMechanism/querySurveyEnterpriseById.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					Log.e("---APP---TAG---", "response: querySurveyEnterpriseById"+response.toString());
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if (!TextUtils.isEmpty(state)&&state.equals("100000")) {

						// Reads gjbData.list[0]. If gjbData, list or its first entry is missing, a
						// NullPointerException in this chain or the next line is caught below, so
						// getData is not called and only the dialog closes.
						JSONObject message = jsonObject.optJSONObject("gjbData").optJSONArray("list").optJSONObject(0);
						Map<String, String> mapSurvey = new HashMap<>();

						mapSurvey.put("SECURITYCODE",message.optString("SECURITYCODE"));
						mapSurvey.put("SECURITYNAME",message.optString("SECURITYNAME"));
						String SURVEY_DATE = message.optString("SURVEY_DATE");//YYYY-MM-DD
						//需要格式化过后的
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						// Parsing and formatting with the same yyyy-MM-dd pattern normalizes the
						// date. A single-digit month or day gains a leading zero, and trailing
						// text after the day, such as a time, is dropped. An empty or unparsable
						// value throws ParseException, which is caught below, so nothing reaches
						// the view.
						Date date = formatter.parse(SURVEY_DATE);
						String dateStr = formatter.format(date);
						mapSurvey.put("SURVEY_DATE",dateStr);

						mapSurvey.put("MECHANISM_NAME",message.optString("MECHANISM_NAME"));

						mapSurvey.put("SURVEY_NUM",message.optString("SURVEY_NUM"));

						mapSurvey.put("CONTACTS",message.optString("CONTACTS"));

						mapSurvey.put("CONTACTS_TEL",message.optString("CONTACTS_TEL"));

						mapSurvey.put("CONTACTS_JOB",message.optString("CONTACTS_JOB"));

						mapSurvey.put("DEMAND",message.optString("DEMAND"));
						// getData receives nine keys. Each is an empty string when absent from the
						// entry, except SURVEY_DATE, which must parse.
						mView.getData(mapSurvey);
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
				// Both paths dismiss the dialog, matching the showDialog above.
				mView.dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return p; } };
		Utils.setTimeOutTag(maShuRequest,mActivity);
		requestQueue.add(maShuRequest);



	}
}
