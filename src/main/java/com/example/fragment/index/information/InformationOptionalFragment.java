/*
 * Shows a paged news list with pull-to-refresh and picks one of three server queries from the type
 * argument. For "stock", isLogin runs first; its reply chooses between getData, which filters by
 * type and title, and selectData, which sends the stock codes saved in the local FinalDb table.
 * Any other type goes straight to getOnekeyData. Each Volley callback appends to the shared
 * informationList, then posts a code to mHandler, which redraws the list or shows the empty text,
 * ends the pull animation and closes the loading dialog. currentPage, loadMoreFlag and jsessionid
 * are read when each request's parameters are built, so they must be set before updateData runs.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationOptionalAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class keeps a constructor with an argument besides
 * the required no-argument one.
 */
@SuppressLint("ValidFragment")
public class InformationOptionalFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Only "stock" leads to the login check; any other value is sent to the server as optionalId.
	 */
	private String type;
    //主界面的view
    private View view;
    //自选listView
    private PullToRefreshListView lv_fragment_information_optional;
    //自选咨询的adapter
    private InformationOptionalAdapter optionalAdapter;
    /**
     * Message codes for mHandler: RESULT redraws the list from informationList, NOMORE only ends
     * the refresh and closes the dialog, and ISLOGIN opens the login screen.
     */
    private final int REFRESH_RESULT=0x10012;
    private final int REFRESH_NOMORE=0x10013;
    private final int REFRESH_ISLOGIN=0x10010;
    /**
     * One-based page sent with every request: reset to 1 on pull-down and in setTitle, and raised
     * by one on pull-up.
     */
    private int currentPage=1;
    //列表没有数据时显示的提示
    private TextView tv_fragment_information_optional;
    //数据集合
    private List<IndexInformationList8> informationList=new ArrayList<>();
    /**
     * While true, a pull gesture ends at once without sending a request; only the non-empty RESULT
     * branch sets it back to false.
     */
    private boolean isRefreshing=false;
    private String title="";
    /**
     * Page count as text from the last response, parsed and compared against currentPage to detect
     * that there are no more pages.
     */
    private String totalPage="";
    //session的key
    private String jsessionid;
    private SharedPreferences sp;
    private RequestQueue requestQueue;
    //数据库操作的框架
    private FinalDb finalDb=null;
    private List<OptionalData> zixgDatas;
    /**
     * Comma-joined stock codes built by selectData and read later, when that request's parameters
     * are built.
     */
    private String codeStr="";
    private LodingActivity lodingActivity;
    /*加载更多时的标志*/
    private String loadMoreFlag;
    public InformationOptionalFragment() {
    	super();
	}
    /**
     * The type is kept in the arguments too, so a fragment recreated by the system through the
     * no-argument constructor reads it back in onCreateView.
     */
    public InformationOptionalFragment(String type) {
		super();
		this.type=type;
		Bundle args=new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached, so init and the first load run once per fragment instance.
		// A later onCreateView returns the same view with its list data intact.
		if (view == null) {
			if(getArguments()!=null){
				type=getArguments().getString("type");
			}
			view = inflater.inflate(R.layout.fragment_information_optional, null);
			init();
		}
		// 缓存的view需要判断是否已经被加入parent，如果有则需要移除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * Starts a fresh listing from page 1. The title only reaches the server through getData, so
	 * the other paths just reload the same data.
	 */
	public void setTitle(String title) {
		this.title = title;
		informationList.clear();
		currentPage=1;
		updateData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		/* 取消volley网络请求 */
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	/* session刷新 */
	@Override
	public void onResume() {
		super.onResume();
		// Rereads the session so a session saved while this fragment was paused is sent with the
		// next request.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	 //初始化组键
	public void init(){
		View inclue = view.findViewById(R.id.optional_head);
		inclue.setVisibility(View.GONE);
		if(finalDb==null){
			finalDb= FinalDb.create(getActivity());
		}
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		//显示加载动画
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		requestQueue=Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_information_optional=(PullToRefreshListView) view.findViewById(R.id.lv_fragment_information_optional);
		lv_fragment_information_optional.setOnItemClickListener(this);
		tv_fragment_information_optional=(TextView) view.findViewById(R.id.tv_fragment_information_optional);
		optionalAdapter=new InformationOptionalAdapter(getActivity());
		lv_fragment_information_optional.setAdapter(optionalAdapter);
		// 支持上拉加载和下拉刷新
		lv_fragment_information_optional.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_information_optional.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					if (!isRefreshing) {
						// Pull-down: the list is cleared and the adapter notified before the
						// reload, so old rows are not shown while page 1 loads.
						if (lv_fragment_information_optional.isHeaderShown()) {
							informationList.clear();
							optionalAdapter.notifyDataSetChanged();
							currentPage=1;
							updateData();
						} else if (lv_fragment_information_optional.isFooterShown()) {
							// Pull-up: next page. The flag lets the response report a page past
							// totalPage as "no more" instead of appending nothing silently.
							currentPage++;
							loadMoreFlag = "str";
							updateData();
						}
					} else {
						lv_fragment_information_optional.onRefreshComplete();
					}
				}
		});
		lv_fragment_information_optional.getRefreshableView().setAdapter(optionalAdapter);
		updateData();
	}
	
	/*自选咨询更新*/
	public void updateData() {
		// The thread only builds and queues a Volley request; the work and the callbacks run
		// through the request queue.
		new Thread(){
			public void run() {
				// A "stock" fragment must first learn the login state, which picks the query;
				// other types use the one-key query directly.
				if("stock".equals(type)){
					isLogin();
				}else{
					getOnekeyData();
				}
			};
		}.start();
	}
 
	/*一键自选资讯数据*/
	public void getOnekeyData(){
			StringRequest  stringRequest=new StringRequest(Request.Method.POST, "https://www.stocknews.example/information/onekeYoptionalInformation.html",
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject json=new JSONObject(response);
						String str=json.getJSONObject("data").optString("msg");
						// A "未登录" message in data means the user is not logged in, so the refresh
						// just ends with no new rows.
						if("未登录".equals(str)){
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}else{
							JSONObject json2=json.optJSONObject("data");
							totalPage = json2.optString("totalPage");
							// Example: with totalPage "3", a pull-up moves currentPage to 4 and
							// sets the flag, 3 < 4 holds, so NOMORE and the toast are sent instead
							// of rows. On a plain refresh the flag is not "str", so this check is
							// skipped.
							if (Integer.parseInt(
										Utils.getString(totalPage,
										"0")) < currentPage
										&& ("str").equals(loadMoreFlag)) {
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreFlag = "";
							} else {
								JSONArray array=json2.optJSONArray("informations");
								// A missing or empty array adds nothing, but RESULT is still sent,
								// so an empty list shows the empty-state text.
								if(array!=null&&array.length()>0){
									for (int i = 0; i < array.length(); i++) {
										// Maps the server's field names onto
										// IndexInformationList8; optString gives an empty string
										// for any missing field.
										JSONObject json3=array.optJSONObject(i);
							            IndexInformationList8 indexInformationList8=new IndexInformationList8();
							            indexInformationList8.setTitle(json3.optString("article_title"));
							            indexInformationList8.setStock_name(json3.optString("codeName"));
							            indexInformationList8.setStock(json3.optString("stock_code"));
							            indexInformationList8.setSystemTime(json3.optString("release_time"));
							            indexInformationList8.setContent(json3.optString("article_content"));
							            indexInformationList8.setId(json3.optString("flash_id"));
							            indexInformationList8.setImgurl(json3.optString("article_img"));
										informationList.add(indexInformationList8);
									}
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						}
					} catch (JSONException e) {
							e.printStackTrace();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
				}
			}
		){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> param=new HashMap<>();
					param.put("mobileType", "ad");
					param.put("jsessionid", jsessionid);
					param.put("optionalId", type);
					param.put("currentPage", currentPage+"");
					return param;
				}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	
	/*自选咨询数据*/
	public void getData(){
			StringRequest  stringRequest=new StringRequest(Request.Method.POST, "https://www.stocknews.example/information/showByTypes.html",
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Parsed with Gson instead of by hand; the informations and totalPage come
					// from the nested data object.
					InformationContent content=new Gson().fromJson(response, InformationContent.class);
					totalPage = content.getData().getTotalPage();
					if (Integer.parseInt(
								Utils.getString(totalPage,
								"0")) < currentPage
								&& ("str").equals(loadMoreFlag)) {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							loadMoreFlag = "";
					} else {
						// New pages are appended to the existing list, so the rows from every page
						// loaded so far stay in view.
						informationList.addAll(content.getData().getInformations());
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
				}
			}
		){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> param=new HashMap<>();
					param.put("mobileType", "ad");
					param.put("jsessionid", jsessionid);
					param.put("type", InformationOptionalFragment.this.type);
					param.put("title", title);
					param.put("currentPage", currentPage+"");
					return param;
				}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	
	
	/*从数据库里查询自选股代码并请求自选咨询数据*/
	 public void selectData(){
		    // Every stock code saved on the device is loaded again on each call, so codes added
		    // elsewhere are picked up.
		    zixgDatas = finalDb.findAll(OptionalData.class);
		    codeStr="";
			if(zixgDatas.size()>0){
				// Example: codes "111" and "222" build "111,222,", and the substring drops the
				// final comma to give "111,222".
				for (OptionalData optionalItem : zixgDatas) {
					codeStr+=optionalItem.getStockCode()+",";
				}
				if(codeStr.length()>1){
					codeStr=codeStr.substring(0, codeStr.length()-1);
				}
				StringRequest  stringRequest=new StringRequest(Request.Method.POST, "https://www.stocknews.example/information/showByTypes.html",
						new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							InformationContent content=new Gson().fromJson(response, InformationContent.class);
							totalPage = content.getData().getTotalPage();
							if (Integer.parseInt(
										Utils.getString(totalPage,
										"0")) < currentPage
										&& ("str").equals(loadMoreFlag)) {
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreFlag = "";
							} else {
								informationList.addAll(content.getData().getInformations());
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
						}
					}
				){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> param=new HashMap<>();
							param.put("mobileType", "ad");
							param.put("type", InformationOptionalFragment.this.type);
							// The query is keyed by the local code list rather than by session or
							// title, so it works without a login.
							param.put("stockList", codeStr);
							param.put("currentPage", currentPage+"");
							return param;
						}
				};
				Utils.setTimeOutTag(stringRequest, getActivity());
				requestQueue.add(stringRequest);
			}else{
				// With no saved codes, no request is sent; the empty-state text replaces the list
				// and the dialog is closed here directly.
				tv_fragment_information_optional.setVisibility(View.VISIBLE);
				lv_fragment_information_optional.setVisibility(View.GONE);
				DialogUtil.dismissDialog(lodingActivity);
			}
	}
	
	/*回调handle,将异步说求回调线程放到主线程来处理*/
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_RESULT:
					// The adapter gets the same list object, so later appends show up after the
					// next notifyDataSetChanged.
					if(informationList.size()>0){
						tv_fragment_information_optional.setVisibility(View.GONE);
						lv_fragment_information_optional.setVisibility(View.VISIBLE);
						optionalAdapter.setmDatas(informationList);
						optionalAdapter.notifyDataSetChanged();
						isRefreshing =false;
					}else{
						tv_fragment_information_optional.setVisibility(View.VISIBLE);
						lv_fragment_information_optional.setVisibility(View.GONE);
					}
					// Runs in both branches, so the pull animation and dialog always end after a
					// RESULT.
					lv_fragment_information_optional.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_ISLOGIN:
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					break;
				case REFRESH_NOMORE:
					lv_fragment_information_optional.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		}
	};
	
	/*判断是否登录*/
	public void isLogin(){
		StringRequest  stringRequest=new StringRequest(Request.Method.POST, "https://www.stocknews.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json=new JSONObject(response);
							String msg=json.getString("state");
							// A state of "101101" sends the query through getData; any other state
							// falls back to the locally saved codes in selectData.
							if("101101".equals(msg)){
								getData();
							}else{
								selectData();
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}
		){
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> map=new HashMap<>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	
	/*条目点击事件*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(),InformationDetailActivity.class);//咨询自选
		// The offset of one maps the clicked row to informationList, because the list view's first
		// position is taken by a header row.
		intent.putExtra("shareTitle",informationList.get(position-1).getTitle());
		intent.putExtra("informationId", informationList.get(position-1).getId());
		intent.putExtra("imgUrl", informationList.get(position-1).getImgurl());
		intent.putExtra("title", "自选-资讯");
		intent.putExtra("flashDetail", 1);
		// Content longer than 40 characters is cut to its first 40 (a 120-character text keeps
		// characters 0 to 39); empty or short content is passed as is.
		if(!TextUtils.isEmpty(informationList.get(position-1).getContent())&&informationList.get(position-1).getContent().length()>40){
			intent.putExtra("content", informationList.get(position-1).getContent().substring(0, 40));
		}else{
			intent.putExtra("content", informationList.get(position-1).getContent());
		}
		startActivity(intent);
	}
}
