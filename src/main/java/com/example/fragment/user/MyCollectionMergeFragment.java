/*
 * Shows the user's collected merge requirements as a paged list with pull-to-refresh, loaded
 * through a Volley POST. onResume clears the list, resets to page 1 and calls updateData, which
 * starts a thread that runs getData. getData shows a loading dialog and queues the request. The
 * response appends rows to mDatas and posts a message to mHandler, which updates the adapter and
 * visibility, ends the refresh gesture and dismisses the dialog. Pulling down reloads page 1,
 * pulling up requests the next page up to totalPage, and isRefreshing blocks overlapping loads;
 * tapping a row opens its detail screen.
 */
package com.example.fragment.user;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.adapter.index.merge.MergerRequirementAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.merge.RequirementDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionMergeFragment extends Fragment implements AdapterView.OnItemClickListener{

	private View view;
	private LodingActivity lodingActivity;// Progress Dialog
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_my_collection_yanb_list;
	/**
	 * Handler message codes: REFRESH_DEVICE follows a successful response, and REFRESH_NOMORE
	 * follows a failed request, a non-success state or a parse error.
	 */
	private final int REFRESH_DEVICE = 0X00010011;
	private final int REFRESH_NOMORE = 0X00010013;
	private MergerRequirementAdapter mMergerRequirementAdapter;
	private String jsessionid;
	private TextView tv_my_collection_yanb_list;
	
	/**
	 * Rows from every loaded page accumulate here, and only page-1 loads clear it; list positions
	 * map to these indexes offset by one.
	 */
	List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Page index is 1-based and is sent as pageIndex; pull-up increments it before the request,
	 * and a failed load decrements it again.
	 */
	private int currentPage = 1;
	private boolean isRefreshing = false;// is refreshing
	/**
	 * Taken from the last successful response and stays 0 before one arrives.
	 */
	private int totalPage;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// With no rows at all, the list is hidden and the text view
				// tv_my_collection_yanb_list is shown in its place.
				if (mDatas.size() > 0) {
					mMergerRequirementAdapter.setmDatas(mDatas);
					lv_my_collection_yanb_list.setVisibility(View.VISIBLE);
					tv_my_collection_yanb_list.setVisibility(View.GONE);
					mMergerRequirementAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					lv_my_collection_yanb_list.setVisibility(View.GONE);
					tv_my_collection_yanb_list.setVisibility(View.VISIBLE);
				}
				lv_my_collection_yanb_list.onRefreshComplete();
				isRefreshing = false;
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Undoes the pull-up increment so the same page is asked for again, and never lets the
			// page drop below 1; for example, a pull-up from page 3 sets 4, a failure returns it
			// to 3, and the next pull-up retries 4.
			case REFRESH_NOMORE:
				if (currentPage > 1) {
					currentPage--;
				}
				lv_my_collection_yanb_list.onRefreshComplete();
				isRefreshing = false;
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls so the list survives view recreation; it must be
		// detached from its old parent first, because a view with a parent cannot be added again.
		if (view == null) {
			view = inflater.inflate(
					R.layout.activity_my_collection_yanb_list, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The session id is reread on every resume because it is sent with each request.
		SharedPreferences sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Every resume reloads from page 1, so the list is rebuilt fresh, for example after
		// returning from the detail screen.
		mDatas.clear();
		currentPage = 1;
		updateData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	
	public void init(){
		tv_my_collection_yanb_list = (TextView) view.findViewById(R.id.tv_my_collection_yanb_list);
		mMergerRequirementAdapter = new MergerRequirementAdapter(getActivity());
		//get request queue
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_my_collection_yanb_list = (PullToRefreshListView) view.findViewById(R.id.lv_my_collection_yanb_list);
		lv_my_collection_yanb_list.setOnItemClickListener(this);
		lv_my_collection_yanb_list.setVisibility(View.GONE);
		lv_my_collection_yanb_list.setAdapter(mMergerRequirementAdapter);
		// BOTH enables the header (pull-down) and the footer (pull-up) gestures handled below.
		lv_my_collection_yanb_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_collection_yanb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While a load is in flight, the new gesture is ended at once without starting
				// another request.
				if(!isRefreshing){
				// Do work to refresh the list here.
				if (lv_my_collection_yanb_list.isHeaderShown()) {
					mDatas.clear();
					mMergerRequirementAdapter.notifyDataSetChanged();
					currentPage = 1;
					updateData();
				} else {
					if (lv_my_collection_yanb_list.isFooterShown()) {
						currentPage++;
						// Example: with totalPage 3 and page 3 loaded, a pull-up makes currentPage
						// 4, which exceeds 3, so only the no-more toast is shown.
						if(currentPage != 1 && currentPage > totalPage){
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							lv_my_collection_yanb_list.onRefreshComplete();
						
						}else{
							updateData();
						}
					}
				}
				}else{
					lv_my_collection_yanb_list.onRefreshComplete();
				}
			}

			

			
		});
	}
	
	/**
	 * update data
	 */
	public void updateData() {
		// Set before the thread starts so a gesture arriving meanwhile is rejected in onRefresh.
		isRefreshing = true;
		new Thread() {
			public void run() {
				getData();
			}
		}.start();
	}
	
	/**
	 * get data
	 */
	public void getData() {
		// The loading dialog is handed back through the callback and stored so the handler can
		// dismiss it when the load ends.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				MyCollectionMergeFragment.this.lodingActivity = lodingActivity;
			}
		});
		String url = "https://www.collection-api.example/merge_new/collectionMergeList.html";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							// Only state "100000" counts as success; any other value goes to
							// REFRESH_NOMORE.
							if(!TextUtils.isEmpty(state) && state.equals("100000")){
								totalPage = json.optJSONObject("gjbData").optInt("totalPage");
								JSONArray merges = json.optJSONObject("gjbData").optJSONArray("merges");
								// New rows are appended after those of earlier pages; each field
								// is read with optString, so a missing field is stored as an empty
								// string.
								if (merges != null && merges.length() > 0) {
									for (int i = 0; i < merges.length(); i++) {
										JSONObject m = merges.optJSONObject(i);
										Map<String, Object> merge = new HashMap<String, Object>();
										merge.put("equityRatio", m.optString("equityRatio"));
										merge.put("id", m.optString("id"));
										merge.put("isBeton", m.optString("isBeton"));
										merge.put("isSelected", m.optString("isSelected"));
										merge.put("requirement", m.optString("requirement"));
										merge.put("state", m.optString("state"));
										merge.put("targetIndustry", m.optString("targetIndustry"));
										merge.put("targetProfit", m.optString("targetProfit"));
										merge.put("targetRegion", m.optString("targetRegion"));
										merge.put("targetType", m.optString("targetType"));
										merge.put("title", m.optString("title"));
										merge.put("type", m.optString("type"));
										merge.put("userPhone", m.optString("userPhone"));
										mDatas.add(merge);
									}
								}
								// Sent even when merges is empty; the handler then chooses between
								// the list and the empty text from the total row count.
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_DEVICE));
							}else{
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors and timeouts also roll the page back, and a timeout toast
						// is shown.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("pageIndex", ""+currentPage);
				// Pages are fixed at 10 rows.
				map.put("pageSize", "10");
				return map;

			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RequirementDetailActivity.class);
		// position is offset by one because the pull-to-refresh list puts its header row at
		// position 0.
		intent.putExtra("rid", mDatas.get(position-1).get("id").toString());
		intent.putExtra("title", mDatas.get(position-1).get("title").toString());
		intent.putExtra("tel", mDatas.get(position-1).get("userPhone").toString());
		// state must be numeric here; a non-numeric value makes parseInt throw before the detail
		// screen starts.
		intent.putExtra("state_r", Integer.parseInt(mDatas.get(position-1).get("state").toString()));
		startActivity(intent);
	}
}
