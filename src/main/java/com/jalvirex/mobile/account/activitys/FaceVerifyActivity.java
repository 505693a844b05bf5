package com.jalvirex.mobile.account.activitys;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.IntentTransformer;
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
 * 人脸识别（60008）：前置摄像头拍摄本人照片，连同 requestParam 和 requestParamFace 中的参数上传到
 * transformer.url 由服务端比对；比对结果（results 第一条）加照片 base64 以 60050 发回 H5。
 */
public class FaceVerifyActivity extends OpenAcBaseActivity implements OpenJpegCallback {
    private OpenPhotoView mPhotoView;
    private Button mTakePhoto;
    private TextView mReload;
    private TextView mSubmit;
    private TextView mNotice;
    private RelativeLayout mTakeLay;
    private ImageView mScanLine;
    private String mPath;
    private String mFilePath;
    private String mBase64;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_face_verify;
    }

    @Override
    protected void findViews() {
        mScanLine = (ImageView) findViewById(R.id.fxc_kh_picture_scan_line);
        mPhotoView = (OpenPhotoView) findViewById(R.id.fxc_kh_face_verify_sv);
        mTakePhoto = (Button) findViewById(R.id.fxc_kh_face_verify_take_photo);
        mReload = (TextView) findViewById(R.id.fxc_kh_face_verify_reload);
        mSubmit = (TextView) findViewById(R.id.fxc_kh_face_verify_submit_photo);
        mNotice = (TextView) findViewById(R.id.fxc_kh_face_verify_notice);
        mTakeLay = (RelativeLayout) findViewById(R.id.fxc_kh_face_verify_take_lay);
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
        mPhotoView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        mPhotoView.setMyJpegCallback(this);
        mNotice.setText("请正对屏幕，确保光线充足");
        showCaptureState();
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
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mFilePath)) {
                    finish();
                } else {
                    mFilePath = null;
                    mPhotoView.startPreView();
                    showCaptureState();
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void showCaptureState() {
        mTakeLay.setVisibility(View.VISIBLE);
        mScanLine.setVisibility(View.VISIBLE);
        mTakePhoto.setVisibility(View.VISIBLE);
        mTakePhoto.setEnabled(true);
        mReload.setText("取消");
        mSubmit.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(mFilePath)) {
            mPhotoView.startPreView();
        }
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
            mPhotoView.startPreView();
            showCaptureState();
            return;
        }
        mBase64 = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
        mFilePath = PictureUtils.qualityCompressAndSaveBitmap(bitmap,
                Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE")), mPath,
                transformer.getUserId() + "_face.jpg");
        mScanLine.setVisibility(View.GONE);
        mTakePhoto.setVisibility(View.GONE);
        mReload.setText("重拍");
        mSubmit.setVisibility(View.VISIBLE);
    }

    private void upload() {
        if (TextUtils.isEmpty(mFilePath)) {
            Common.tips(this, "图片路径异常!");
            return;
        }
        HashMap<String, String> params = transformer.createParameterMap();
        params.putAll(IntentTransformer.parseParams(transformer.getRequestParamFace()));
        params.put("fileUploadUrl", transformer.getUrl());
        params.put("filePath", mFilePath);
        params.put("fileName", mFilePath);
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("人脸比对中，请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                Common.tips(FaceVerifyActivity.this, "网络异常了，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"0".equals(json.optString("error_no", "-1"))) {
                        Common.tips(FaceVerifyActivity.this, json.optString("error_info", "人脸比对失败"));
                        return;
                    }
                    JSONObject item = json.getJSONArray("results").getJSONObject(0);
                    JSONObject result = new JSONObject();
                    for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                        String key = it.next();
                        result.put(key, item.get(key));
                    }
                    result.put("base64", mBase64);
                    MessageManager.getInstance(FaceVerifyActivity.this).sendMessage(
                            new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, result));
                    JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 666);
                } catch (Exception e) {
                    Common.tips(FaceVerifyActivity.this, "人脸比对失败");
                }
            }
        });
    }

    @Override
    public void finish() {
        mPhotoView.close();
        super.finish();
    }
}
