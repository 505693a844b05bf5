package com.example.gujb_mobile.index.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.DateUtils;
import com.example.util.ToastUtil;
import com.example.util.URLUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯详情：按 informationId 取文章（标题、时间、阅读数、正文），下面是评论列表和评论框，
 * 标题栏右侧分享。正文里的图片点开后全屏显示（ShowWebImageActivity）。
 * 从推送打开（Jpsh）时，返回回到首页。
 */
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {

    private String informationId;// 资讯id(flash_id)
    private String shareTitle;// 分享标题
    private String content;// 分享内容(正文前40字)
    private String imgUrl;// 分享图片
    private String Jpsh;// 推送打开时为 "Jpsh"
    private int flashDetail;// 1: 资讯(快讯)详情

    private TextView tv_information_detail_title;
    private TextView tv_information_detail_time;
    private TextView tv_information_detail_count;
    private WebView wv_information_detail;
    private ListViewForScrollView lv_information_detail_comment;
    private TextView tv_information_detail_no_comment;
    private EditText et_information_detail_comment;

    private List<Map<String, Object>> commentList = new ArrayList<Map<String, Object>>();
    private SimpleAdapter commentAdapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        requestQueue = Utils.getRequestQueue(requestQueue, this);

        Intent intent = getIntent();
        informationId = intent.getStringExtra("informationId");
        shareTitle = intent.getStringExtra("shareTitle");
        content = intent.getStringExtra("content");
        imgUrl = intent.getStringExtra("imgUrl");
        Jpsh = intent.getStringExtra("Jpsh");
        flashDetail = intent.getIntExtra("flashDetail", 0);

        initTitle(intent.getStringExtra("title"));
        initView();

        if (flashDetail == 1) {
            getData();
            loadComment();
        }
    }

    private void initTitle(String titleText) {
        super.initCommonTitle();
        action.setVisibility(View.GONE);
        mIb_dongmq_fatie_other.setVisibility(View.VISIBLE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        mIb_dongmq_fatie_other.setOnClickListener(this);
        title.setText(TextUtils.isEmpty(titleText) ? "资讯详情" : titleText);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        tv_information_detail_title = (TextView) findViewById(R.id.tv_information_detail_title);
        tv_information_detail_time = (TextView) findViewById(R.id.tv_information_detail_time);
        tv_information_detail_count = (TextView) findViewById(R.id.tv_information_detail_count);
        wv_information_detail = (WebView) findViewById(R.id.wv_information_detail);
        lv_information_detail_comment = (ListViewForScrollView) findViewById(R.id.lv_information_detail_comment);
        tv_information_detail_no_comment = (TextView) findViewById(R.id.tv_information_detail_no_comment);
        et_information_detail_comment = (EditText) findViewById(R.id.et_information_detail_comment);
        findViewById(R.id.tv_information_detail_send).setOnClickListener(this);

        // 列表传来的标题先显示，文章取到后再换成文章标题
        tv_information_detail_title.setText(shareTitle);

        // 正文里的图片点击后交给 imagelistner.openImage
        wv_information_detail.getSettings().setJavaScriptEnabled(true);
        wv_information_detail.addJavascriptInterface(new ImageListener(), "imagelistner");
        wv_information_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName(\"img\");"
                        + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()");
            }
        });

        commentAdapter = new SimpleAdapter(this, commentList, R.layout.item_information_comment,
                new String[]{"user_name", "comment_time", "comment_content"},
                new int[]{R.id.item_information_comment_name, R.id.item_information_comment_time, R.id.item_information_comment_content});
        lv_information_detail_comment.setAdapter(commentAdapter);
    }

    /**
     * 文章详情
     */
    public void getData() {
        showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLUtil.ipconfig + URLUtil.getFlashDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if ("100000".equals(state)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                tv_information_detail_title.setText(data.optString("article_title"));
                                String release_time = DateUtils.parseToString(data.optString("release_time"), "yyyy-MM-dd HH:mm");
                                tv_information_detail_time.setText(TextUtils.isEmpty(release_time) ? data.optString("release_time") : release_time);
                                tv_information_detail_count.setText("阅读 " + data.optString("view_actual"));
                                // 图片按屏幕宽度缩放
                                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                                        + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                                        + data.optString("article_content") + "</body></html>";
                                wv_information_detail.loadDataWithBaseURL(URLUtil.ipconfig, html, "text/html", "utf-8", null);
                            } else {
                                ToastUtil.showTwo(InformationDetailActivity.this, jsonObject.optString("info"), R.drawable.tishi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                ToastUtil.showTwo(InformationDetailActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("flash_id", informationId);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 评论列表
     */
    public void loadComment() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLUtil.ipconfig + URLUtil.loadComment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("100000".equals(jsonObject.optString("state"))) {
                                commentList.clear();
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.optJSONObject(i);
                                        Map<String, Object> comment = new HashMap<String, Object>();
                                        comment.put("user_name", json.optString("user_name"));
                                        comment.put("comment_time", json.optString("comment_time"));
                                        comment.put("comment_content", json.optString("comment_content"));
                                        commentList.add(comment);
                                    }
                                }
                                commentAdapter.notifyDataSetChanged();
                                tv_information_detail_no_comment.setVisibility(commentList.size() > 0 ? View.GONE : View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("flash_id", informationId);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * 发表评论：成功后清空输入框并重新加载评论；未登录跳登录页
     */
    public void comment(final String comment_content) {
        jsessionid = sp.getString("jsessionid", "");
        showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLUtil.ipconfig + URLUtil.informationComment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if ("100000".equals(state)) {
                                et_information_detail_comment.setText("");
                                ToastUtil.showTwo(InformationDetailActivity.this, "评论成功", R.drawable.tishi);
                                loadComment();
                            } else if ("200027".equals(state)) {
                                ToastUtil.showTwo(InformationDetailActivity.this, R.string.nologin, R.drawable.tishi);
                                startActivity(new Intent(InformationDetailActivity.this, LoginActivity.class));
                            } else {
                                ToastUtil.showTwo(InformationDetailActivity.this, jsonObject.optString("info"), R.drawable.tishi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                ToastUtil.showTwo(InformationDetailActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("flash_id", informationId);
                map.put("comment_content", comment_content);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back://返回
                onBackPressed();
                break;
            case R.id.ib_dongmq_fatie_other://分享
                Utils.showShare(this, URLUtil.ipconfig + URLUtil.getFlashDetails + "?flash_id=" + informationId,
                        shareTitle, imgUrl, content);
                break;
            case R.id.tv_information_detail_send://发表评论
                String comment_content = et_information_detail_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment_content)) {
                    ToastUtil.showTwo(this, "请输入评论内容", R.drawable.tishi);
                } else {
                    comment(comment_content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 推送打开的详情没有上一页，返回时打开首页
        if ("Jpsh".equals(Jpsh)) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    /**
     * 正文图片点击：全屏显示这张图
     */
    public class ImageListener {
        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent(InformationDetailActivity.this, ShowWebImageActivity.class);
            intent.putExtra("image", img);
            startActivity(intent);
        }
    }
}
