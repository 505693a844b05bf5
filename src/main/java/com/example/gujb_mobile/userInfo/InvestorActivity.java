package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投资人报到：登记姓名、手机号、所在机构和职位(security/personalinfo 个人信息登记)
 */
public class InvestorActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private EditText et_investor_name;
    private EditText et_investor_mobile;
    private EditText et_investor_company;
    private EditText et_investor_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("投资人报到");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        et_investor_name = (EditText) findViewById(R.id.et_investor_name);
        et_investor_mobile = (EditText) findViewById(R.id.et_investor_mobile);
        et_investor_company = (EditText) findViewById(R.id.et_investor_company);
        et_investor_position = (EditText) findViewById(R.id.et_investor_position);
        findViewById(R.id.tv_investor_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_investor_submit:
                String name = et_investor_name.getText().toString().trim();
                String mobile = et_investor_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("jsessionid", sp.getString("jsessionid", ""));
                    map.put("mobileType", "ad");
                    map.put("name", name);
                    map.put("mobile", mobile);
                    map.put("company", et_investor_company.getText().toString().trim());
                    map.put("position", et_investor_position.getText().toString().trim());
                    personalinfo(map);
                }
                break;
        }
    }

    /**
     * 提交报到信息
     */
    private void personalinfo(final Map<String, String> params) {
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.invest-portal.example/security/personalinfo.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject js = new JSONObject(response);
                    String state = js.optString("state");
                    if ("100000".equals(state)) {
                        ToastUtil.showTwo(InvestorActivity.this, "报到成功", R.drawable.tishi);
                        finish();
                    } else if ("200027".equals(state)) {
                        ToastUtil.showTwo(InvestorActivity.this, R.string.nologin, R.drawable.tishi);
                        startActivity(new Intent(InvestorActivity.this, LoginActivity.class));
                    } else {
                        showToast(js.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(InvestorActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }
}
