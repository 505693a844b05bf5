package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用设置：联系我们；已登录(islogin 为 "true")时可退出登录
 */
public class InstalledActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("通用设置");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        findViewById(R.id.rl_installed_lxwm).setOnClickListener(this);
        View exit = findViewById(R.id.tv_installed_exit);
        exit.setOnClickListener(this);
        // 我的页面传的是字符串 "true" / "false"
        exit.setVisibility("true".equals(getIntent().getStringExtra("islogin")) ? View.VISIBLE : View.GONE);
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
            case R.id.rl_installed_lxwm://联系我们
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.tv_installed_exit://退出登录
                loginOut();
                break;
        }
    }

    /**
     * 退出登录：成功后清除本地会话
     */
    private void loginOut() {
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stock-portal.example/app/appLoginOut.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject js = new JSONObject(response);
                    if ("100000".equals(js.optString("state"))) {
                        sp.edit().clear().commit();
                        ToastUtil.showTwo(InstalledActivity.this, "已退出登录", R.drawable.tishi);
                        finish();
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
                ToastUtil.showTwo(InstalledActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }
}
