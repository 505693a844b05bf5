/*
 * Lets a user find a securities company by typing part of its name, pick it from a suggestion list
 * and submit it, after which the host is asked to move on. Every text change posts the typed
 * keyword to the suggestion endpoint. The response fills mDatas, and a Handler message pushes that
 * list into the adapter; a newer search cancels the older one. Picking a row stores the name and
 * writes it into the field with selectFlag set, so that write starts no new search, and it swaps
 * the list for the confirm button. Confirm posts the chosen name with the session id and calls
 * jump(3) when the state code is 100000.
 */
package com.example.fragment.secretary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.QuanShangLikeAdapter;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterStep3BySuperFragment extends Fragment implements
		View.OnClickListener, TextWatcher,AdapterView.OnItemClickListener {

	private View view;
	private RequestQueue requestQueue;
	private OnJumpChangeInterface mJumpNextInterface;
	private EditText mEt_secretary_register_step3_name;
	private TextView mTv_secretary_register_step3_ok;
	private ListView mLv_secretarise_list;
	private SharedPreferences sp;
	/**
	 * Assigned only in onItemClick, so the confirm button needs a picked suggestion; typed text
	 * alone never changes it.
	 */
	private String name = "";
	/**
	 * Read once from the "jsessionid" preferences when the view is first built, and sent with both
	 * requests.
	 */
	private String jsessionid = "";
	
	//企业联想
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private QuanShangLikeAdapter mIndexScheduleAdapter;
	private final int REFRESH_RESULT = 65554;
	/**
	 * Set just before onItemClick writes the chosen name, so the onTextChanged call that this
	 * write triggers skips the search; onTextChanged clears it again after every change.
	 */
	private boolean selectFlag=false; //数据改变时判断是否是点击联想列表变化的
	/**
	 * Holds the latest suggestion request, so the next keystroke can cancel it and an older,
	 * slower response cannot overwrite the list for the current text.
	 */
	private StringRequest mSearchRequest;
	
	public void setJumpNextInterface(OnJumpChangeInterface jumpNextInterface) {
		mJumpNextInterface = jumpNextInterface;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the fragment's view is recreated; setup, the preference
		// read and listener wiring run only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_secretary_register_step3super, null);
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			sp = getActivity().getSharedPreferences("jsessionid", 0);
			jsessionid = sp.getString("jsessionid", "");
			initView();
		}
		// A reused view may still be attached to the container from the previous pass, and a view
		// with a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		mEt_secretary_register_step3_name = (EditText) view.findViewById(R.id.et_secretary_register_step3_name);
		mTv_secretary_register_step3_ok = (TextView) view.findViewById(R.id.tv_secretary_register_step3_ok);
		mLv_secretarise_list=(ListView) view.findViewById(R.id.lv_secretarise_list);
		
		//首次防止空数据
		mIndexScheduleAdapter = new QuanShangLikeAdapter(getActivity());
		mLv_secretarise_list.setAdapter(mIndexScheduleAdapter);
		
		mLv_secretarise_list.setOnItemClickListener(this);
		mEt_secretary_register_step3_name.addTextChangedListener(this);
		mTv_secretary_register_step3_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_secretary_register_step3_ok:
			if (!TextUtils.isEmpty(name)) {
				initiatorDeleteHotIssue();
			} else {
				ToastUtil.showTwo(getActivity(), "请输入公司名称!", R.drawable.tishi);
			}
			break;
		}
	}

	/**
	 * The error listener is null, so only a received response produces feedback here; a network
	 * failure shows nothing.
	 */
	public void initiatorDeleteHotIssue() {
		StringRequest request = new StringRequest(
				Request.Method.POST,
				"https://www.securities-portal.example/newZhiNengXinPi/initiatorDeleteHotIssue.html",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jb = new JSONObject(response);
							// Only state "100000" moves on. Any other state shows the server's
							// info text, and an unparseable body shows the generic failure toast.
							if (jb.optString("state").equals("100000")) {
								mJumpNextInterface.jump(3);
							} else {
								ToastUtil.showTwo(getActivity(), jb.optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showTwo(getActivity(), "提交失败，请稍后重试!", R.drawable.tishi);
						}
					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("quanShangName", name);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
	//根据关键字查找公司列表
	public void selectQuanShangLike(final String gjz) {
		StringRequest request = new StringRequest(Request.Method.POST,"https://www.securities-portal.example/newZhiNengXinPi/selectQuanShangLike.html",
		new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				// Cleared before parsing so old suggestions never mix with new ones. If "data" is
				// missing, ja is null, the loop throws, and the catch still refreshes, so an empty
				// list is shown.
				mDatas.clear();
				try {
					JSONObject jb = new JSONObject(arg0);
					JSONArray ja = jb.optJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.optJSONObject(i);
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("title", obj.optString("PARTYNAME"));
						mDatas.add(item);
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				}
			}
		},
		null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("qsjc", gjz);
				map.put("mobileType", "ad");
				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		if (mSearchRequest != null) {
			mSearchRequest.cancel();
		}
		mSearchRequest = request;
		requestQueue.add(request);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The adapter is handed mDatas itself, the same list the response listener clears and
			// refills, so the refresh always shows the latest parse.
			if (msg.what == REFRESH_RESULT) {
				mIndexScheduleAdapter.setmDatas(mDatas);
				mIndexScheduleAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Runs for every edit, including one that empties the field, which still sends a search
		// with an empty keyword.
		if(selectFlag==false){
			selectQuanShangLike(arg0.toString());
			// While suggestions are listed the confirm button is hidden; it comes back only after
			// a row is picked.
			mTv_secretary_register_step3_ok.setVisibility(View.GONE);
			mLv_secretarise_list.setVisibility(View.VISIBLE);
		}
		selectFlag=false;
    }
	
	@Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

	@Override
    public void afterTextChanged(Editable arg0) {
    }

	@Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		selectFlag=true;
		// position indexes mDatas directly, relying on the adapter showing mDatas in the same
		// order.
		name = mDatas.get(position).get("title").toString();
		mEt_secretary_register_step3_name.setText(name);
		mTv_secretary_register_step3_ok.setVisibility(View.VISIBLE);
		mLv_secretarise_list.setVisibility(View.GONE);
    }
}
