/*
 * Lets the user pick an ID card photo from the gallery, recognizes it and reports the result to a
 * web module. onCreate opens the picker; onActivityResult loads a reduced bitmap and hands it to
 * recognizePhoto, which fills IDJsonObj with the recognized fields only when the card side matches
 * currentImageType ("4" front, "5" back). uploadImg then sends the saved photo file, and on
 * success postSendH5Message sends IDJsonObj as an AppMessage. initData must run before recognition
 * and upload, because it sets mHelper, PATH, filename and currentImageType. Every failure shows a
 * tip and finishes the activity.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.accountdyqh.R;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityPhotoActivity2 extends OpenAcBaseActivity {
    /**
     * Expected card side: "4" means the portrait side and "5" the emblem side. It defaults to "4"
     * until dispatchImageType overwrites it from the transformer's image type.
     */
    private String currentImageType = "4";
    private String PATH;// 图片存储路径
    private Bitmap photo;
    private String filename;
    /**
     * Builds up across recognition and upload: the recognized fields first, then the uploaded file
     * path and secret, before it is sent whole as the message payload.
     */
    private JSONObject IDJsonObj = new JSONObject();
    /**
     * Static, so the value outlives a single instance; onDestroy clears base64Str so a later
     * instance starts without an old image.
     */
    protected static String base64Str, img_type;
    private String photoFilePath;
    private FileUploadHelper mHelper;


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the creating thread,
     * normally the main thread. what 0 stores a saved file path; what 1 shows the "pick again"
     * tip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    photoFilePath = (String) msg.obj;
                }
                break;
                case 1: {
                    Common.tips(IdentityPhotoActivity2.this, "获取图片失败,请重新从相册选择");
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.e("IdentityPhotoActivity onCreate");
        EngineManager.getInstance().initEngine(this);
        // Request code 2 is the only one onActivityResult handles. If no app answers ACTION_PICK,
        // a generic GET_CONTENT chooser for images is tried instead.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
            i1.setType("image/*");
            startActivityForResult(i1, 2);
        }
    }


    protected void findViews() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_identity_photo3;
    }

    private void dispatchImageType(String imageType) {
        // Only the first comma-separated token counts, so "4,5" gives "4" and filename
        // "<userId>_4.jpg". The argument must be non-null.
        currentImageType = imageType.split(",")[0];
        filename = transformer.getUserId() + "_" + currentImageType + ".jpg";
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        super.initData();
        // Without a transformer there is no URL, user id or image type for the later steps, so the
        // activity stops here.
        if (null == transformer) {
            Common.tips(this, "数据异常");
            finish();
            return;
        }
        mHelper = FileUploadHelper.getInstance(this);
        // Copies the WebView cookies for the upload URL into the upload helper, so the upload
        // carries the same session as the web page.
        mHelper.syncCookies(Common.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());
        // The save directory is the first external storage path joined with the configured
        // VIDEO_SAVE_PATH value.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + (ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH"));
        img_type = transformer.getImgType();
        dispatchImageType(img_type);
    }


    private void recognizePhoto() {
        if (photo == null) return;
        IDCardManager
                .getInstance().recPhoto(photo, new IDCardManager.PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult bmpPhotoId) {
                dismissProgress();
                if (null != bmpPhotoId) {
                    // stdCardIm, the recognizer's standardized card image, becomes the data-URI
                    // base64 string. The downsampled source photo is what gets saved to
                    // PATH/filename, and its path replaces photoFilePath for the upload. If
                    // stdCardIm is null, neither value is updated.
                    Bitmap newBitmap = bmpPhotoId.stdCardIm;
                    try {
                        if (null != newBitmap) {
                            MyLogger.e("asos", "newBitmap != null");
                            base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(newBitmap);
                            photoFilePath = PictureUtils.saveBitmap(IdentityPhotoActivity2.this, photo, PATH, filename);
                        } else {
                            MyLogger.e("asos", "newBitmap == null");
                        }
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();
                        finish();
                        IDCardManager.getInstance().stopRecognize();
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        finish();
                        IDCardManager.getInstance().stopRecognize();
                        return;
                    }
                    // 1: 头像面, 2: 国徽面
                    if (bmpPhotoId.type == 1) {
                        // A portrait side only counts when the portrait side was requested. The
                        // other side asks the user for the emblem side and closes the activity.
                        if ("4".equals(currentImageType)) {// 前面
                            try {
                                IDJsonObj.put("errorNo", "0");
                                IDJsonObj.put("img_type", "4");
                                IDJsonObj.put("idNo", bmpPhotoId.cardnum);
                                IDJsonObj.put("custName", bmpPhotoId.name);
                                IDJsonObj.put("native", bmpPhotoId.address);
                                IDJsonObj.put("birthday", bmpPhotoId.birth);
                                IDJsonObj.put("ethnicName", bmpPhotoId.nation);
                                IDJsonObj.put("userSex", bmpPhotoId.sex);
                                IDJsonObj.put("frontBase64", base64Str);
                                uploadImg();// 文件上传
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        } else {
                            Common.tips(IdentityPhotoActivity2.this, "请上传身份证国徽面");
                            finish();
                        }
                    } else if (bmpPhotoId.type == 2) {
                        if ("5".equals(currentImageType)) {// 后面
                            String dateStr = bmpPhotoId.validdate;
                            try {
                                // validdate holds two yyyyMMdd dates joined by "-". For example
                                // "20150101-20350101" gives idbeginDate "2015-01-01" and idendDate
                                // "2035-01-01". Without a "-", arrStr[1] throws, and the catch
                                // below reports a failed recognition.
                                String[] arrStr = dateStr.split("-");
                                IDJsonObj.put("img_type", "5");
                                IDJsonObj.put("policeOrg", bmpPhotoId.office);
                                String idbeginDate = formatDate(arrStr[0]);
                                String idendDate = formatDate(arrStr[1]);
                                IDJsonObj.put("idbeginDate", idbeginDate);
                                IDJsonObj.put("idendDate", idendDate);
                                IDJsonObj.put("backBase64", base64Str);
                                uploadImg();// 文件上传
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        } else {
                            Common.tips(IdentityPhotoActivity2.this, "请上传身份证头像面");
                            finish();
                        }
                    } else {
                        Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                        finish();
                    }
                }
                IDCardManager.getInstance().stopRecognize();
            }

            /**
             * 识别失败
             */
            public void onPhotoRecFailed(final Bitmap bmpUnDetected) {
                dismissProgress();
                Common.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                finish();
            }
        });
    }

    /**
     * Changes yyyyMMdd to yyyy-MM-dd, so "20350101" becomes "2035-01-01". Text that cannot be
     * parsed is logged and returns the empty string instead of throwing.
     */
    private String formatDate(String date) {
        String formatDate = "";
        SimpleDateFormat sft = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sft2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sft.parse(date);
            formatDate = sft2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    private void uploadImg() {
        // The upload needs a local file; photoFilePath is set from the gallery URI and then
        // replaced by the saved copy.
        if(TextUtils.isEmpty(photoFilePath)){
            Common.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }
        //传递参数用到的map
        HashMap<String, String> map = transformer.createParameterMap();

        // Any type other than "4" is uploaded as the back image.
        if (currentImageType.equals("4")) {
            map.put("image_type", "idfrontimg");
        } else {
            map.put("image_type","idbackimg");
        }
        map.put("fileUploadUrl", transformer.getUrl());
        map.put("filePath", photoFilePath);
        map.put("fileUploadKey", transformer.getFileUploadKey());
        map.put("fileName", filename);
        mHelper.doFileUploadWithOkHttp(map, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgress();
                Common.tips(IdentityPhotoActivity2.this, "网络异常了，请重试！");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String jsonString, int i) {
                dismissProgress();
                try {
                    JSONObject result = new JSONObject(jsonString);
                    MyLogger.e("asos", result.toString());
                    // A missing error_no counts as "-1", that is failure, and a missing error_info
                    // falls back to a generic upload-failed message.
                    String error_no = result.optString("error_no", "-1");
                    String error_info = result.optString("error_info", "上传照片失败");
                    if (error_no.equals("0")) {
                        // A successful response must hold a non-empty "results" array. Its first
                        // object supplies the stored file path and secret.
                        JSONObject temp = result.getJSONArray("results").getJSONObject(0);
                        IdentityCard card = new Gson().fromJson(temp.toString(), IdentityCard.class);
                        String filePath = card.getFilepath();
                        String filesecret = card.getSecret();
                        // Only the path and secret of the side being uploaded are added, so each
                        // run of this activity reports one side.
                        if ("4".equals(currentImageType)) {
                            IDJsonObj.put("frontFilePath", filePath);
                            IDJsonObj.put("frontSecret", filesecret);
                        } else if ("5".equals(currentImageType)) {
                            IDJsonObj.put("backFilePath", card.getFilepath());
                            IDJsonObj.put("backSecret", card.getSecret());
                        }
                        postSendH5Message();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dismissProgress();
                        Common.tips(IdentityPhotoActivity2.this, error_info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response or a missing "results" array ends up here and closes
                    // the activity without a tip.
                    finish();
                }
            }
        });
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2:
                    // The picked URI is turned into a file path first. An empty path, a null
                    // bitmap or a null intent each send message 1, so the user sees the "pick
                    // again" tip.
                    if (null != data && null != data.getData()) {
                        setLockTips("正在识别中...");
                        showProgress();
                        photoFilePath = BitmapUtils.uri2FilePath(this, data.getData());
                        if (TextUtils.isEmpty(photoFilePath)) {
                            mHandler.sendEmptyMessage(1);
                            dismissProgress();
                            return;
                        }
                        try {
                            // Asks for a garbage collection before decoding, to free memory for
                            // the new bitmap. PictureUtils.getSmallBitmap gets 800 and 480 as its
                            // size arguments.
                            System.gc();
                            photo = PictureUtils.getSmallBitmap(photoFilePath, 800, 480);
                            if (photo == null) {
                                mHandler.sendEmptyMessage(1);
                                dismissProgress();
                                return;
                            }
                            recognizePhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgress();
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存图片
     */
    public String saveBitmapToSDCard(Bitmap bitmap, String filePath) {

        try {
            FileOutputStream fio = new FileOutputStream(filePath);
            if (fio != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fio);
                fio.close();
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap displayPhoto(Bitmap bmpCorrected) {
        int imgHeight = bmpCorrected.getHeight();
        int imgWidth = bmpCorrected.getWidth();
        // Crop origin is a fixed fraction of each side; for a 1000x600 bitmap startX is 134 and
        // startY is 81 after int truncation.
        final int startX = (int) (imgWidth * 0.134);
        final int endX = (int) (imgWidth * 0.699);

        final int startY = (int) (imgHeight * 0.136);
        final int endY = (int) (imgHeight * 0.764);

        final int width = endX;
        final int height = endY;

        bmpCorrected = Bitmap.createBitmap(bmpCorrected, startX, startY, width, height);
        return bmpCorrected;
    }


    /**
     * Saves on the handler's thread and reports back through the same handler: what 0 with the
     * path on success, what 1 when saving gave an empty path.
     */
    private void postStoragePhoto(final Bitmap photo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String filePath = PictureUtils.saveBitmap(IdentityPhotoActivity2.this, photo, PATH, filename);
                if (!TextUtils.isEmpty(filePath)) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = filePath;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        MyLogger.e("camera activity onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        MyLogger.e("camera activity onStop");
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        MyLogger.e("IdentityPhotoActivity activity onDestroy");
        super.onDestroy();
        dismissProgress();
        // Clears the shared static image string once this instance is gone.
        base64Str = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit transition animation for every finish call, including
        // the ones in the callbacks.
        overridePendingTransition(0, 0);
    }

    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
        // The message carries the whole IDJsonObj to the module named by the transformer under
        // function code FUNCTION_60050.
        AppMessage appMessage = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, IDJsonObj);
        MessageManager.getInstance(IdentityPhotoActivity2.this).sendMessage(appMessage);
        // The progress text stays up for 1888 ms on the framework handler before it is dismissed
        // and finish is called.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_OK is reported even when the user leaves with the back button.
        setResult(RESULT_OK);
        finish();
    }
}
