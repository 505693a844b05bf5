/*
 * Shows two dialogs for named groups: an add-or-rename dialog that posts the name to the server,
 * and a delete confirmation that hands the chosen entry to a listener. Whether the first dialog
 * adds or renames depends on the name it opens with, which comes from the map given to setValue
 * before the show call. Both requests show a loading view while pending. On success they report
 * the name and ID to the refresh listener and close the dialog, so that listener must be set first
 * because it is called without a null check. One mMyDialog field is shared, so only the last
 * dialog shown is tracked.
 */
package com.example.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {
	/**
	 * Holds the dialog most recently shown; each show method replaces it, and it is set to null
	 * when closed through this class.
	 */
	private AlertDialog mMyDialog;
	/**
	 * The entry being edited or deleted: supplies OPTIONAL_NAME and ID for a rename and showTitle
	 * for a delete, and receives the new name or the delete type.
	 */
	private Map<String, Object> value;

	public void setValue(Map<String, Object> value) {
		this.value = value;
	}

	private DeleteListener mDeleteListener;
	private RefreshGroupAdapterListener mRefreshGroupAdapterListener;
	private Activity mActivity;
	private RequestQueue requestQueue;
	/**
	 * Name the edit dialog opens with; empty selects adding and non-empty selects renaming. It is
	 * only overwritten when value is set, so otherwise it keeps the name from an earlier call.
	 */
	private String strName = "";

	// 添加、修改自选分组名称的Dialog
	public void showAddGroup(final Activity activity, RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
		mActivity = activity;
		sp = mActivity.getSharedPreferences("jsessionid", 0);
		jsessionid = sp.getString("jsessionid", "");
		// The dialog is shown before its window content is replaced, so the custom layout is
		// installed over the default one that the dialog sets up when it is shown.
		mMyDialog = new AlertDialog.Builder(activity).create();
		mMyDialog.show();
		Window window = mMyDialog.getWindow();
		window.setContentView(R.layout.alert_dialog_add_optional);
		mMyDialog.setCanceledOnTouchOutside(true);
		final EditText alert_confirm = (EditText) window.findViewById(R.id.et_alert_dialog_add_name);
		if (value != null) {
			// Requires the map to contain OPTIONAL_NAME, since toString is called on it directly.
			strName = value.get("OPTIONAL_NAME").toString();
		}
		alert_confirm.setText(strName);
		Button button = (Button) window.findViewById(R.id.bt_alert_dialog_add_sure);
		Button button1 = (Button) window.findViewById(R.id.bt_alert_dialog_add_cancel);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimmed input must be non-empty, at most 8 characters and accepted by
				// Utils.checkAccountMark; for example "  abc  " becomes "abc" (3 characters) and
				// passes the length check.
				String s = alert_confirm.getText().toString().trim();
				if (!TextUtils.isEmpty(s)) {
					if (s.length() <= 8) {

						if (Utils.checkAccountMark(s)) {
							if (TextUtils.isEmpty(strName)) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("mobileType", "ad");
								// The session id is read again at click time rather than reusing
								// the value read when the dialog opened.
								jsessionid = sp.getString("jsessionid", "");
								map.put("jsessionid", jsessionid);
								map.put("optionalName", s);
								addGroupName(map);
							} else {
								// The shared entry gets the new name before the request is sent.
								value.put("OPTIONAL_NAME", s);
								Map<String, String> map = new HashMap<String, String>();
								map.put("mobileType", "ad");
								jsessionid = sp.getString("jsessionid", "");
								map.put("jsessionid", jsessionid);
								map.put("optionalId", value.get("ID").toString());
								map.put("optionalName", s);
								updateGroupName(map);
							}
						} else {
							ToastUtil.show(activity, activity.getResources().getString(R.string.optional_checkAccountMark),
									Gravity.CENTER, 0, 0);
						}
					} else {
						ToastUtil.show(activity, "分组名长度不超过8个字段", Gravity.CENTER, 0, 0);
					}
				} else {
					ToastUtil.show(activity, activity.getResources().getString(R.string.optional_inputName),
							Gravity.CENTER, 0, 0);
				}
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDismiss();
			}
		});
		// 允许弹窗中的输入框获取焦点并弹出软键盘
		mMyDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Opens the soft keyboard together with the dialog so the name can be typed straight away.
		mMyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public void setDeleteListener(DeleteListener mDeleteListener) {
		this.mDeleteListener = mDeleteListener;
	}

	public void setRefreshGroupAdapterListener(RefreshGroupAdapterListener mRefreshGroupAdapterListener) {
		this.mRefreshGroupAdapterListener = mRefreshGroupAdapterListener;

	}

	// 删除自选时的提示Dialog
	public void showDeleteDialog(final Activity activity, final int type) {
		mMyDialog = new AlertDialog.Builder(activity).create();
		mMyDialog.show();
		mMyDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		// Outside touches are ignored, so only the two buttons close this dialog.
		mMyDialog.setCanceledOnTouchOutside(false);
		TextView alert_confirm = (TextView) mMyDialog.getWindow().findViewById(R.id.alert_confirm);
		if (value != null) {
			alert_confirm.setText(value.get("showTitle").toString());
		}
		mMyDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The caller's type is stored in the same map so the delete listener receives it
				// with the entry; value must be non-null here.
				value.put("type", type);
				// 调用接口删除
				if (mDeleteListener != null) {
					mDeleteListener.onDelete(value);
				}
				mMyDialog.dismiss();
				mMyDialog = null;
			}
		});
		mMyDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMyDialog.dismiss();
				mMyDialog = null;
			}
		});
	}

	// 确认删除时的回调
	public interface DeleteListener {
		void onDelete(Map<String, Object> map);
	}

	public interface RefreshGroupAdapterListener {
		void onRefresh(Map<String, Object> value, int flag);
	}

	/**
	 * Dismisses only a dialog that is still showing and clears the reference, so repeated calls do
	 * nothing.
	 */
	public void onDismiss() {
		if (mMyDialog != null && mMyDialog.isShowing()) {
			mMyDialog.dismiss();
			mMyDialog = null;
		}
	}

	/**
	 * Receives the loading screen from DialogUtil.showDoalgo's callback so dismissDialog can pass
	 * it back to DialogUtil.dismissDialog.
	 */
	public LodingActivity lodingActivity;

	public void showDialog() {
		DialogUtil.showDoalgo(mActivity, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity l) {
				lodingActivity = l;
			}
		});
	}

	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}

	private SharedPreferences sp;
	private String jsessionid;

	/**
	 * Posts a new group name and, when the server's data flag is 1, reports the returned
	 * optionalId with flag 0 to the refresh listener.
	 */
	public void addGroupName(final Map<String, String> map) {
		showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://api.example/yiJianZiXuan/queryYiJianZiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// optString yields an empty string when state is missing, which falls
							// through to the branch that reads info.
							String state = jsonObject.optString("state");
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								JSONObject jsonObject1 = jsonObject.optJSONObject("data");
								int flag = jsonObject1.optInt("flag");
								String jieguo = jsonObject1.optString("jieguo");
								// The jieguo message is shown whether or not flag is 1, but the
								// dialog only closes when it is 1.
								if (flag == 1) {
									String optionalId = jsonObject1.optString("optionalId");
									Map<String, Object> m = new HashMap<>();
									m.put("OPTIONAL_NAME", map.get("optionalName").toString());
									m.put("ID", optionalId);
									mRefreshGroupAdapterListener.onRefresh(m, 0);
									onDismiss();
								}
								ToastUtil.show(mActivity, jieguo);
							} else if (!TextUtils.isEmpty(state) && state.equals("100002")) {
								// State 100002 opens LoginActivity instead of showing a message.
								Intent intent = new Intent(mActivity, LoginActivity.class);
								mActivity.startActivity(intent);
							} else {
								ToastUtil.show(mActivity, jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the loading view is hidden even when the
						// response cannot be parsed.
						dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any network error shows the timeout string, then hides the loading view
						// and closes the edit dialog.
						ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.timeOut));
						dismissDialog();
						onDismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The request map is sent as the POST form parameters.
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}

	/**
	 * Renames a group the same way addGroupName adds one, but reports flag 1 and takes the ID from
	 * the request map. getString here throws when state, data or jieguo is missing, so the
	 * response ends in the catch block.
	 */
	public void updateGroupName(final Map<String, String> map) {
		showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://api.example/yiJianZiXuan/updateZiXuanName.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							String state = jsonObject.getString("state");
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								JSONObject jsonObject1 = jsonObject.getJSONObject("data");
								int flag = jsonObject1.optInt("flag");
								String jieguo = jsonObject1.getString("jieguo");
								if (flag == 1) {
									Map<String, Object> m = new HashMap<>();
									m.put("OPTIONAL_NAME", map.get("optionalName").toString());
									m.put("ID", map.get("optionalId").toString());
									mRefreshGroupAdapterListener.onRefresh(m, 1);
									onDismiss();
								}
								ToastUtil.show(mActivity, jieguo);
							} else if (!TextUtils.isEmpty(state) && state.equals("100002")) {
								Intent intent = new Intent(mActivity, LoginActivity.class);
								mActivity.startActivity(intent);
							} else {
								ToastUtil.show(mActivity, jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.timeOut));
						onDismiss();
						dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}

}
