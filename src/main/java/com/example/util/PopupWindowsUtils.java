/*
 * Shows a full-screen popup for choosing stock groups and adds the codes given to
 * showGroupByOptional to the chosen groups on the server. Groups come from setGroupList if it
 * supplied a non-empty list; otherwise queryFenZu posts the stored session id and fills the grid
 * adapter from the reply. The confirm button joins the values of the adapter's getStockCodes map
 * and sends them with insertCode, while the text button opens a DialogUtils new-group dialog whose
 * onRefresh callback appends the new group. Each request shows a loading dialog via DialogUtil and
 * closes it in both its success and error listeners.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.recyclerview.GroupChooseAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the popup, as its own click and dismiss listener, and as the callback for the new-group
 * dialog.
 */
public class PopupWindowsUtils extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,
		DialogUtils.RefreshGroupAdapterListener {
	/**	这个类对应的Activity       */
	private Activity mActivity;

	private View parent;
	private DialogUtils mDialogUtils;
	private SharedPreferences sp;
	/**
	 * Re-read from preferences before each request, so a login after construction is picked up.
	 */
	private String jsessionid;
	/**
	 * Codes from the latest showGroupByOptional call, sent as the Code parameter on confirm.
	 */
	private String codes;
	/**
	 * Set by the DialogUtil callback in showDialog; dismissDialog closes whichever dialog was
	 * stored last.
	 */
	public LodingActivity lodingActivity;

	/**	用来存分组的集合	*/
	private List<Map<String, Object>> mGroupList;

	/**	用来选择加到指定自选分组的适配器          */
	private GroupChooseAdapter mGroupChooseAdapter;

	/**
	 * Has effect only if called before showGroupByOptional, which skips the server query when this
	 * list is non-empty.
	 */
	public void setGroupList(List<Map<String, Object>> mGroupList) {
		this.mGroupList = mGroupList;
	}

	private RequestQueue requestQueue;

	public PopupWindowsUtils(Activity a, RequestQueue requestQueue, View view) {
		parent = view;
		this.mActivity = a;
		this.requestQueue = requestQueue;
		// Empty string when no session id was ever stored under this key.
		sp = a.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// 加载jsessionid用户的身份识别
		jsessionid = sp.getString("jsessionid", "");
	}

	/**
	 * Shows the popup first, then wires listeners and loads data; a new adapter is made per call,
	 * so earlier groups survive only through mGroupList.
	 */
	public void showGroupByOptional(String codes) {
		this.codes = codes;
		// 实例化
		View v = View.inflate(mActivity, R.layout.layout_optional_group_choose, null);
		v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_ins));
		View emptyView = v.findViewById(R.id.emptyView);
		RecyclerView rv_optional_group_choose = (RecyclerView) v.findViewById(R.id.rv_optional_group_choose_close);
		rv_optional_group_choose.setLayoutManager(new GridLayoutManager(mActivity, 3));
		mGroupChooseAdapter = new GroupChooseAdapter(mActivity);
		rv_optional_group_choose.setAdapter(mGroupChooseAdapter);

		CardView cardView = (CardView) v.findViewById(R.id.cardView);
		cardView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in_2));
		// 设置透明度
		v.getBackground().setAlpha(120);
		// 设置PopupWindow的大小和View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		this.setContentView(v);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		ImageView iv_optional_group_choose_close = (ImageView) v.findViewById(R.id.iv_optional_group_choose_close);
		ImageView iv_optional_group_choose_right = (ImageView) v.findViewById(R.id.iv_optional_group_choose_right);
		TextView tv_optional_group_choose_close = (TextView) v.findViewById(R.id.tv_optional_group_choose_close);

		iv_optional_group_choose_close.setOnClickListener(this);
		iv_optional_group_choose_right.setOnClickListener(this);
		tv_optional_group_choose_close.setOnClickListener(this);
		setOnDismissListener(this);
		// Touching emptyView dismisses the popup; returning false leaves the event unconsumed.
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				dismiss();
				return false;
			}
		});
		// A null or empty list falls through to the server, so an empty list from setGroupList
		// still triggers a query.
		if (mGroupList != null && mGroupList.size() > 0) {
			mGroupChooseAdapter.setDataList(mGroupList);
			mGroupChooseAdapter.notifyDataSetChanged();
		} else {
			jsessionid = sp.getString("jsessionid", "");
			queryFenZu(jsessionid);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_optional_group_choose_close:
				dismiss();
				break;
			case R.id.tv_optional_group_choose_close:
				// 弹出新建分组的对话框
				mDialogUtils = new DialogUtils();
				mDialogUtils.setRefreshGroupAdapterListener(this);
				mDialogUtils.showAddGroup(mActivity, requestQueue);
				break;
			case R.id.iv_optional_group_choose_right:
				// Each value gets a trailing comma, e.g. values 3 and 7 give "3,7,", and the last
				// comma is cut off before sending.
				Map map = mGroupChooseAdapter.getStockCodes();
				StringBuffer groupCodes = new StringBuffer();
				if (map != null && map.size() > 0) {
					Iterator iterator = map.keySet().iterator();
					while (iterator.hasNext()) {
						String temp = (String) iterator.next();
						groupCodes.append((String) map.get(temp) + ",");
					}
				}
				// Nothing selected leaves the buffer empty, so only a toast is shown and no
				// request goes out.
				if (TextUtils.isEmpty(groupCodes.toString())) {
					ToastUtil.show(mActivity, "请选择要加入的自选股分组");
				} else {
					String codes1 = groupCodes.toString()
							.substring(0, groupCodes.toString().length() - 1);
					jsessionid = sp.getString("jsessionid", "");
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("mobileType", "ad");
					map1.put("Code", codes);
					map1.put("jsessionid", jsessionid);
					// optionalId carries the selected group values, while Code carries the stock
					// codes from showGroupByOptional.
					map1.put("optionalId", codes1);
					insertCode(map1);
				}

				break;
		}
	}

	/**
	 * Closes the new-group dialog if the text button ever opened one; otherwise does nothing.
	 */
	public void onDismissDialog() {
		if (null != mDialogUtils) {
			mDialogUtils.onDismiss();
		}
	}

	/**
	 * Only type 0, a newly added group, is handled. It appends to mGroupList, creating it first
	 * if it is null.
	 */
	@Override
	public void onRefresh(Map<String, Object> map, int type) {
		switch (type) {
			case 0:
				if (mGroupList == null) {
					mGroupList = new ArrayList<Map<String, Object>>();
				}
				mGroupList.add(map);
				// Relies on the adapter that showGroupByOptional created before this callback
				// fires.
				mGroupChooseAdapter.setDataList(mGroupList);
				mGroupChooseAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onDismiss() {
		// The only call in this class passes 1f, so dismissing restores a window dimmed through
		// backgroundAlpha.
		backgroundAlpha(1f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	public void showDialog() {
		// The dialog arrives through the callback, which stores it for dismissDialog.
		DialogUtil.showDoalgo(mActivity, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity ladding) {
				lodingActivity=ladding;
			}
		});
	}

	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}

	/**
	 * The parameter shadows the field, so getParams sends the id captured at call time.
	 */
	private void queryFenZu(final String jsessionid) {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.finapp.example/yiJianZiXuan/queryFenZu.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							String state = jsonObject.optString("state");
							// State 100000 loads the groups, 100002 sends the user to
							// LoginActivity and closes the popup, and any other state shows the
							// server's info text.
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								// A fresh list on success, so an empty or missing data array
								// clears the grid instead of keeping old groups.
								mGroupList = new ArrayList<Map<String, Object>>();
								JSONArray jsonArray = jsonObject.optJSONArray("data");
								if (jsonArray != null && jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject temp = jsonArray.optJSONObject(i);
										Map<String, Object> map = new HashMap<String, Object>();
										// Only ID and OPTIONAL_NAME are kept, as strings;
										// optString yields an empty string for a missing key.
										map.put("ID", temp.optString("ID"));
										map.put("OPTIONAL_NAME", temp.optString("OPTIONAL_NAME"));
										mGroupList.add(map);
									}
								}
								mGroupChooseAdapter.setDataList(mGroupList);
								mGroupChooseAdapter.notifyDataSetChanged();
							} else if (!TextUtils.isEmpty(state) && state.equals("100002")) {
								ToastUtil.showTwo(mActivity, R.string.nologin, R.drawable.tishi);
								Intent i = new Intent(mActivity, LoginActivity.class);
								mActivity.startActivity(i);
								dismiss();
							} else {
								String info = jsonObject.optString("info");
								ToastUtil.show(mActivity, info);
							}
						} catch (Exception e) {
							// A parse error is only printed; the loading dialog is still closed
							// below.
							e.printStackTrace();
						}
						dismissDialog();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A network error only closes the loader, with no toast, unlike
						// insertCode.
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);// 设置超时
		requestQueue.add(stringRequest);
	}

	/**
	 * 加入到自选股分组中去
	 *
	 * @param map 请求参数集合
	 */
	public void insertCode(final Map<String, String> map) {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.finapp.example/yiJianZiXuan/insertCode.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// Unlike queryFenZu, getString throws if state or info is missing; the
							// JSONException catch absorbs it and the loader still closes.
							String state = jsonObject.getString("state");
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								ToastUtil.show(mActivity, "成功加入自选股");
								dismiss();
							} else if (!TextUtils.isEmpty(state) && state.equals("100002")) {
								// On a lost login the popup stays open behind LoginActivity,
								// unlike queryFenZu, which dismisses it.
								ToastUtil.showTwo(mActivity, R.string.nologin, R.drawable.tishi);
								Intent i = new Intent(mActivity, LoginActivity.class);
								mActivity.startActivity(i);
							} else {
								ToastUtil.show(mActivity, jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissDialog();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any Volley error, not only a timeout, shows the timeOut message.
						ToastUtil.show(mActivity, mActivity.getResources()
								.getString(R.string.timeOut));
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, mActivity);// 设置超时
		requestQueue.add(stringRequest);
	}
}
