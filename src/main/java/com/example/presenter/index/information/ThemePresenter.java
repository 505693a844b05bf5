/*
 * Fetches a paged theme listing and posts theme follow actions over Volley, turning each JSON
 * reply into calls on the IThemeView. Both request methods show the dialog first and send the
 * caller's map as POST form fields. Every completed path dismisses the dialog and ends the
 * refresh/load state. getData flattens the reply into one list of typed row maps for
 * refreshAdapter, while followMultiStorey reads its result values back from the same map it sent.
 * The request queue comes from setRequestQueue in the constructor, which must run before either
 * method queues a request.
 */
package com.example.presenter.index.information;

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
import com.example.iview.index.information.IThemeView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePresenter extends BasePresenter<IThemeView>{

	public ThemePresenter(IThemeView mView, Context c, Activity a) {
		super(mView,c,a);
		// Creates the shared requestQueue that both request methods add to at their end.
		setRequestQueue();
	}
	/**
	 * 获取数据
	 */
	public void getData(final Map<String, String> map){
		mView.showDialog();
		String url = "https://www.mobile-portal.example/information/getMultiStoreyPage.html";
		StringRequest request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					// "currentPage" is read from the request parameters, not the response, so the
					// caller decides whether the page-one header rows are built.
					int currentPage = Integer.parseInt(map.get("currentPage").toString());
					JSONObject responseJson = new JSONObject(response);
					String state = responseJson.optString("state");
					// Only a state equal to "100000" counts as success; any other value, including
					// a missing one, shows the server's "info" text and leaves the list alone.
					if(!TextUtils.isEmpty(state)&&state.equals("100000")){
						int totalPage = responseJson.optJSONObject("data").optJSONObject("flashPages").optInt("totalPage");
						// Rows are tagged by "type": 1 holds a section title, 2 a theme, 3 an
						// article and 4 a placeholder title for an empty section. For page 1 with
						// 2 themes and 3 articles the list is title, 2 themes, title, 3 articles,
						// which is 7 rows. For page 2 it is just the 3 article rows.
						List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
						if(currentPage==1){
							// This local map shadows the request parameters inside this block, and
							// the empty-themes branch reassigns the same variable for its
							// placeholder row.
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("type", 1);
							map.put("title", "所有主题");
							datas.add(map);
							JSONArray themes = responseJson.optJSONObject("data").optJSONArray("Themes");
							if(themes!=null&&themes.length()>0){
								for(int i=0;i<themes.length();i++){
									JSONObject themeJSON = themes.optJSONObject(i);
									Map<String, Object> themeMap = new HashMap<String, Object>();
									themeMap.put("type", 2);
									themeMap.put("IS_FOLLOW", themeJSON.optInt("IS_FOLLOW"));
									themeMap.put("MS_ID", themeJSON.optString("MS_ID"));
									themeMap.put("MS_IMG", themeJSON.optString("MS_IMG"));
									themeMap.put("MS_TITLE", themeJSON.optString("MS_TITLE"));
									themeMap.put("FOLLOW_NUMBER", themeJSON.optString("FOLLOW_NUMBER"));
									datas.add(themeMap);
								}
							}else{
								map = new HashMap<String, Object>();
								map.put("type", 4);
								map.put("title", "暂无主题");
								datas.add(map);
							}
						}
						
						// The articles heading is added after the theme rows, so on page 1 it sits
						// between the two sections.
						if(currentPage==1){
							Map<String, Object> innerTitleMap = new HashMap<String, Object>();
							innerTitleMap.put("type", 1);
							innerTitleMap.put("title", "热门主题文章");
							datas.add(innerTitleMap);
						}
						JSONArray articles = responseJson.optJSONObject("data").optJSONObject("flashPages").optJSONArray("objectParam");
						if(articles!=null&&articles.length()>0){
							for(int i=0;i<articles.length();i++){
								JSONObject articleJSON = articles.optJSONObject(i);
								Map<String, Object> articleMap = new HashMap<String, Object>();
								String timeString = articleJSON.optString("release_time");
								articleMap.put("article_content", articleJSON.optString("article_content"));
								articleMap.put("release_time", DateUtils.parseToString(timeString, "yyyy-MM-dd"));
								articleMap.put("article_img", articleJSON.optString("article_img"));
								articleMap.put("article_title", articleJSON.optString("article_title"));
								articleMap.put("article_outline", articleJSON.optString("article_outline"));
								articleMap.put("flash_id", articleJSON.optString("flash_id"));
								articleMap.put("type_one", articleJSON.optString("type_one"));
								articleMap.put("type_two", articleJSON.optString("type_two"));
								articleMap.put("view_actual", articleJSON.optString("view_actual"));
								articleMap.put("ms_title", articleJSON.optString("ms_title"));
								articleMap.put("ms_id", articleJSON.optString("ms_id"));
								articleMap.put("type", 3);
								datas.add(articleMap);
							}
						}else{
							// On later pages an empty article array adds nothing, so
							// refreshAdapter may receive an empty list along with the total page
							// count.
							if(currentPage==1){
								Map<String, Object> nullMap = new HashMap<String, Object>();
								nullMap.put("type", 4);
								nullMap.put("title", "暂无热门主题文章");
								datas.add(nullMap);
							}
						}
						// totalPage is read from "flashPages", the same object that holds the
						// articles, and is passed alongside the rows.
						mView.refreshAdapter(datas,totalPage);
					}else{
						mView.showToast(responseJson.optString("info"));
					}
				} catch (JSONException e) {
					// A parse failure is logged and shown as the request failure message. The
					// dialog and refresh state are still cleared below.
					e.printStackTrace();
					mView.showToast(mContext.getResources().getString(R.string.timeOut));
				}
				mView.dismissDialog();
				mView.onFinishFreshAndLoad();
				
			}
				
			
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
				mView.onFinishFreshAndLoad();
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				// Returns the caller's map unchanged as the form body, so every key the callback
				// reads, such as "currentPage", is also sent to the server.
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}
	/**
	 * 主题关注
	 */
	public void followMultiStorey(final Map<String, String> map){
		mView.showDialog();
		String url = "https://www.mobile-portal.example/information/followMultiStorey.html";
		StringRequest request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					JSONObject responseJson = new JSONObject(response);
					String state = responseJson.optString("state");
					if(!TextUtils.isEmpty(state)&&state.equals("100000")){
							// On success the view gets "is_follow", "position" and "FOLLOW_NUMBER"
							// parsed from the request map, so the caller must supply all three as
							// integer strings; the response body supplies none of them.
							mView.refreshFollow(Integer.parseInt(map.get("is_follow").toString()), Integer.parseInt(map.get("position").toString()),Integer.parseInt(map.get("FOLLOW_NUMBER").toString()));
					}else if(!TextUtils.isEmpty(state)&&state.equals("200027")){
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else{
						mView.showToast(responseJson.optString("info")); 
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged here, with no toast, unlike
					// getData.
					e.printStackTrace();
				}
				// Reached after every response, parsed or not, so the dialog and refresh state are
				// cleared in each response case.
				mView.dismissDialog();
				mView.onFinishFreshAndLoad();
				
			}
			
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors and timeouts use the same timeOut message as getData and clear
				// the same view state.
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
				mView.onFinishFreshAndLoad();
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}
}
