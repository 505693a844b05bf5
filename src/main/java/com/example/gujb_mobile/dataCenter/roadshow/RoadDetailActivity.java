package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 路演详情：封面、标题、简介和直播页面，可收藏
 */
public class RoadDetailActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private String id = "";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_detail);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initView(intent.getStringExtra("title"), intent.getStringExtra("road_show_profile"),
                intent.getStringExtra("road_show_cover"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    private void initView(String roadTitle, String profile, String cover) {
        initCommonTitle();
        title.setText(roadTitle);
        action.setText("收藏");
        action.setVisibility(View.VISIBLE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);

        ImageView ivCover = (ImageView) findViewById(R.id.iv_road_detail_cover);
        TextView tvTitle = (TextView) findViewById(R.id.tv_road_detail_title);
        TextView tvProfile = (TextView) findViewById(R.id.tv_road_detail_profile);
        mWebView = (WebView) findViewById(R.id.webview_road_detail);
        Utils.getImg(this, cover, ivCover, "df");
        tvTitle.setText(roadTitle);
        tvProfile.setText(profile);

        //直播页面
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("https://www.roadshow-host.example/roadShow/live.html?id=" + id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.action:
                roadShowCollection();
                break;
        }
    }

    /**
     * 收藏路演
     */
    private void roadShowCollection() {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stockapp.example/userCenter/roadShowCollection.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(RoadDetailActivity.this, R.string.nologin, R.drawable.tishi);
                                startActivity(new Intent(RoadDetailActivity.this, LoginActivity.class));
                            } else {
                                // 100000 为收藏成功，其他为服务器的提示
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
                jsessionid = sp.getString("jsessionid", "");
                params.put("jsessionid", jsessionid);
                params.put("id", id);
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }
}
