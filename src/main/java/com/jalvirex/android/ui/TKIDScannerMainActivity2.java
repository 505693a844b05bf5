/*
 * Runs an ID-card capture and upload flow for each side listed in a comma-separated image type,
 * where "4" marks the front and "5" the back. For each side it opens the recognition engine's
 * scanner view and receives either a recognized card or a raw captured photo in onCardDetected. It
 * then saves the image locally and uploads it through FileUploadHelper. currentImageIndex is
 * shared state: it is incremented when an image arrives, so later steps read
 * image_types[currentImageIndex - 1] as the side just captured, and decremented when server OCR
 * fails so that side is scanned again. idJsonObj collects fields, base64 images, file paths and
 * secrets across sides; once every side is done it is sent as an app message and the activity
 * finishes.
 */
package com.jalvirex.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.PictureUtils;
import com.jalvirex.android.widget.IDCardCustomView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.WebViewCompat;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.activitys.IdentityTakePhotoActivity2;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import dalravex.engine.EngineManager;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动扫描身份证图片并上传
 */
public class TKIDScannerMainActivity2 extends OpenAcBaseActivity implements ViewEvent {

    /**
     * OCR App Key
     */
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";

    private static final int REQ_CODE_CAPTURE = 100;

    /**
     * 正面/反面文件上传
     */
    private String[] image_types;
    /**
     * 当前图片序列
     */
    private int currentImageIndex = 0;
    /**
     * Raw comma-separated side list taken from the transformer, for example "4,5", which
     * dispatchImageType splits into image_types.
     */
    private String img_type;
    /**
     * Directory for saved captures, built in initData from the first external storage path plus
     * the configured VIDEO_SAVE_PATH value.
     */
    private String PATH;
    /**
     * Path of the most recently saved capture; displayPhoto sets it, onCardDetected nulls it when
     * the engine supplies no bitmap, and uploadImg stops when it is empty; being static, it is
     * shared by every instance.
     */
    private static String filePath;
    /**
     * 是否为自动抓取, true:是,抓取身份证信息  false，上传拍的照片
     */
    private boolean isAutoMode = true;
    /**
     * Data-URI string of the last saved capture, stored in idJsonObj as frontBase64 or backBase64
     * depending on the side.
     */
    String base64Str = null;
    private EXIDCardResult result;
    private PhotoViewAttacher mAttacher;
    private Button back;
    private IDCardCustomView viewFrame;
    private CheckBox cb_flash_id;
    private Button btn_photo_id;
    private Button btn_take_photo_id;
    private String photo_image_path;//照片路径
    private View customView;
    /**
     * Accumulates results for all sides and is sent whole to the web module by postMessageToH5, so
     * values from the front survive while the back is processed.
     */
    private JSONObject idJsonObj = new JSONObject();
    private Handler mHandler = new Handler();
    private ImageView image;
    /**
     * Side flag handed to recognizeWithSide; openDetecte sets it to true only when the current
     * type is "4".
     */
    private boolean font = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is initialized here and released in onDestroy, so every scanner start in
        // between uses the same engine session.
        EngineManager.getInstance().initEngine(this);
        // Starts scanning only on a fresh launch; on recreation, onRestoreInstanceState restarts
        // it through the flag written in onSaveInstanceState.
        if (savedInstanceState == null) {
            startScanner();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is always true, so any recreated instance reopens the camera when its state is
        // restored.
        outState.putBoolean("reOpenCamera", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("reOpenCamera")) {
            startScanner();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view;
    }

    private void startScanner() {
        // A fresh scanner layout is inflated on every call, because this runs again for the next
        // side and after a failed server OCR, and the new view is what openDetecte hands to the
        // engine.
        customView = getLayoutInflater().inflate(R.layout.fxc_kh_id_card_view, null);
        back = (Button) customView.findViewById(R.id.btn_back_id);
        cb_flash_id = (CheckBox) customView.findViewById(R.id.cb_flash_id);
        viewFrame = (IDCardCustomView) customView.findViewById(R.id.customFrame);
        btn_photo_id = (Button) customView.findViewById(R.id.btn_photo_id);
        btn_take_photo_id = (Button) customView.findViewById(R.id.btn_take_photo_id);
        //调用进入扫描界面，前提需要有权限
        openDetecte(customView);
        //打开相册
        btn_photo_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the engine pick an image from the album instead of the live camera.
                IDCardManager.getInstance().openPhoto();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition is stopped before finishing so the engine releases the camera
                // stream.
                IDCardManager.getInstance().stopRecognize();
                finish();
            }
        });
        //打开闪光灯
        cb_flash_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IDCardManager.getInstance().setFlash(isChecked);
            }
        });
        //直接拍照
        btn_take_photo_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TKIDScannerMainActivity2.this, IdentityTakePhotoActivity2.class);
                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                // Manual capture uses request code 666; onActivityResult finishes this screen when
                // that activity returns RESULT_OK.
                startActivityForResult(intent, 666);
            }
        });

    }

    //分解imageType
    private void dispatchImageType(String img_type) {
        /*
		 *  "image_type"；身份证类型："4"：正面      "5"  反面
		 */
        image_types = img_type.split(",");
        // One or two sides are accepted, so "4" gives one upload and "4,5" gives two; a longer
        // list shows an error tip and finishes the activity.
        if (image_types.length <= 0 || image_types.length > 2) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initViews() {
        // The lock tip set here is shown by the progress overlay during uploads.
        setLockTips("正在上传身份证照片,请稍后...");

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        super.initData();
        // Only the first external storage path is used as the base for saved images.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        try {
            //获取参数
            if (transformer != null) {
                img_type = transformer.getImgType();
                MyLogger.e("asos", "img_type == " + img_type);
            } else {
                Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
        }

        // Fills image_types, which openDetecte, uploadImg and onOCRResult all index with
        // currentImageIndex.
        dispatchImageType(img_type);
        //同步cookie
        FileUploadHelper.getInstance(this).syncCookies(WebViewCompat.getWebViewCookie(transformer.getUrl(), this), transformer.getUrl());


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and only for request 666; any other result leaves this screen
        // open.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 666) {
                    finish();
                }
                break;
        }

    }

    /**
     * 上传照片
     */
    private void uploadImg() {
        // Reached when onCardDetected had no bitmap to save or saving yielded no path; the flow
        // ends here rather than uploading.
        if (TextUtils.isEmpty(filePath)) {
            Common.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }

        // The index is reduced by one because onCardDetected increments currentImageIndex before
        // calling this, so the slot just filled is the one that was captured; any type other than
        // "4" is sent as idbackimg.
        HashMap<String, String> parameters = transformer.createParameterMap();
        if (image_types[currentImageIndex - 1].equals("4")) {
            parameters.put("image_type", "idfrontimg");
        } else {
            parameters.put("image_type", "idbackimg");
        }

        // is_ocr is "0" when the engine already extracted the fields locally, and "1" when only a
        // raw photo was captured and the server must run OCR.
        if (isAutoMode) {//是否选择拍照识别，1是   0否
            parameters.put("is_ocr", "0");//自动抓取
        } else {
            parameters.put("is_ocr", "1");//拍照  需要进行ocr识别
        }
        MyLogger.e("asos", image_types[currentImageIndex - 1]);//图片类型
        // The helper receives the local file, the upload URL and the form key from the
        // transformer, along with the transformer's base parameters.
        parameters.put("filePath", filePath);
        parameters.put("fileUploadUrl", transformer.getUrl());
        parameters.put("filePath", filePath);
        parameters.put("fileUploadKey", transformer.getFileUploadKey());
        parameters.put("fileName", filePath);

        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(parameters, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                Common.tips(TKIDScannerMainActivity2.this, "网络异常了，请重试！");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // A missing error_no defaults to "-1", so a response without it is handled as
                    // a failure and its error_info, or the default text, is shown.
                    String error_no = json.optString("error_no", "-1");
                    String error_info = json.optString("error_info", "上传照片失败");
                    if (error_no.equals("0")) {
                        // Only the first entry of results is mapped to IdentityCard to obtain the
                        // stored file path and secret.
                        JSONObject json2 = json.getJSONArray("results").getJSONObject(0);
                        Gson gson = new Gson();
                        IdentityCard obj = gson.fromJson(json2.toString(), IdentityCard.class);
                        String filepath = obj.getFilepath();
                        String secret = obj.getSecret();
                        // In auto mode the recognized fields are already in idJsonObj, so only
                        // path and secret are added; otherwise the full response is handed to
                        // onOCRResult, which parses it again for the recognized fields.
                        if (isAutoMode) {
                            if (image_types[currentImageIndex - 1].equals("4")) {
                                idJsonObj.put("frontFilePath", filepath);
                                idJsonObj.put("frontSecret", secret);
                            } else if (image_types[currentImageIndex - 1].equals("5")) {
                                idJsonObj.put("backFilePath", obj.getFilepath());

                                idJsonObj.put("backSecret", obj.getSecret());
                            }
                            onUploadSuccess();
                        } else {
                            onOCRResult(json.toString());//走ocr识别
                        }
                    } else {
                        dismissProgress();
                        Common.tips(TKIDScannerMainActivity2.this, error_info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    Common.tips(TKIDScannerMainActivity2.this, "上传照片失败");
                    finish();
                }
            }

        });

    }

    /**
     * OCR识别结果返回
     */
    private void onOCRResult(String data) {
        Gson gson = new Gson();
        // Front responses supply personal fields and back responses supply issuing office and
        // validity dates; both record the base64 image, file path and secret.
        if (image_types[currentImageIndex - 1].equals("4")) {
            JSONObject json;
            try {
                json = new JSONObject(data);
                // Unlike uploadImg, these use getString, so a missing key throws and lands in the
                // catch below, which only prints the trace.
                String error_no = json.getString("error_no");
                String error_info = json.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONObject json2 = json.getJSONArray("results").getJSONObject(0);
                    IdentityCard obj = gson.fromJson(json2.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", obj.getIdno());
                    idJsonObj.put("custName", obj.getCustname());
                    idJsonObj.put("native", obj.getNativeAdress());
                    idJsonObj.put("birthday", obj.getBirthday());
                    idJsonObj.put("ethnicName", obj.getEthnicname());
                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", obj.getFilepath());
                    idJsonObj.put("frontSecret", obj.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(this, error_info);//识别失败则重新扫描
                    // Stepping back lets the next onCardDetected increment to the same slot; for
                    // example, a front failing at index 1 drops to 0, and the restarted scanner
                    // reads image_types[0] again.
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (image_types[currentImageIndex - 1].equals("5")) {
            JSONObject json;
            try {
                json = new JSONObject(data);
                String error_no = json.getString("error_no");
                String error_info = json.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONObject json2 = json.getJSONArray("results").getJSONObject(0);
                    IdentityCard obj = gson.fromJson(json2.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", obj.getPoliceorg());
                    idJsonObj.put("idbeginDate", obj.getIdbegindate());
                    idJsonObj.put("idendDate", obj.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", obj.getFilepath());
                    idJsonObj.put("backSecret", obj.getSecret());
                    onUploadSuccess();
                } else {
                    Common.tips(this, error_info);//识别失败则重新扫描
                    currentImageIndex--;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 上传成功
     */
    private void onUploadSuccess() {
        setLockTips("身份证上传成功");
        // With "4,5", the front upload leaves the index at 1, which is below 2, so the scanner
        // reopens; after the back the index is 2, so results go to the web module.
        if (currentImageIndex >= image_types.length) {//所有照片上传完成,通知H5页面
            postMessageToH5();
        } else {
            // The 666 ms delay keeps the success tip visible before the progress overlay is
            // dismissed and the scanner reopens for the next side.
            JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                public void run() {
                    dismissProgress();
                    startScanner();
                }
            }, 666);

        }
    }

    /**
     * 通知H5页面,本地照片上传完成
     */

    private void postMessageToH5() {
        // Message 60050 is addressed to the module named by the transformer and carries every
        // field gathered in idJsonObj.
        AppMessage appMsg = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
        MessageManager.getInstance(this).sendMessage(appMsg);
        // The overlay is kept for 1666 ms after sending before the activity closes.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1666);

    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * 保存照片（必要时按身份证区域裁剪），返回base64图片数据
     */
    private String displayPhoto(Bitmap data, boolean sfz) {
        String bitmapToBase64 = "";
        Bitmap capturePhoto = data;
        // Crops a fixed central region; for a 500x400 bitmap the left edge is 72, the top is 49,
        // the width is 364 and the height is 305, and because 0.145+0.728 and 0.123+0.764 are
        // below 1 the region always fits inside the bitmap.
        if (sfz) {
            int aa = capturePhoto.getWidth();
            int bb = capturePhoto.getHeight();
            int d11 = (int) (aa * 0.145);
            int d22 = (int) (bb * 0.123);
            int d33 = (int) (aa * 0.728);
            int d44 = (int) (bb * 0.764);
            Bitmap capturePhoto22 = Bitmap.createBitmap(capturePhoto, d11, d22, d33, d44);
            MyLogger.e("asos", "corners  " + "[ " + d11 + ", " + d22 + ", " + d33 + ", " + d44 + "]");
            // The file name is the user id plus the side type, so a rescan of the same side reuses
            // the same name.
            filePath = PictureUtils.saveBitmap(this, capturePhoto22, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");

        } else {

            filePath = PictureUtils.saveBitmap(this, capturePhoto, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        }
        // The base64 is made from the file read back from disk, not from the in-memory bitmap, and
        // carries a data-URI prefix.
        bitmapToBase64 = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(PictureUtils.loadBitmapWithFile(filePath));
        return bitmapToBase64;
    }

    /**
     * 内部类图片监听
     */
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
        EngineManager.getInstance().finishEngine();
    }

    @Override
    public void invalideView(int what) {
    }

    /**
     * 进入扫描界面
     */
    public void openDetecte(View view) {
        // Without camera permission the user is told to allow access and the activity closes
        // before any scanning.
        boolean isPermission = (getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (isPermission) {
            //判断身份证正反面，true为正面，false为反面
            if ("4".equals(image_types[currentImageIndex])) {
                font = true;
            } else {
                font = false;
            }
            // The engine draws into customView, the layout inflated most recently by startScanner.
            IDCardManager.getInstance().setView(customView);
            //关闭日志
            IDCardManager.getInstance().setUseLog(false);
            //设置扫描模式
            IDCardManager.getInstance().setScanMode(2, 30);
            //不显示图片
            IDCardManager.getInstance().setShowPhoto(false);
            //设置包名
            IDCardManager.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            //传递监听、扫描类型
            IDCardManager.getInstance().recognizeWithSide(this, this, font);

        } else {
            Common.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }

    }

    public void back(View view) {
        finish();
    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }

    }

    @Override
    public void refreshScanViewByRecoContnueWithSide(boolean isFront) {

    }

    @Override
    public void onCardDetected(Parcelable croppedImage) {
        // The stream is paused first so no further detections arrive while this image is saved and
        // uploaded.
        IDCardManager.getInstance().pauseRecognizeWithStopStream(true);
        result = (EXIDCardResult) croppedImage;
        // A non-null result means the engine recognized the card; null falls back to the raw image
        // bytes held by ImageState, which are then cropped and sent for server OCR.
        if (result != null) {
            isAutoMode = true;
            Bitmap newBitmap = result.stdCardIm;
            try {
                // The increment comes before saving because displayPhoto names the file with
                // image_types[currentImageIndex - 1].
                currentImageIndex++;
                if (newBitmap != null) {
                    MyLogger.e("asos", "newBitmap != null");
                    base64Str = displayPhoto(newBitmap, false);
                } else {
                    MyLogger.e("asos", "newBitmap == null");
                    // A null path makes uploadImg show a tip and finish instead of uploading.
                    filePath = null;
                }
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type 1 is handled as the front; every other type is handled as the back.
            if (result.type == 1) {
                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4");
                    idJsonObj.put("idNo", result.cardnum);
                    idJsonObj.put("custName", result.name);
                    idJsonObj.put("native", result.address);
                    idJsonObj.put("birthday", result.birth);
                    idJsonObj.put("ethnicName", result.nation);
                    idJsonObj.put("userSex", result.sex);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The validity text is split on "-", so "20150101-20350101" becomes 2015-01-01 and
                // 2035-01-01; with no second part the end date is empty.
                String[] data = result.validdate.split("-");
                try {

                    idJsonObj.put("img_type", "5");
                    idJsonObj.put("policeOrg", result.office);
                    String startTime = formatDate(data[0]);
                    String atartEnd = data.length > 1 ? formatDate(data[1]) : "";
                    idJsonObj.put("idbeginDate", startTime);
                    idJsonObj.put("idendDate", atartEnd);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isAutoMode = false;
            currentImageIndex++;
            byte[] bytes = ImageState.getImageState().getImageBytes();
            // The raw bytes are decoded with 500 by 500 as the target size, then cropped to the
            // card region by displayPhoto.
            Bitmap bitmap = PictureUtils.getSmallBitmap(bytes,500,500);
            base64Str = displayPhoto(bitmap, true);
        }

        // Recognition is stopped before uploading; the scanner is only restarted by
        // onUploadSuccess or after a failed server OCR.
        IDCardManager.getInstance().stopRecognize();
        uploadImg();
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd and returns an empty string when parsing fails;
     * SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls into
     * the following year rather than failing.
     */
    private String formatDate(String input) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf1.parse(input);
            input = sdf2.format(date);
            return input;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public void onCameraDenied() {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onRecoErrorWithWrongSide() {

    }

    /**
     * The engine's back event closes the activity just as the back button does.
     */
    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onPauseRecognize() {

    }

    @Override
    public Rect getRectByOrientation(int arg0) {
        // No custom scan rectangle is supplied for any orientation.
        return null;
    }

    @Override
    public void onLightChanged(float v) {

    }

    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }
}
