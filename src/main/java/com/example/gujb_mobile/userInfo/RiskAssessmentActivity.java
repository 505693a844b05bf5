package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 风险测评问卷：网页问卷(questionnaire/index)，带当前会话；答完后我的页面重新读取风险等级
 */
public class RiskAssessmentActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_risk_assessment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_assessment);
        initCommonTitle();
        title.setText("风险测评问卷");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        wv_risk_assessment = (WebView) findViewById(R.id.wv_risk_assessment);
        wv_risk_assessment.getSettings().setJavaScriptEnabled(true);
        wv_risk_assessment.setWebViewClient(new WebViewClient());
        wv_risk_assessment.loadUrl("https://www.invest-portal.example/questionnaire/index.html?mobileType=ad&jsessionid="
                + sp.getString("jsessionid", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 问卷有下一页时先返回上一页
        if (wv_risk_assessment.canGoBack()) {
            wv_risk_assessment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
