package com.example.gujb_mobile;

import android.os.Bundle;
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
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.util.Md5;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第二步：RegisterActivity 验证手机号未注册(rmv)并发出短信验证码(rsvce)后进入，填写验证码和密码完成注册
 */
public class RegisterStepActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_register_step_code, et_register_step_password;
	private RequestQueue requestQueue;
	/** 手机号 */
	private String moblie;
	/** 发送验证码的结果 */
	private RegisterSendVerificationCodeEntity rsvce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		moblie = getIntent().getStringExtra("moblie");
		rsvce = (RegisterSendVerificationCodeEntity) getIntent().getSerializableExtra("rsvce");

		ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		TextView title = (TextView) findViewById(R.id.title);
		TextView action = (TextView) findViewById(R.id.action);
		TextView tv_mobile = (TextView) findViewById(R.id.tv_register_step_mobile);
		et_register_step_code = (EditText) findViewById(R.id.et_register_step_code);
		et_register_step_password = (EditText) findViewById(R.id.et_register_step_password);
		Button submit = (Button) findViewById(R.id.bt_register_step_submit);

		title.setText("注册");
		action.setVisibility(View.GONE);
		// 验证码发送结果(“成功”)和手机号
		tv_mobile.setText("验证码发送" + Utils.getString(rsvce == null ? null : rsvce.getInfo(), "") + "：" + moblie);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.bt_register_step_submit:
				String code = et_register_step_code.getText().toString().trim();
				String password = et_register_step_password.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.show(this, "请输入验证码");
				} else if (TextUtils.isEmpty(password)) {
					ToastUtil.show(this, "请设置登录密码");
				} else {
					register(code, password);
				}
				break;
		}
	}

	/**
	 * 注册：服务器核对短信验证码，保存 MD5(密码)(与登录时的 MD5(MD5(密码)+token) 对应)
	 */
	private void register(final String code, final String password) {
		showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.fund-app.example/userCenter/register.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							LoginRegisterEntity entity = new Gson().fromJson(response, LoginRegisterEntity.class);
							if ("100000".equals(entity.getState())) {
								ToastUtil.showTwo(RegisterStepActivity.this, "注册成功，请登录", R.drawable.tishi);
								finish();
							} else {
								ToastUtil.showTwo(RegisterStepActivity.this, Utils.getString(entity.getInfo(), "注册失败"),
										R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showTwo(RegisterStepActivity.this, "注册失败", R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						ToastUtil.showTwo(RegisterStepActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("moblie", moblie);
				map.put("code", code);
				map.put("password", new Md5().getMD5ofStr(password));
				return map;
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
