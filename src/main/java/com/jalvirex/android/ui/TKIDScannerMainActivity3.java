/*
 * Runs a scan of one or two ID-card sides, saves each capture as a JPEG, uploads it and merges the
 * recognised fields into one JSON object that is sent as an app message once every requested side
 * is done. Control flows from onCreate through startScanner and openDetecte into the IDCardManager
 * recognizer, whose callback onRecSuccess saves the image and calls uploadImg. The upload response
 * goes to onUploadSuccess directly or through onOCRResult, which either restarts the scanner for
 * the next side or calls postMessageToH5 and closes. All steps share currentImageIndex,
 * image_types, idJsonObj, filePath, base64Str and isAutoMode, and image_types must be filled by
 * initData before openDetecte indexes it.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.PictureUtils;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 身份证识别
 *              自定义的一个识别界面，你可以通过IDCardManager修改界面
 * </pre>
 */
public class TKIDScannerMainActivity3 extends OpenAcBaseActivity implements IDCardManager.IDCallBack {
    private static final int REQ_CODE_CAPTURE = 100;
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";
    /**
     * Path of the most recently saved JPEG; set by displayPhoto, set to null when the recognizer
     * gives no card image, and checked by uploadImg before uploading. Being static, it is shared
     * by every instance of this activity.
     */
    private static String filePath;
    /**
     * Count of sides captured so far. onRecSuccess increments it before uploading, so
     * image_types[currentImageIndex - 1] is the side just captured and
     * image_types[currentImageIndex] is the next side to scan.
     */
    private int currentImageIndex = 0;
    /**
     * True when the recognizer returned a result; it decides the is_ocr flag sent with the upload
     * and whether the response goes through onOCRResult.
     */
    private boolean isAutoMode = true;
    /**
     * Side codes split from img_type; its length is the number of sides to capture.
     */
    private String[] image_types;
    private EXIDCardResult result;
    private View customView;
    private ImageView image;
    /**
     * Data URI of the latest saved photo, copied into frontBase64 or backBase64.
     */
    String base64Str = null;
    /**
     * Accumulates fields from every side across uploads and is the payload sent by
     * postMessageToH5.
     */
    private JSONObject idJsonObj = new JSONObject();
    private Handler mHandler = new Handler();
    private PhotoViewAttacher mAttacher;
    private String photo_image_path;
    /**
     * Directory that displayPhoto saves images into, built in initData.
     */
    private String PATH;
    /**
     * Side flag passed to recognizeWithSide, recomputed before each scan.
     */
    private boolean font = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineManager.getInstance().initEngine(this);
        IDCardManager.getInstance().setView(null);
        IDCardManager.getInstance().setUseLog(false);
        // Only a fresh launch starts scanning, so a recreated activity does not open a second
        // recognizer session.
        if (savedInstanceState == null) { // 检查全新启动
            startScanner();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view2;
    }

    private void startScanner() {
        openDetecte(customView);
    }

    private String img_type;

    /**
     * Splits the comma list into side codes: "4,5" gives two sides and "4" gives one. A list with
     * more than two codes, such as "4,5,4", shows an error toast and closes; so does "," because
     * split drops trailing empty strings and returns an empty array.
     */
    private void dispatchImageType(String img_type) {
        image_types = img_type.split(",");
        if (image_types.length <= 0 || image_types.length > 2) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initViews() {
        setLockTips("正在上传身份证照片,请稍后...");
    }

    @Override
    protected void initData() {
        super.initData();
        // The save directory is the first external storage path with the configured
        // VIDEO_SAVE_PATH suffix appended.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        try {
            if (transformer != null) {
                img_type = transformer.getImgType();
                MyLogger.e("asos", "img_type == " + img_type);
            } else {
                Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
        }
        dispatchImageType(img_type);
        // Copies the cookies the WebView holds for the upload URL into the upload helper, so the
        // upload request carries the same session cookies.
        FileUploadHelper.getInstance(this).syncCookies(WebViewCompat.getWebViewCookie(transformer.getUrl(), this), transformer.getUrl());// 同步Cookie
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultString) {
        super.onActivityResult(requestCode, resultCode, resultString);
        // Only a successful result for request code 666 closes this screen; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 666) {
            finish();
        }
    }

    /**
     * Builds the upload parameters from transformer, labels the side and the OCR mode, and posts
     * the saved file. The callbacks either store the result and continue the flow, or show a tip
     * and close on any failure.
     */
    private void uploadImg() {
        if (TextUtils.isEmpty(filePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }
        HashMap<String, String> keyValues = transformer.createParameterMap();
        // Only "4" is labelled as the front image; every other code is sent as the back image.
        if (image_types[currentImageIndex - 1].equals("4")) {//正面
            keyValues.put("image_type", "idfrontimg");
        } else {//反面
            keyValues.put("image_type", "idbackimg");
        }
        // "0" is sent when on-device recognition already filled the fields; "1" is sent on the
        // fallback path, whose response onOCRResult then reads the card fields from.
        if (isAutoMode) {
            keyValues.put("is_ocr", "0");
        } else {
            keyValues.put("is_ocr", "1");
        }
        MyLogger.e("asos", image_types[currentImageIndex - 1]);

        keyValues.put("filePath", filePath);// 文件路径
        keyValues.put("fileUploadUrl", transformer.getUrl());// 文件上传路径
        keyValues.put("filePath", filePath);// 文件路径
        keyValues.put("fileUploadKey", transformer.getFileUploadKey()); // 文件上传标志
        keyValues.put("fileName", filePath); // 文件名称
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(keyValues, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgress();
                Common.tips(TKIDScannerMainActivity3.this, "网络异常了，请重试！");
                finish();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    MyLogger.e("asos", resultObj.toString());
                    // A response without error_no defaults to "-1" and so takes the failure branch
                    // with its error_info or the default message.
                    String errorNo = resultObj.optString("error_no", "-1");
                    String errorInfo = resultObj.optString("error_info", "上传照片失败");
                    if (errorNo.equals("0")) {
                        JSONObject dataobj = resultObj.getJSONArray("results").getJSONObject(0);
                        IdentityCard card = new Gson().fromJson(dataobj.toString(), IdentityCard.class);
                        String filepath = card.getFilepath();
                        String secret = card.getSecret();
                        // In auto mode only the server file path and secret are stored, because
                        // the card fields were already taken from the recognizer result.
                        if (isAutoMode) {
                            if (image_types[currentImageIndex - 1].equals("4")) {
                                idJsonObj.put("frontFilePath", filepath);
                                idJsonObj.put("frontSecret", secret);
                            } else if (image_types[currentImageIndex - 1].equals("5")) {
                                idJsonObj.put("backFilePath", card.getFilepath());
                                idJsonObj.put("backSecret", card.getSecret());
                            }
                            onUploadSuccess();
                        } else {
                            // The whole response is passed on as text and parsed again by
                            // onOCRResult.
                            onOCRResult(resultObj.toString());
                        }
                    } else {
                        dismissProgress();
                        Common.tips(TKIDScannerMainActivity3.this, errorInfo);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    Common.tips(TKIDScannerMainActivity3.this, "上传照片失败");
                    finish();
                }
            }
        });
    }

    /**
     * Copies the server-recognised fields for the side just captured into idJsonObj and then
     * continues through onUploadSuccess. When error_no is not "0" it shows the server message and
     * rescans the same side. A JSONException is only printed.
     */
    private void onOCRResult(String ocrMsg) {
        Gson gson = new Gson();
        if (image_types[currentImageIndex - 1].equals("4")) {//正面
            try {
                JSONObject resultObj = new JSONObject(ocrMsg);

                String errorNo = resultObj.getString("error_no");
                String errorInfo = resultObj.getString("error_info");
                if ("0".equals(errorNo)) {
                    JSONArray dataArr = resultObj.getJSONArray("results");
                    JSONObject dataobj = dataArr.getJSONObject(0);
                    IdentityCard card = gson.fromJson(dataobj.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", card.getIdno());
                    idJsonObj.put("custName", card.getCustname());
                    idJsonObj.put("native", card.getNativeAdress());
                    idJsonObj.put("birthday", card.getBirthday());
                    idJsonObj.put("ethnicName", card.getEthnicname());//民族
                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", card.getFilepath());
                    idJsonObj.put("frontSecret", card.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(TKIDScannerMainActivity3.this, errorInfo);
                    // Stepping back makes openDetecte pick the failed side again; for "4,5" a
                    // failed front moves the index from 1 to 0, so "4" is scanned again.
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (image_types[currentImageIndex - 1].equals("5")) {//反面
            try {
                JSONObject resultObj = new JSONObject(ocrMsg);
                String errorNo = resultObj.getString("error_no");
                String errorInfo = resultObj.getString("error_info");
                if ("0".equals(errorNo)) {
                    JSONArray dataArr = resultObj.getJSONArray("results");
                    JSONObject dataobj = dataArr.getJSONObject(0);
                    IdentityCard card = gson.fromJson(dataobj.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", card.getPoliceorg());
                    idJsonObj.put("idbeginDate", card.getIdbegindate());
                    idJsonObj.put("idendDate", card.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", card.getFilepath());
                    idJsonObj.put("backSecret", card.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(TKIDScannerMainActivity3.this, errorInfo);
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes once the index reaches the number of sides; otherwise it restarts the scanner after
     * 666 ms. For "4,5" the front leaves the index at 1, which is below 2, so the back is scanned;
     * after the back it is 2 and the data is posted.
     */
    private void onUploadSuccess() {
        setLockTips("身份证上传成功");
        if (currentImageIndex >= image_types.length) {
            postMessageToH5();
        } else {
            JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    startScanner();
                }
            }, 666);
        }
    }

    private void postMessageToH5() {
        // Sends the accumulated idJsonObj as message 60050 to the module named by transformer.
        AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);
        // Closing is delayed by 1666 ms after the message is sent, and the progress dialog is
        // dismissed at the same moment.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                TKIDScannerMainActivity3.this.finish();
            }
        }, 1666);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the closing transition for every path that calls finish.
        overridePendingTransition(0, 0);
    }

    /**
     * 保存拍照结果并生成 base64 字符串信息返回
     */
    private String displayPhoto(Bitmap photo, boolean isAutoCapture) {
        // Only the fallback capture is cropped, to the region from 14.5% of the width and 12.3% of
        // the height, 72.8% wide and 76.4% high. For a 500x500 bitmap this gives x=72, y=61,
        // width=364 and height=382, which ends at 436 and 443 and stays inside the bitmap.
        if (isAutoCapture) {
            int w = photo.getWidth();
            int h = photo.getHeight();
            int x = (int) (w * 0.145);
            int y = (int) (h * 0.123);
            int width = (int) (w * 0.728);
            int height = (int) (h * 0.764);

            photo = Bitmap.createBitmap(photo, x, y, width, height);

            MyLogger.e("asos", "corners  [ " + x + ", " + y + ", " + width + ", " + height + "]");
        }
        // The file is named after the user id and the side code, for example <userId>_4.jpg, so a
        // rescan of the same side reuses the same name.
        filePath = PictureUtils.saveBitmap(this, photo, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        // The Base64 string is encoded from the bitmap reloaded from the saved file, not from the
        // in-memory bitmap.
        return "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(PictureUtils.loadBitmapWithFile(filePath));
    }

    /**
     * Converts "yyyyMMdd" to "yyyy-MM-dd", for example "20200131" becomes "2020-01-31"; input that
     * cannot be parsed returns an empty string.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = sdf1.parse(date);
            return sdf.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            return true;
        }
    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
        }

        @Override
        public void onOutsidePhotoTap() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine that onCreate initialised.
        EngineManager.getInstance().finishEngine();
    }

    @Override
    public void onCameraDenied() {

    }

    public void openDetecte(View view) {
        // Without camera permission it shows a tip and closes instead of asking for the
        // permission.
        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            // True when the side to scan next is "4", so "4,5" scans the front first.
            font = "4".equals(image_types[currentImageIndex]) ? true : false;
            IDCardManager.getInstance().setView(null);
            IDCardManager.getInstance().setScanMode(2, 30);
            IDCardManager.getInstance().setShowLogo(false);
            IDCardManager.getInstance().setShowPhoto(false);
            IDCardManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            IDCardManager.getInstance().setAutoFlash(true);
            // Starts recognition with this activity as both the context and the callback; results
            // arrive in onRecSuccess, onRecCanceled or onRecFailed.
            IDCardManager.getInstance().recognizeWithSide(this, this, font);
        } else {
            Common.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    public void back(View v) {
        finish();
    }


    /**
     * A non-null result is the auto path: its standard card image is saved unchanged and its
     * fields are copied into idJsonObj. A null result is the fallback path, which takes the raw
     * capture bytes from ImageState, shrinks and crops them, and lets the server recognise them.
     * Both paths stop recognition and upload.
     */
    @Override
    public void onRecSuccess(int side, EXIDCardResult result) {
        this.result = result;
        if (this.result != null) {
            isAutoMode = true;
            Bitmap newBitmap = this.result.stdCardIm;
            try {
                // The index is increased before saving, so displayPhoto and uploadImg both name
                // the side by currentImageIndex - 1.
                currentImageIndex++;
                if (newBitmap != null) {
                    MyLogger.e("asos", "newBitmap != null");

                    base64Str = displayPhoto(newBitmap, false);

                } else {

                    MyLogger.e("asos", "newBitmap == null");
                    // A null path makes uploadImg show a tip and close instead of uploading.
                    filePath = null;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fields written here follow result.type, while uploadImg labels the image from
            // image_types.
            if (this.result.type == 1) { // 正面

                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4");
                    idJsonObj.put("idNo", this.result.cardnum);
                    idJsonObj.put("custName", this.result.name);
                    idJsonObj.put("native", this.result.address);
                    idJsonObj.put("birthday", this.result.birth);
                    idJsonObj.put("ethnicName", this.result.nation);
                    idJsonObj.put("userSex", this.result.sex);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else { //反面

                // The validity text is split on "-": "20200101-20300101" gives the dates
                // 2020-01-01 and 2030-01-01, "20200101-长期" keeps "长期" as the end, and text with no
                // dash gives an empty end date.
                String[] split = this.result.validdate.split("-");
                try {
                    idJsonObj.put("img_type", "5");
                    idJsonObj.put("policeOrg", this.result.office);
                    String begin = formatDate(split[0]);
                    String validDate = split.length < 2 ? "" : "长期".equals(split[1]) ? split[1] : formatDate(split[1]);
                    idJsonObj.put("idbeginDate", begin);
                    idJsonObj.put("idendDate", validDate);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no recognizer result, the upload is flagged for server-side OCR.
            isAutoMode = false;
            currentImageIndex++;
            base64Str = displayPhoto(PictureUtils.getSmallBitmap(ImageState.getImageState().getImageBytes(), 500, 500), true);
        }
        // Recognition is stopped before the upload starts; startScanner starts it again for the
        // next side.
        IDCardManager.getInstance().stopRecognize();
        uploadImg();
    }

    @Override
    public void onRecCanceled(int side) {
        finish();
    }

    @Override
    public void onRecFailed(int side, Bitmap photo) {
        // The failed photo is not used; the screen shows a tip and closes.
        Common.tips(this, "识别失败");
        IDCardManager.getInstance().stopRecognize();
        finish();
    }

}
