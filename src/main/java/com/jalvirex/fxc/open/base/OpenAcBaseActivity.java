package com.jalvirex.fxc.open.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvirex.framework.support.dialog.TkLoadProgressDialog;
import com.jalvirex.framework.support.dialog.TkNormalDialog;
import com.jalvirex.fxc.open.base.common.BaseConstant;

/**
 * 开户原生页面基类：依次 setContentView(getLayoutId())、findViews、initData（取出 H5 传来的
 * IntentTransformer）、initViews、setListeners；提供等待框和提示对话框。
 */
public abstract class OpenAcBaseActivity extends AppCompatActivity {
    /** H5 传来的参数 */
    protected IntentTransformer transformer;
    private String mLockTips = "加载中...";
    private TkLoadProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        initData();
        initViews();
        setListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected void initData() {
        transformer = (IntentTransformer) getIntent().getSerializableExtra(BaseConstant.INTENT_TRANS_PARAMS);
    }

    /** 等待框的文字 */
    protected void setLockTips(String tips) {
        mLockTips = tips;
    }

    protected void showProgress() {
        if (isFinishing()) {
            return;
        }
        dismissProgress();
        mProgressDialog = new TkLoadProgressDialog().setLoadingText(mLockTips);
        mProgressDialog.show(getSupportFragmentManager(), "open_progress");
    }

    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /** 提示对话框，确定后关闭页面 */
    protected void showLogoutNoticeDialog(int code, String msg) {
        if (isFinishing()) {
            return;
        }
        TkNormalDialog.with()
                .setTitleText("提示")
                .setContentText(msg)
                .setButtonMode(TkNormalDialog.ButtonMode.SINGLE)
                .setOnSingleBtnClickListener(new TkNormalDialog.OnSingleBtnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), "open_notice_" + code);
    }
}
