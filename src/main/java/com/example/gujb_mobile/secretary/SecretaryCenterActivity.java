package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 董秘中心：显示董秘所属公司，进入调研(预约调研、回答投资者提问、企业答题库)和智能信披公告
 */
public class SecretaryCenterActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private TextView mTv_secretary_center_name;
    private TextView mTv_secretary_center_code;
    private String securitycode = "";
    private String securityname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_center);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initView();
        secretariesHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    private void initView() {
        initCommonTitle();
        title.setText("董秘中心");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        mTv_secretary_center_name = (TextView) findViewById(R.id.tv_secretary_center_name);
        mTv_secretary_center_code = (TextView) findViewById(R.id.tv_secretary_center_code);
        findViewById(R.id.tv_secretary_center_survey).setOnClickListener(this);
        findViewById(R.id.tv_secretary_center_bulletin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_secretary_center_survey://调研
                Intent intent = new Intent(this, SurveyCenterActivity.class);
                intent.putExtra("securitycode", securitycode);
                intent.putExtra("securityname", securityname);
                startActivity(intent);
                break;
            case R.id.tv_secretary_center_bulletin://智能信披：新建关联交易公告
                startActivity(new Intent(this, TransactionActivity.class));
                break;
        }
    }

    /**
     * 董秘首页：董秘所属公司的代码和名称
     */
    private void secretariesHome() {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/secretaries/secretariesHome.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                securitycode = data.optString("SECURITYCODE");
                                securityname = data.optString("SECURITYNAME");
                                mTv_secretary_center_name.setText(securityname);
                                mTv_secretary_center_code.setText(securitycode);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(SecretaryCenterActivity.this, R.string.nologin, R.drawable.tishi);
                                startActivity(new Intent(SecretaryCenterActivity.this, LoginActivity.class));
                            } else {
                                showToast(jsonObject.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getResources().getString(R.string.timeOut));
                dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
}
