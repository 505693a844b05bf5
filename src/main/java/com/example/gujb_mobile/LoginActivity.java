package com.example.gujb_mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.util.AuthCodeUtil;
import com.example.util.Md5;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面：手机号和密码登录，成功后保存 jsessionid 和记住的账号密码(首页自动登录用)，返回来源页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_login_mobile, et_login_password;
	private RequestQueue requestQueue;
	/** 记住的账号密码，首页 IndexFragment 用它自动登录 */
	private SharedPreferences passWordSp;
	private Md5 md5 = new Md5();
	private Handler handler = new Handler();
	/** 从估值预测页进来的，未登录返回时回到首页 */
	private boolean fromForecast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		passWordSp = getSharedPreferences("rememberPassword", Context.MODE_PRIVATE);
		fromForecast = "ForecastFragment".equals(getIntent().getStringExtra("ForecastFragment"));

		ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		TextView title = (TextView) findViewById(R.id.title);
		TextView action = (TextView) findViewById(R.id.action);
		et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		Button bt_login = (Button) findViewById(R.id.bt_login);

		title.setText("登录");
		action.setText("注册");
		String mobile = passWordSp.getString("yc_logingmobile", "");
		if (!"null".equals(mobile)) {
			et_login_mobile.setText(mobile);
		}
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				onBackPressed();
				break;
			case R.id.action:
				//注册
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.bt_login:
				String mobile = et_login_mobile.getText().toString().trim();
				String password = et_login_password.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.show(this, "请输入手机号");
				} else if (TextUtils.isEmpty(password)) {
					ToastUtil.show(this, "请输入密码");
				} else {
					showDialog();
					getAuthCode(mobile, password);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (fromForecast) {
			// 估值预测需要登录，没有登录就回到首页
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("MainTabActivity", "MainTabActivity1");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 取验证码：服务器在响应头 jsessionid 中返回本次登录的会话
	 */
	private void getAuthCode(final String mobile, final String password) {
		final String token = AuthCodeUtil.getAuthCode();
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL("https://www.stock-portal.example/app/authCode.html?tokenwate=" + token
							+ "&jsessionid=" + jsessionid + "&mobileType=ad");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					String sessionid = conn.getHeaderField("jsessionid");
					conn.disconnect();
					if (sessionid == null) {
						sessionid = "";
					}
					sp.edit().putString("jsessionid", sessionid).commit();
					jsessionid = sessionid;
					handler.post(new Runnable() {
						@Override
						public void run() {
							login(mobile, password, token);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							ToastUtil.showTwo(LoginActivity.this, R.string.timeOut, R.drawable.tishi);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 登录：密码为 MD5(MD5(密码) + token)
	 */
	private void login(final String mobile, final String password, final String token) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stock-portal.example/userCenter/newbomLogin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							LoginRegisterEntity entity = new Gson().fromJson(response, LoginRegisterEntity.class);
							if ("100000".equals(entity.getState())) {
								sp.edit().putString("mobile", mobile).commit();
								passWordSp.edit().putString("yc_logingmobile", mobile)
										.putString("yc_logingpassword", password).commit();
								// 推送按手机号注册
								XGPushManager.registerPush(LoginActivity.this, mobile);
								ToastUtil.showTwo(LoginActivity.this, "登录成功", R.drawable.tishi);
								setResult(RESULT_OK);
								finish();
							} else {
								// 登录失败，会话作废
								sp.edit().remove("jsessionid").commit();
								jsessionid = "";
								ToastUtil.showTwo(LoginActivity.this, Utils.getString(entity.getInfo(), "登录失败"),
										R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showTwo(LoginActivity.this, "登录失败", R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						ToastUtil.showTwo(LoginActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> data = new HashMap<String, String>();
				data.put("jsessionid", jsessionid);
				data.put("mobileType", "ad");
				data.put("mobile", mobile);
				data.put("password", md5.getMD5ofStr(md5.getMD5ofStr(password) + token));
				data.put("token", token);
				data.put("ip", Utils.getIpAddress(LoginActivity.this));
				return data;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
}
