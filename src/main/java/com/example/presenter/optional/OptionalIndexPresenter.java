/*
 * Sends the watchlist requests to the server and turns their JSON replies into calls on an
 * IOptionalIndexView. The actions are loading a group with its stock rows, deleting codes,
 * reordering codes, deleting a group, reordering groups and checking login. Each public method
 * builds a Volley POST StringRequest whose getParams returns the caller's map unchanged, passes it
 * to Utils.setTimeOutTag, and adds it to requestQueue. Replies are parsed on the listener, the
 * state field picks the branch, and the result goes back to mView. A successful code deletion
 * calls the group query again with the same parameter map, so that map must carry the query's keys
 * as well.
 */
package com.example.presenter.optional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.optional.IOptionalIndexView;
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

public class OptionalIndexPresenter extends BasePresenter<IOptionalIndexView>{

	public OptionalIndexPresenter(IOptionalIndexView view, Context context,
                                  Activity activity) {
		super(view, context, activity);
		// Runs here, before any request method can be called, because every method below adds its
		// request to requestQueue.
		setRequestQueue();
	}

	/**
	 * 查询一键自选
	 */
	public void cxyiJianZiXuan(final Map<String, String> paramMap) {
		// The dialog opens before queuing, and both listeners close it. That covers a matching
		// state, any other state, a JSONException and a network error.
		mView.showDialog();

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/cxyiJianZiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.optString("state");
							// Only the state "100000" builds the lists. Any other state, including
							// a missing one (optString gives an empty string), only shows the
							// server's info text.
							if (!TextUtils.isEmpty(state)
									&& state.equals("100000")) {
								//设置 sanBanZuoShi 和 sanBanChengZhi 的最新价、涨跌、涨幅
								Map<String, Object> zaoZhengMap = new HashMap<String, Object>();
								// These start empty, so all six price keys are always put in the
								// map, even when the object is missing from the reply.
								String zsZhangFu = "";
								String zsZhangDie = "";
								String zsZxj = "";
								// optJSONObject gives null when the key is absent or is not an
								// object, which is why the null check follows.
								JSONObject zaoShi = json.optJSONObject("data").optJSONObject("sanBanZuoShi");
								if(zaoShi != null && !TextUtils.isEmpty(zaoShi.toString())){
									zsZhangFu = zaoShi.optString("ZhangFu");
									zsZhangDie = zaoShi.optString("ZhangDie");
									zsZxj = zaoShi.optString("zxj");
								}
								zaoZhengMap.put("zs_ZhangFu", zsZhangFu);
								zaoZhengMap.put("zs_ZhangDie", zsZhangDie);
								zaoZhengMap.put("zs_zxj", zsZxj);

								String czZhangFu = "";
								String czZhangDie = "";
								String czZxj = "";
								JSONObject chengZhi = json.optJSONObject("data").optJSONObject("sanBanChengZhi");
								if(chengZhi != null && !TextUtils.isEmpty(chengZhi.toString())){
									czZhangFu = chengZhi.optString("ZhangFu");
									czZhangDie = chengZhi.optString("ZhangDie");
									czZxj = chengZhi.optString("zxj");
								}
								zaoZhengMap.put("cz_ZhangFu", czZhangFu);
								zaoZhengMap.put("cz_ZhangDie", czZhangDie);
								zaoZhengMap.put("cz_zxj", czZxj);
								// optBoolean gives false when denglu is absent or not a boolean.
								zaoZhengMap.put("denglu", json.optJSONObject("data").optBoolean("denglu"));

								//设置OptionalId和OptionalName
								String OPTIONAL_NAME = "一键自选";
								// The group starts as the one the caller asked for, with the fixed
								// default name. Both survive unchanged when the server returns no
								// groups.
								String OPTIONAL_ID = paramMap.get("optionalId").toString();
								//获取  所有组名字
								List<Map<String, Object>> groupNameList = new ArrayList<Map<String, Object>>();
								JSONArray optionalList = json.optJSONObject("data").optJSONArray("list");
								if(optionalList != null && optionalList.length() > 0){
									//用户已建立了分组
									boolean isHaveGroupName = false;
									// Every group goes into groupNameList whether or not it
									// matches, so the view gets the full list of names for its
									// picker.
									for(int i=0; i<optionalList.length(); i++){
										JSONObject optional = optionalList.optJSONObject(i);
										Map<String, Object> groupNameMap = new HashMap<String, Object>();
										groupNameMap.put("ID", optional.optString("ID"));
										groupNameMap.put("OPTIONAL_NAME", optional.optString("OPTIONAL_NAME"));
										groupNameList.add(groupNameMap);
										//排查出已选择的分组在不在，如果不在的话就重新赋值OptionalId和OptionalName
										if(!TextUtils.isEmpty(OPTIONAL_ID) && OPTIONAL_ID.equals(optional.optString("ID"))){
											OPTIONAL_NAME = optional.optString("OPTIONAL_NAME");
											isHaveGroupName = true;
										}
									}
									
									//没有查询到已选分组，用第一个分组重新赋值OptionalId和OptionalName
									if(!isHaveGroupName){
										// The list is known to be non-empty here, so index 0
										// exists.
										OPTIONAL_ID = optionalList.optJSONObject(0).optString("ID");
										OPTIONAL_NAME = optionalList.optJSONObject(0).optString("OPTIONAL_NAME");
									}
								}
								zaoZhengMap.put("groupName", OPTIONAL_NAME);
								zaoZhengMap.put("optionalId", OPTIONAL_ID);
								//生成组信息
								List<Map<String, Object>> grounpList = new ArrayList<Map<String, Object>>();
								// Each codeList entry is copied into a map of seven string fields.
								// optString turns missing fields into empty strings, so the
								// adapter never sees null values.
								JSONArray codeList = json.optJSONObject("data").optJSONArray("codeList");
								if(codeList != null && codeList.length() > 0){
									for(int i=0; i<codeList.length(); i++){
										JSONObject code = codeList.optJSONObject(i);
										Map<String, Object> groupMap = new HashMap<String, Object>();
										groupMap.put("sublevel", code.optString("sublevel"));
										groupMap.put("zhangdie", code.optString("zhangdie"));
										groupMap.put("transferType", code.optString("transferType"));
										groupMap.put("ZhongWenJianCheng", code.optString("ZhongWenJianCheng"));
										groupMap.put("jrzd", code.optString("jrzd"));
										groupMap.put("code", code.optString("code"));
										groupMap.put("zxj", code.optString("zxj"));
										grounpList.add(groupMap);
									}
								}
								
								// Group names, stock rows and the header map go to the view in one
								// call. That includes the resolved groupName and optionalId the
								// view should keep for its next request.
								mView.refreshAdapter(groupNameList, grounpList, zaoZhengMap);
							} else {
								mView.showToast(json.optString("info"));
							}
						} catch (JSONException e) {
							// A malformed body is only logged. Control still falls through to the
							// dismiss and finish calls below.
							e.printStackTrace();
						}
						mView.dismissDialog();
						// Runs on success and failure alike, so a pending pull-to-refresh or
						// load-more always ends.
						mView.onFinishFreshAndLoad();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any VolleyError shows the same timeOut text, whatever the cause was.
						mView.showToast(mContext.getResources().getString(
								R.string.timeOut));
						mView.dismissDialog();
						mView.onFinishFreshAndLoad();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				// This map is the POST form body, and the listener reads it too. Callers must not
				// reuse or change it while the request is in flight.
				return paramMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 删除一键自选
	 */
	public void deleteYiJiZiXuanCode(final Map<String, String> paramMap){
		mView.showDialog();

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/deleteYiJiZiXuanCode.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							// getString throws when state is absent. That skips every branch and
							// goes to the catch, leaving only the dismiss.
							String state = json.getString("state");
							if (!TextUtils.isEmpty(state)&& state.equals("100000")) {
								 // After deleting, the group is reloaded with the same map. This
								 // works only if the map also holds the optionalId key that
								 // cxyiJianZiXuan reads.
								 cxyiJianZiXuan(paramMap);
							} else if(!TextUtils.isEmpty(state) && state.equals("100002")){
								//跳到登录页面
								Intent intent = new Intent(mContext, LoginActivity.class);
								// State "100002" starts LoginActivity from mContext and shows no
								// message.
								mContext.startActivity(intent);
							}else{
								// info is also read with getString, so a reply without it ends up
								// in the catch and no toast is shown.
								ToastUtil.show(mActivity, json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mView.dismissDialog();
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

				return paramMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 排序
	 */
	public void paiXuCode(final Map<String, String> paramMap){
		mView.showDialog();

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/paiXuCode.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							if (!TextUtils.isEmpty(state)
									&& state.equals("100000")) {
								// Success carries no data to parse. The view is only told to
								// refresh its sorting adapter.
								mView.refreshPaixuAdapter();
							} else if(!TextUtils.isEmpty(state)
									&& state.equals("100002")){
								//跳到登录页面
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}else{
								ToastUtil.show(mActivity, json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mView.dismissDialog();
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

				return paramMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 删除组名
	 */
	public void deleteGroupName(final Map<String, String> paramMap){
		mView.showDialog();

		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/deleteYiJiZiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							if (!TextUtils.isEmpty(state)
									&& state.equals("100000")) {
								// The map must contain getListFlag and position, read only on
								// success. parseBoolean gives true only for "true" in any letter
								// case, so "1" becomes false.
								boolean getListFlag = Boolean.parseBoolean(paramMap.get("getListFlag").toString());
								//flag 为 "1" 时删除成功，jieguo 为删除结果描述
								JSONObject data = json.getJSONObject("data");
								String flag = data.getString("flag");
								String jieguo = data.getString("jieguo");
								// Any flag other than "1" does nothing on screen, not even a
								// toast. The dialog is still dismissed below.
								if("1".equals(flag)){
									ToastUtil.show(mActivity,jieguo);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("position", paramMap.get("position").toString());
									map.put("getListFlag", getListFlag);
									// The map passes position as a string and getListFlag as a
									// Boolean, together with the constant 2 that
									// refreshGroupAdapter receives.
									mView.refreshGroupAdapter(map, 2);
								}
							} else if(!TextUtils.isEmpty(state) && state.equals("100002")){
								//跳到登录页面
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}else{
								ToastUtil.show(mActivity, json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mView.dismissDialog();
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

				return paramMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 组排序
	 */
	public void paiXuFenZu(final Map<String, String> paramMap){
		// Unlike the others, this method shows no dialog, and neither listener dismisses one or
		// ends a refresh. Only failures reach the user, as a toast or the login screen.
		StringRequest stringRequest = new StringRequest(
				Method.POST,
				"https://www.stockapp.example/yiJianZiXuan/paiXuFenZu.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							if (!TextUtils.isEmpty(state)
									&& state.equals("100000")) {
								//排序分组成功，不用做任何处理
							} else if(!TextUtils.isEmpty(state) && state.equals("100002")){
								//跳到登录页面
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}else{
								ToastUtil.show(mActivity, json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error listener only toasts, because no dialog was opened for this
						// request.
						mView.showToast(mContext.getResources().getString(
								R.string.timeOut));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				return paramMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 判断用户是否登录
	 */
	public void isLogin(final Map<String, String> paramMap) {
		mView.showDialog();
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.stockapp.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A body that is not JSON throws here. The catch then skips the login
							// check, but the dialog is still dismissed.
							JSONObject json = new JSONObject(response);
							String state = json.optString("state");
							// This endpoint uses "101101" for the branch that calls
							// onLoginSuccess. Every other value, including a missing state, opens
							// LoginActivity.
							if ("101101".equals(state)) {
								// The caller's type value is passed back as is, so the view can
								// resume the action that needed login.
								mView.onLoginSuccess(paramMap.get("type"));
							} else {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								mContext.startActivity(intent);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						mView.dismissDialog();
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
				// The same map supplies the type value read in the listener, so callers put both
				// the request fields and type in it.
				return paramMap;
			}
		};

		Utils.setTimeOutTag(stringRequest, mActivity);
		requestQueue.add(stringRequest);
	}

}
