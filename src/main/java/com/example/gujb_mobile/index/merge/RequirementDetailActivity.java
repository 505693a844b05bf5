package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.index.merge.RequirementDetailPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 并购需求详情
 * 需求内容由H5页面展示；底部可收藏/取消收藏、拨打联系人电话。
 * 调用方传入 rid(需求id)、title(需求标题)、tel(联系电话)、state_r(需求状态)
 */
public class RequirementDetailActivity extends BaseActivity implements View.OnClickListener,
        RequirementDetailPresenter.IRequirementDetailView {

    private RequirementDetailPresenter mPresenter;
    private WebView mWebView;
    private TextView tvRequirementDetailCollect;
    private LinearLayout llRequirementDetailCollect, llRequirementDetailCall;

    private String rid = "";
    private String tel = "";
    private int state_r;
    // 当前是否已收藏
    private boolean isCollection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_detail);
        mPresenter = new RequirementDetailPresenter(this, this, this);
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        tel = intent.getStringExtra("tel");
        state_r = intent.getIntExtra("state_r", 0);

        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        title.setText(intent.getStringExtra("title"));
        ib_dongmq_fatie_back.setOnClickListener(this);

        tvRequirementDetailCollect = findViewById(R.id.tv_requirement_detail_collect);
        llRequirementDetailCollect = findViewById(R.id.ll_requirement_detail_collect);
        llRequirementDetailCall = findViewById(R.id.ll_requirement_detail_call);
        TextView tvRequirementDetailTel = findViewById(R.id.tv_requirement_detail_tel);
        tvRequirementDetailTel.setText(tel);
        llRequirementDetailCollect.setOnClickListener(this);
        llRequirementDetailCall.setOnClickListener(this);

        mWebView = findViewById(R.id.webview_requirement_detail);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("https://www.app-server.example/merge_new/queryForObjectH5.html?mobileType=ad&id=" + rid
                + "&state=" + state_r);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录后返回时重新读取会话，并刷新收藏状态
        jsessionid = sp.getString("jsessionid", "");
        mPresenter.isCollection(collectionParams());
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private Map<String, String> collectionParams() {
        Map<String, String> map = new HashMap<>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        map.put("id", rid);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.ll_requirement_detail_collect:    //收藏/取消收藏
                jsessionid = sp.getString("jsessionid", "");
                mPresenter.updateCollection(collectionParams(), isCollection);
                break;
            case R.id.ll_requirement_detail_call:       //拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getCollectionState(boolean is) {
        isCollection = is;
        tvRequirementDetailCollect.setText(is ? "已收藏" : "收藏");
    }

}
