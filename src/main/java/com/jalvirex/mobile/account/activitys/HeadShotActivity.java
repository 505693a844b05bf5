/*
 * Takes a headshot with the front camera, or lets the user pick a gallery image, and turns it into
 * a scaled bitmap, a base64 data URI and a compressed JPEG file. It uploads that file, then sends
 * the server's secret and filepath plus the base64 string to the H5 module and closes. On the
 * camera path, a take-photo click leads to onMyJpegCallback, then handler message 0 shows submit,
 * and submit calls uploadImg. On the album path, which starts in onCreate, onActivityResult
 * uploads straight away. The methods share photoFilePath, the static base64Str, PATH and filename.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OpenJpegCallback so the preview widget hands captured JPEG bytes to onMyJpegCallback.
 */
public class HeadShotActivity extends OpenAcBaseActivity implements OpenJpegCallback{

    private Button takePhoto;           //拍照
    private TextView reload;            //重拍
    private TextView submitPhoto;       //提交
    private TextView notice;            //提示
    private OpenPhotoView photoView;    //自定义预览控件
    /**
     * Built as userId_imgType.jpg, so every capture for the same user and image type is saved
     * under the same name. The same value is sent as the fileName form field.
     */
    private String filename;            //图片名字
    /**
     * The first external storage path plus the VIDEO_SAVE_PATH config value; it is the directory
     * given to qualityCompressAndSaveBitmap.
     */
    private String PATH;                //图片保存路径
    private String photoFilePath;       //图片路径
    private ImageView mQrLineView;
    /**
     * Static, so it is shared by all instances; it holds the data URI of the most recently
     * processed picture and is read in onResponse when building the H5 payload.
     */
    private static String base64Str;    //base64字符串
    private RelativeLayout bottomLay;   //底部布局


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album picker opens at once only when the action is "phone"; otherwise the activity
        // stays on the camera preview.
        if (transformer != null && !TextUtils.isEmpty(transformer.getAction()) && transformer.getAction().equals("phone")){
            albumSelect();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_face_verify;
    }

    @Override
    protected void findViews() {
        mQrLineView = (ImageView) findViewById(R.id.fxc_kh_picture_scan_line);
        photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_face_verify_sv);
        takePhoto = (Button) findViewById(R.id.fxc_kh_face_verify_take_photo);
        reload = (TextView) findViewById(R.id.fxc_kh_face_verify_reload);
        submitPhoto = (TextView) findViewById(R.id.fxc_kh_face_verify_submit_photo);
        notice = (TextView) findViewById(R.id.fxc_kh_face_verify_notice);
        bottomLay = (RelativeLayout) findViewById(R.id.fxc_kh_face_verify_take_lay);
    }

    @Override
    protected void initData() {
        super.initData();
        if (transformer == null) {
            Common.tips(this, "数据异常");
            finish();
            return;
        }

        List<String> extSDCards = DirectoryLoader.getExtSDCardPaths(this);
        // Uses the first entry returned by getExtSDCardPaths as the storage root.
        this.PATH = extSDCards.get(0) + ConfigManager.getInstance()
                .getSystemConfigValue("VIDEO_SAVE_PATH");
        this.filename = transformer.getUserId() + "_" + transformer.getImgType() + ".jpg";

        String webViewCookie = WebViewCompat.getWebViewCookie(transformer.getUrl(), this);
        // Copies the WebView cookies for the upload URL into the upload helper, so the OkHttp
        // upload sends the same cookies as the web page.
        FileUploadHelper.getInstance(this).syncCookies(webViewCookie, transformer.getUrl());
    }

    @Override
    protected void initViews() {
        photoView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        photoView.setMyJpegCallback(this);          //设置Jpeg图片回调
        // The "cancel" tag makes the left button close the activity instead of retaking; the
        // reload listener reads this tag.
        this.reload.setTag("cancel");
    }

    @Override
    protected void setListeners() {
        //拍照
        this.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhoto();
            }
        });
        //重拍
        this.reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With tag "cancel" the activity closes; with any other tag (handler message 0
                // sets "reload") the preview restarts.
                if (HeadShotActivity.this.reload.getTag().equals("cancel")) {
                    HeadShotActivity.this.finish();
                } else {
                    onReload();
                }
            }
        });
        //提交
        this.submitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides every button before uploading, so submit and retake cannot be pressed
                // while the upload runs; the notice shows a single space.
                takePhoto.setVisibility(View.GONE);
                reload.setVisibility(View.GONE);
                notice.setText(" ");
                notice.setVisibility(View.VISIBLE);
                submitPhoto.setVisibility(View.GONE);
                uploadImg();    //上传图片
            }
        });

    }

    private void albumSelect() {
        // Request code 2 matches case 2 in onActivityResult. If no app handles PICK, the fallback
        // asks for any image source via ACTION_GET_CONTENT with the same code.
        Intent innerIntent = new Intent("android.intent.action.PICK", null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(innerIntent, 2);
        } catch (ActivityNotFoundException e) {
            // 没有原生相册,调用其它图片来源的应用来选择图片
            innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");//设置图片格式
            startActivityForResult(innerIntent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果是直接从相册获取
        if (resultCode == RESULT_OK) {
            // Only request code 2 is handled; other successful results go straight to super.
            switch (requestCode) {
                case 2:
                    // A missing Intent or URI sends message 1, which shows the failure tip and
                    // restarts the preview.
                    if (data == null || data.getData() == null) {
                        this.mHandler.sendEmptyMessage(1);
                        break;
                    }

                    final String strImgPath = BitmapUtils.uri2FilePath(this, data.getData());
                    if (TextUtils.isEmpty(strImgPath)) {
                        this.mHandler.sendEmptyMessage(1);
                        return;
                    }
                    // Resets the buttons to capture state before the gallery image is processed.
                    onReload();

                    // The work is posted to mHandler, so it runs after this callback returns.
                    // Unlike the camera path it calls uploadImg directly, with no submit step.
                    this.mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // IMG_SIZE must parse as an int, or NumberFormatException is thrown;
                            // it is the size argument for compression.
                            final int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                            Bitmap bitmap = PictureUtils.getSmallBitmap(strImgPath, 800, 480);
                            base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
                            photoFilePath = PictureUtils.qualityCompressAndSaveBitmap(bitmap, imgSize, PATH, filename);
                            uploadImg();
                        }
                    });
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            Common.tips(this, "请选择照片或者拍照");
            finish();
        } else {
            Common.tips(this, "请选择照片或者拍照");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onTakePhoto() {
        // Stays disabled until onRefreshViewState re-enables it, so a second takePicture cannot
        // start while one is pending.
        this.takePhoto.setEnabled(false);
        this.photoView.takePicture();
    }

    /**
     * Returns the screen to capture state: bottom bar shown, scan line hidden, left button
     * labelled 取消 with tag "cancel" so it closes, and submit hidden.
     */
    private void onRefreshViewState() {
        this.bottomLay.setVisibility(View.VISIBLE);
        this.mQrLineView.setVisibility(View.GONE);
        this.takePhoto.setVisibility(View.VISIBLE);
        this.reload.setVisibility(View.VISIBLE);
        this.reload.setText("取消");    //reload按钮文字
        this.reload.setTag("cancel");
        this.notice.setVisibility(View.GONE);
        this.submitPhoto.setVisibility(View.GONE);
        this.takePhoto.setEnabled(true);
    }

    private void onReload() {
        this.photoView.startPreView();
        onRefreshViewState();
    }

    /**
     * Both paths reach here only after photoFilePath has been set from the compress-and-save
     * result. An empty path means saving failed, so the user goes back to the preview.
     */
    private void uploadImg() {
        // 如果路径不为空则进行上传和提交操作
        if (TextUtils.isEmpty(this.photoFilePath)){
            Common.tips(this, "图片路径异常!");
            onReload();
            return;
        }

        HashMap<String, String> formParams = transformer.createParameterMap();
        formParams.put("image_type", "otherimg");
        formParams.put("filePath", this.photoFilePath);
        formParams.put("fileUploadUrl",transformer.getUrl());
        formParams.put("filePath", this.photoFilePath);
        formParams.put("fileUploadKey", transformer.getFileUploadKey());
        formParams.put("fileName", this.filename);

        // Sends the form map through FileUploadHelper; the callbacks below drive the progress
        // dialog and what happens next.
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(formParams, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {  //显示圈圈
                HeadShotActivity.this.setLockTips("影像上传中，请稍后...");
                HeadShotActivity.this.showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {    //隐藏圈圈
                HeadShotActivity.this.dismissProgress();
                Common.tips(HeadShotActivity.this, "网络异常了，请重试！");
                onReload();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // Success means error_no equals "0"; secret and filepath are then read from the
                // first element of results.
                FileUploadResponse fileUploadResponse = gson.fromJson(response, FileUploadResponse.class);
                String error_no = fileUploadResponse.getError_no();
                String error_info = fileUploadResponse.getError_info();
                if (error_no.equals("0")) {
                    FileUploadResponse fileUploadResponse2 = fileUploadResponse.getResults().get(0);
                    String secret = fileUploadResponse2.getSecret();
                    String filepath = fileUploadResponse2.getFilepath();

                    JSONObject json = new JSONObject();
                    try {
                        json.put("secret", secret);
                        json.put("filepath", filepath);
                        json.put("base64", base64Str);
                        // The progress dialog is left open on success; postSendH5Message shows a
                        // new tip and closes it after the delay.
                        postSendH5Message(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a server-side failure the progress is dismissed, the scan-line animation
                    // stopped, the server's error_info shown and the preview restarted.
                    HeadShotActivity.this.dismissProgress();
                    HeadShotActivity.this.mQrLineView.clearAnimation();
                    Common.tips(HeadShotActivity.this, error_info);
                    onReload();
                }
            }
        });
    }

    /**
     * 发送影像信息提交H5处理业务逻辑
     */
    private void postSendH5Message(JSONObject info) {
        // Sends the JSON to the module named by transformer under FUNCTION_60050. After 1888 ms on
        // the framework handler it dismisses the progress and finishes the activity, whatever the
        // outcome of the message.
        setLockTips("影像资料上传完成,数据提交中...");
        showProgress();

        AppMessage sendMsg = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, info);
        MessageManager.getInstance(this).sendMessage(sendMsg);
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //关闭等待框
                HeadShotActivity.this.dismissProgress();
                HeadShotActivity.this.finish();
            }
        }, 1888);
    }

    /**
     * What 0 follows a successful capture: it switches to review, with the left button reading 重拍
     * and tagged "reload", submit shown and take hidden. What 1 is any capture or pick failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:	//重新刷新布局
                    reload.setTag("reload");
                    reload.setText("重拍");
                    submitPhoto.setVisibility(View.VISIBLE);
                    takePhoto.setVisibility(View.GONE);
                    break;
                case 1: //获取失败，重新预览
                    Common.tips(HeadShotActivity.this, "获取大头照失败,请重试!");
                    onReload();
                    break;
                default:
                    break;
            }
        }
    };

    //返回键拦截事件处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes, which also closes the camera, and is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    //结束界面时优先关闭相机预览
    @Override
    public void finish() {
        // Closes the camera preview before the activity goes away; each finish path passes through
        // here.
        this.photoView.close();
        super.finish();
    }

    @Override
    protected void onRestart() {
        // onStop closed the camera, so it is reopened here, and the screen is reset to capture
        // state, dropping any capture left under review.
        this.photoView.open(OpenPhotoView.FRONT_CAMERA);
        onRefreshViewState();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        this.photoView.close();
        super.onStop();
    }

//###################回调接口实现####################
    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        // Null JPEG data goes to the failure path (message 1) instead of decoding.
        if (data == null) {
            this.mHandler.sendEmptyMessage(1);
            return;
        }
        // Decoding, base64 encoding and saving run in a posted Runnable. Message 0 then only shows
        // the submit button; uploading waits for the user to click submit.
        this.mHandler.post(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = solvePhotoRotation(data);
                final int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
                photoFilePath = PictureUtils.qualityCompressAndSaveBitmap(bitmap, imgSize, PATH, filename);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    // 获取图片并旋转至正确展示
    private Bitmap solvePhotoRotation(byte[] data) {
        Bitmap bitmap1 = PictureUtils.getSmallBitmap(data, 800, 480);

        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the orientation of camera id 0 and uses it as the rotation angle for the capture.
        Camera.getCameraInfo(0, info);
        return rotateBitmapByDegree(bitmap1, info.orientation);
    }

    // 横向图片镜像并旋转，竖向图片直接复制
    public Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {

        Bitmap returnBm = null;
        // A portrait bitmap (width < height) is copied unchanged. Otherwise it is mirrored
        // horizontally, then rotated: a 640x480 bitmap with degree 90 becomes 480x640.
        if (bm.getWidth() < bm.getHeight()) {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
        } else {
            // 生成水平镜像并按旋转角度旋转的矩阵

            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            matrix.postRotate(degree);
            try {
                // 将原始图片按照矩阵进行变换，并得到新的图片
                returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can return the source bitmap itself, so the source is recycled only when a
        // different bitmap was produced; otherwise the returned bitmap would be recycled.
        if (bm != returnBm) {
            bm.recycle();
        }

        return returnBm;
    }
}
