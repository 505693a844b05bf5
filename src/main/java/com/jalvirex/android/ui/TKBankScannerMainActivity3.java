package com.jalvirex.android.ui;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 银行卡识别（60016，ocrType 1）：拍摄银行卡，上传到 transformer.url 由服务端识别（is_ocr 1），
 * 识别结果（results 第一条）加照片 base64 以 60050 发回 H5。
 */
public class TKBankScannerMainActivity3 extends OpenAcBaseActivity implements OpenJpegCallback {
    private OpenPhotoView mPhotoView;
    private Button mTakePhoto;
    private Button mBack;
    private TextView mNotice;
    private String mPath;
    private String mBase64;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_bank_scanner;
    }

    @Override
    protected void findViews() {
        mPhotoView = (OpenPhotoView) findViewById(R.id.fxc_kh_bank_surface);
        mTakePhoto = (Button) findViewById(R.id.fxc_kh_bank_take_photo);
        mBack = (Button) findViewById(R.id.fxc_kh_bank_back);
        mNotice = (TextView) findViewById(R.id.fxc_kh_bank_notice);
    }

    @Override
    protected void initData() {
        super.initData();
        if (transformer == null) {
            Common.tips(this, "数据异常");
            finish();
            return;
        }
        mPath = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        FileUploadHelper.getInstance(this).syncCookies(WebViewCompat.getWebViewCookie(transformer.getUrl(), this), transformer.getUrl());
    }

    @Override
    protected void initViews() {
        mNotice.setText("请将银行卡正面置于框内");
        mPhotoView.setCamera_Orientation(OpenPhotoView.BEHIND_CAMERA);
        mPhotoView.setMyJpegCallback(this);
    }

    @Override
    protected void setListeners() {
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTakePhoto.setEnabled(false);
                mPhotoView.takePicture();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhotoView.startPreView();
    }

    @Override
    protected void onPause() {
        mPhotoView.close();
        super.onPause();
    }

    @Override
    public void onMyJpegCallback(byte[] data, Camera camera) {
        Bitmap bitmap = data == null || data.length == 0 ? null : PictureUtils.getSmallBitmap(data, 800, 480);
        if (bitmap == null) {
            Common.tips(this, "拍照失败,请重试!");
            mTakePhoto.setEnabled(true);
            mPhotoView.startPreView();
            return;
        }
        mBase64 = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
        String filePath = PictureUtils.saveBitmap(this, bitmap, mPath, transformer.getUserId() + "_bankcard.jpg");
        if (TextUtils.isEmpty(filePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            mTakePhoto.setEnabled(true);
            mPhotoView.startPreView();
            return;
        }
        HashMap<String, String> params = transformer.createParameterMap();
        params.put("image_type", "bankcard");
        params.put("is_ocr", "1");
        params.put("fileUploadUrl", transformer.getUrl());
        params.put("filePath", filePath);
        params.put("fileUploadKey", transformer.getFileUploadKey());
        params.put("fileName", filePath);
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在识别银行卡,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                Common.tips(TKBankScannerMainActivity3.this, "网络异常了，请重试！");
                mTakePhoto.setEnabled(true);
                mPhotoView.startPreView();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"0".equals(json.optString("error_no", "-1"))) {
                        Common.tips(TKBankScannerMainActivity3.this, json.optString("error_info", "识别失败请重试"));
                        mTakePhoto.setEnabled(true);
                        mPhotoView.startPreView();
                        return;
                    }
                    JSONObject card = json.getJSONArray("results").getJSONObject(0);
                    JSONObject result = new JSONObject();
                    result.put("errorNo", "0");
                    for (Iterator<String> it = card.keys(); it.hasNext(); ) {
                        String key = it.next();
                        result.put(key, card.get(key));
                    }
                    result.put("base64", mBase64);
                    postMessageToH5(result);
                } catch (Exception e) {
                    Common.tips(TKBankScannerMainActivity3.this, "识别失败请重试");
                    mTakePhoto.setEnabled(true);
                    mPhotoView.startPreView();
                }
            }
        });
    }

    private void postMessageToH5(JSONObject result) {
        MessageManager.getInstance(this).sendMessage(new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, result));
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 666);
    }

    @Override
    public void finish() {
        mPhotoView.close();
        super.finish();
    }
}
