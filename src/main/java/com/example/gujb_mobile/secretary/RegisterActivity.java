package com.example.gujb_mobile.secretary;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.secretary.RegisterStep3BySuperFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;

/**
 * 智能信披身份注册(未签署时进入)。
 * mSecreOrSuper 为 true 是督导(证券投顾)：选择所属券商(第3步)后到完成页(第4步)；
 * false 是董秘董办：打开董秘申请页面。
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener, OnJumpChangeInterface {

    private View mFl_secretary_register;
    private View mLl_secretary_register_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_register);
        boolean mSecreOrSuper = getIntent().getBooleanExtra("mSecreOrSuper", false);

        ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView title = (TextView) findViewById(R.id.title);
        findViewById(R.id.action).setVisibility(View.GONE);
        back.setOnClickListener(this);
        mFl_secretary_register = findViewById(R.id.fl_secretary_register);
        mLl_secretary_register_finish = findViewById(R.id.ll_secretary_register_finish);
        findViewById(R.id.tv_secretary_register_finish).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webview_secretary_register);

        if (mSecreOrSuper) {
            title.setText("督导注册");
            webView.setVisibility(View.GONE);
            RegisterStep3BySuperFragment step3 = new RegisterStep3BySuperFragment();
            step3.setJumpNextInterface(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_secretary_register, step3).commit();
        } else {
            title.setText("董秘注册");
            mFl_secretary_register.setVisibility(View.GONE);
            String jsessionid = getSharedPreferences("jsessionid", MODE_PRIVATE).getString("jsessionid", "");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://www.stockapp.example/zhiNengXinPi/secretariesApply.html?mobileType=ad&jsessionid=" + jsessionid);
        }
    }

    /**
     * 第3步提交成功后跳到第4步：注册完成
     */
    @Override
    public void jump(int index) {
        if (index == 3) {
            mFl_secretary_register.setVisibility(View.GONE);
            mLl_secretary_register_finish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
            case R.id.tv_secretary_register_finish:
                finish();
                break;
        }
    }
}
