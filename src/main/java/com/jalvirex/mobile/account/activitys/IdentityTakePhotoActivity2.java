/*
 * Runs a rear-camera capture of one side of an identity card, then on-device OCR, then an upload,
 * and hands the combined card data to the web module as a message. The takePhoto button's tag
 * switches between two states. The first state captures a frame: onMyJpegCallback receives it,
 * displayPhoto crops it, postStoragePhoto saves it, and mHandler message 0 calls onPhotoFinish,
 * which shows the image for review. The second state runs recognizePhoto, then uploadImg, then
 * postSendH5Message. IDJsonObj gathers fields from OCR and from the upload reply across these
 * steps. The static base64Str and img_type are shared with the rest of the class and are read
 * later.
 */
package com.jalvirex.mobile.account.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.widget.AlphaImageView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.IdentityCard1;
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
 * Implements OpenJpegCallback so that photoView delivers each captured JPEG frame to
 * onMyJpegCallback.
 */
public class IdentityTakePhotoActivity2 extends OpenAcBaseActivity implements
    OpenJpegCallback {

    private OpenPhotoView photoView;
    private Button takePhoto;
    private TextView selectPhoto;
    private Button back;
    private TextView tv1;
    private TextView tv2;
    private PhotoView idCard;//用于展示拍好的身份证
    private TextView reload;
    private ImageView touxiang;
    private ImageView guohui;

    private Bitmap idCardBM = null;//拍好的身份证
    private String PATH;//存放裁剪图片的文件夹目录
    private String photoFilePath;//裁剪后图片的路径

    private FileUploadHelper mHelper;//文件上传助手
    private PhotoViewAttacher mAttacher;
    /**
     * Collects OCR fields, base64 images and upload file path and secret under front or back keys;
     * the whole object becomes the payload of postSendH5Message.
     */
    private JSONObject IDJsonObj = new JSONObject();//H5所需要的身份证信息
    /**
     * Holds the comma-separated list of sides from transformer. For example, "4,5" means the front
     * side first and then the back side; onOCRResult trims it as each side is done.
     */
    protected static String img_type;
    /**
     * Holds "4" for the front side (portrait guide, front* keys, idfrontimg) or "5" for the back
     * side (emblem guide, back* keys, idbackimg).
     */
    private String currentImageType = "4";//记录当前的照片类型
    /**
     * Holds a data URI of the form "data:image/jpg;base64,...". It is set from the OCR standard
     * card image or from a gallery image, and is cleared in onDestroy.
     */
    protected static String base64Str;//当前使用的OCR识别方法为识别捕捉的图片时,H5所需要的身份证base64编码
    private static final String ACTION_TAKE_PHOTO = "0";
    private static final String ACTION_RECOGNIZE_PHOTO = "1";

    /**
     * Holds the downscaled but uncropped image; recognizePhoto sends this bitmap to OCR, not the
     * cropped file that gets saved.
     */
    Bitmap photo;//拍好的临时照片
    /**
     * Built as userId_type.jpg, for example "<userId>_4.jpg"; used both as the saved file name and
     * as the upload fileName.
     */
    private String filename;//文件名

    //旋转按钮及旋转角度记录
    private AlphaImageView rotationPhoto;
    /**
     * Counts the degrees turned in the current rotation step; rotaLoop resets it to 0 after each
     * 90 degrees.
     */
    private float rotateCount = 0;
    private Runnable rotateRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The OCR engine is started only when the camera permission is already granted; otherwise
        // the user sees a tip and the screen closes.
        PackageManager pkgManager = getPackageManager();
        boolean cameraPermission =
            pkgManager.checkPermission( Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if(cameraPermission){
            EngineManager.getInstance().initEngine(this);

        }else{
            Common.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_identity_photo2;
    }

    @Override
    protected void findViews() {
        photoView = (OpenPhotoView)findViewById(R.id.fxc_kh_takephoto_surface);
        takePhoto = (Button)findViewById(R.id.fxc_kh_takephoto_btn_takephoto);
        selectPhoto = (TextView)findViewById(R.id.fxc_kh_takephoto_btn_selectphoto);
        back = (Button)findViewById(R.id.fxc_kh_takephoto_btn_back);
        tv1 = (TextView)findViewById(R.id.fxc_kh_takephoto_tv_notice1);
        tv2 = (TextView)findViewById(R.id.fxc_kh_takephoto_tv_notice2);
        idCard = (PhotoView)findViewById(R.id.fxc_kh_iv_takePhoto_idCard);
        reload = (TextView)findViewById(R.id.fxc_kh_takephoto_btn_reload);
        touxiang = (ImageView)findViewById(R.id.fxc_kh_takephoto_img_touxiang);
        guohui = (ImageView)findViewById(R.id.fxc_kh_takephoto_img_guohui);

        rotationPhoto = (AlphaImageView) findViewById(R.id.fxc_kh_takephoto_btn_rotation);
    }

    @Override
    protected void initViews() {
        // Selects the rear camera and routes captured frames back to this activity; the tag
        // ACTION_TAKE_PHOTO makes the first tap a capture.
        photoView.setCamera_Orientation(OpenPhotoView.BEHIND_CAMERA);
        photoView.setMyJpegCallback(this);
        takePhoto.setTag(ACTION_TAKE_PHOTO);

        if(transformer.getIsAlbum().equals("true")){
            selectPhoto.setVisibility(View.INVISIBLE);
        }else{
            selectPhoto.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        MyLogger.e("IdentityPhotoActivity initData()");
        super.initData();
        // Stops here when transformer is null, because every later step reads its URL, user id and
        // image types.
        if(null == transformer){
            Common.tips(this,"数据异常");
            finish();
            return;
        }
        mHelper = FileUploadHelper.getInstance(this);
        // Copies the WebView cookies for the upload URL into the upload helper, so the upload
        // request carries the same session.
        mHelper.syncCookies(Common.getWebViewCookieStrings(this,transformer.getUrl()),transformer.getUrl());

        // Saved crops go under the first external storage path plus the configured
        // VIDEO_SAVE_PATH; get(0) throws if the list is empty.
        PATH =  DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        img_type = transformer.getImgType();
        dispatchImageType(img_type);

        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                idCard.setRotationBy(1);
                rotaLoop();
            }
        };
    }

    /**
     * Only the first comma-separated entry picks the side. For example, "5,4" gives
     * currentImageType "5" and filename userId_5.jpg. Lists with more than two entries, or a first
     * entry other than 4 or 5, show "数据异常" and finish. A non-numeric first entry makes parseInt
     * throw NumberFormatException.
     */
    private void dispatchImageType(String imageTypes){
        String[] types = imageTypes.split(",");
        currentImageType = types[0];
        MyLogger.e("IdentityPhotoActivity  dispatchImageType currentImageType = "+currentImageType);
        filename = transformer.getUserId()+"_"+currentImageType+".jpg";
        if(types.length > 0 && types.length <= 2){
            switch (Integer.parseInt(currentImageType)) {
                case 4:
                    tv1.setText("拍摄身份证正面照片");
                    tv2.setText("请将身份证正面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.VISIBLE);
                    guohui.setVisibility(View.GONE);
                    break;

                case 5:
                    tv1.setText("拍摄身份证反面照片");
                    tv2.setText("请将身份证反面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.GONE);
                    guohui.setVisibility(View.VISIBLE);
                    break;

                default:
                    Common.tips(this,"数据异常");
                    finish();
                    break;
            }
        }else{
            Common.tips(this,"数据异常");
            finish();
        }
    }

    @Override
    protected void setListeners() {
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag read here is set by onPhotoFinish and onReload; the same button either
                // captures a frame or confirms the reviewed photo.
                if (ACTION_TAKE_PHOTO.equals(takePhoto.getTag())) {
                    // The button is disabled until onPhotoFinish, or a failed decode or save,
                    // enables it again, which blocks a second capture while one is in progress.
                    takePhoto.setEnabled(false);
                    photoView.takePicture();
                    if (currentImageType.equals("4")) {//当前为拍摄身份证头像面动作
                    } else {//当前为拍摄身份证国徽面动作
                    }
                } else {
                    if (currentImageType.equals("4")) {//点击确认,当前照片为身份证头像面
                    } else {
                    }
                    recognizePhoto();
                }
            }
        });

        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery with request code 2, which onActivityResult checks. If no app
                // handles ACTION_PICK, it falls back to ACTION_GET_CONTENT.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, 2);
                }
            }
        });

        rotationPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts one 90-degree animated turn of the reviewed image; the button stays
                // unclickable until rotaLoop finishes the turn.
                rotaLoop();
                rotationPhoto.setClickable(false);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        reload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onReload(img_type);
            }
        });
    }

    /**
     * Passes photo to the on-device recognizer. Result type 1 is accepted only when the current
     * side is "4", and type 2 only when it is "5". A mismatch, any other type, or a failure shows
     * a tip and finishes. Success fills IDJsonObj and calls uploadImg.
     */
    private void recognizePhoto() {
        setLockTips("识别中...");
        showProgress();
        if(photo==null)
            return;
        IDCardManager.getInstance().recPhoto(photo, new IDCardManager.PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult result) {
                IdentityTakePhotoActivity2.this.dismissProgress();
                if (result != null) {
                    try {
                        Bitmap newBitmap = result.stdCardIm;
                        // base64Str is replaced only when the engine returns a standardized card
                        // image; otherwise it keeps any earlier value, such as the one set from a
                        // gallery pick.
                        if (newBitmap != null) {
                            MyLogger.e("asos", "newBitmap != null");
                            base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(newBitmap);
                        } else {
                            MyLogger.e("asos", "newBitmap == null");
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        IdentityTakePhotoActivity2.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        IdentityTakePhotoActivity2.this.finish();
                    }

                    if(result.type == 1){

                        if("4".equals(currentImageType)){
                            try {
                                IDJsonObj.put("errorNo", "0");
                                IDJsonObj.put("img_type", "4");
                                IDJsonObj.put("idNo", result.cardnum);
                                IDJsonObj.put("custName", result.name);
                                IDJsonObj.put("native", result.address);
                                IDJsonObj.put("birthday", result.birth);
                                IDJsonObj.put("ethnicName", result.nation);
                                IDJsonObj.put("userSex", result.sex);
                                IDJsonObj.put("frontBase64", base64Str);
                                uploadImg();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        }else{
                            Common.tips(IdentityTakePhotoActivity2.this,"请上传身份证国徽面");
                            finish();
                        }

                    }else if(result.type == 2){

                        if("5".equals(currentImageType)){
                            // validdate is split on '-': "20200101-20300101" gives idbeginDate
                            // "2020-01-01" and idendDate "2030-01-01". A null date or a missing
                            // second part throws, and the catch shows a retry tip and finishes.
                            String date = result.validdate;
                            try {
                                String[] dateStrs = date.split("-");
                                IDJsonObj.put("img_type", "5");
                                IDJsonObj.put("policeOrg", result.office);
                                String beginDate = formatDate(dateStrs[0]);
                                String endDate = formatDate(dateStrs[1]);
                                IDJsonObj.put("idbeginDate", beginDate);
                                IDJsonObj.put("idendDate", endDate);
                                IDJsonObj.put("backBase64", base64Str);
                                uploadImg();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        }else{
                            Common.tips(IdentityTakePhotoActivity2.this,"请上传身份证头像面");
                            finish();
                        }
                    } else {
                        Common.tips(IdentityTakePhotoActivity2.this,"识别失败请重试");
                        finish();
                    }
                }
                // The recognizer is stopped after every success callback, including one with a
                // null result.
                IDCardManager.getInstance().stopRecognize();
            }

            @Override
            public void onPhotoRecFailed(Bitmap bitmap) {
                IdentityTakePhotoActivity2.this.dismissProgress();
                Common.tips(IdentityTakePhotoActivity2.this,"识别失败请重试");
                finish();
            }
        });
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd, for example "20301231" to "2030-12-31". On a ParseException
     * it returns "". The default SimpleDateFormat is lenient, so out-of-range digits roll over
     * instead of failing.
     */
    private String formatDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String returnDate ="";
        try {
            Date date1 = simpleDateFormat.parse(date);
            returnDate = simpleDateFormat2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }

    /**
     * Each pass waits 10 ms, then turns the image by 1.5 degrees and adds 1.5 to rotateCount. When
     * the count reaches a nonzero multiple of 90 (60 steps, about 600 ms), the loop stops, resets
     * the count and makes the button clickable again. Because 1.5 is exact in binary, the sum
     * reaches exactly 90.0.
     */
    private void rotaLoop() {
        if(rotateCount != 0 && rotateCount % 90 == 0){
            rotateCount = 0;
            rotationPhoto.setClickable(true);
            mHandler.removeCallbacks(rotateRunnable);
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateCount += 1.5;
                idCard.setRotationBy(1.5f);
                rotaLoop();
            }
        }, 10);
    }

    /**
     * The upload needs a saved file. photoFilePath is set only by mHandler message 0 after a
     * camera capture, so without one this path shows a tip and finishes.
     */
    private void uploadImg() {
        if(TextUtils.isEmpty(photoFilePath)){
            Common.tips(IdentityTakePhotoActivity2.this, "图片路径异常,请重试!");
            finish();
            return;
        }
        // Starts from the transformer's base parameters and adds the side, target URL, local file,
        // upload key and file name that FileUploadHelper reads.
        HashMap<String, String> param = transformer.createParameterMap();
        if (currentImageType.equals("4")) {
            param.put("image_type", "idfrontimg");
        } else {
            param.put("image_type", "idbackimg");
        }

        param.put("fileUploadUrl", transformer.getUrl());
        param.put("filePath", photoFilePath);
        param.put("fileUploadKey", transformer.getFileUploadKey());
        param.put("fileName",filename);

        mHelper.doFileUploadWithOkHttp(param, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgress();
                Common.tips(IdentityTakePhotoActivity2.this, "网络异常了，请重试！");
                // Even a network failure returns RESULT_OK to the caller before finishing.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("results");
                    JSONObject jsonobject = array.getJSONObject(0);
                    IdentityCard card = new Gson().fromJson(jsonobject.toString(), IdentityCard.class);
                    String filepath = card.getFilepath();
                    String secret = card.getSecret();

                    MyLogger.e("asos", "error_no = " + object.optString("error_no", "-1"));
                    String error_no = object.optString("error_no", "-1");
                    String error_info = object.optString("error_info", "上传照片失败");
                    if (error_no.equals("0")) {
                        if ("4".equals(currentImageType)){
                            IDJsonObj.put("frontFilePath",filepath);
                            IDJsonObj.put("frontSecret",secret);
                        }else if ("5".equals(currentImageType)){
                            IDJsonObj.put("backFilePath",card.getFilepath());
                            IDJsonObj.put("backSecret",card.getSecret());
                        }
                        postSendH5Message();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dismissProgress();
                        Common.tips(IdentityTakePhotoActivity2.this, error_info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.tips(IdentityTakePhotoActivity2.this, object != null ? object.optString("error_info", "上传照片失败") : "上传照片失败");
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void onPhotoFinish(String path) {

        photoView.setVisibility(View.GONE);
        idCardBM = BitmapFactory.decodeFile(path);
        idCard.setScaleX(0.75f);
        idCard.setScaleY(0.75f);
        idCard.setImageBitmap(idCardBM);
        mAttacher = new PhotoViewAttacher(idCard);
        // Lets attach listeners
        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
        mAttacher.setOnSingleFlingListener(new SingleFlingListener());

        idCard.setVisibility(View.VISIBLE);
        reload.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        touxiang.setVisibility(View.GONE);
        guohui.setVisibility(View.GONE);
        takePhoto.setText("识别");
        takePhoto.setTag(ACTION_RECOGNIZE_PHOTO);

        rotationPhoto.setVisibility(View.VISIBLE);
        rotationPhoto.startAlphaAnim();

        selectPhoto.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        takePhoto.setEnabled(true);
    }

    @SuppressWarnings("deprecation")
    private void onReload(String image_type) {
        if(!TextUtils.isEmpty(transformer.getAction()) && transformer.getAction().equals("phone")){
            finish();
            return;
        }

        photoView.startPreView();
        dispatchImageType(image_type);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        idCardBM = null;
        reload.setVisibility(View.INVISIBLE);
        takePhoto.setText("拍照");
        takePhoto.setTag(ACTION_TAKE_PHOTO);
        if(transformer.getIsAlbum().equals("true")){
            selectPhoto.setVisibility(View.INVISIBLE);
        }

        rotationPhoto.setVisibility(View.INVISIBLE);
        back.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                idCard.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            }
        },500);
        mAttacher.cleanup();

        rotationPhoto.cancelAlphaAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the gallery pick. The image is downscaled with bounds 800 and 480,
        // encoded into base64Str, and sent straight to recognizePhoto, skipping the crop, save and
        // review steps. A missing URI or an unresolvable path posts message 1. Any result other
        // than OK finishes the screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String filePath = BitmapUtils.uri2FilePath(this, uri);

                    if(TextUtils.isEmpty(filePath)){
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    try {
                        System.gc();
                        photo = PictureUtils.getSmallBitmap(filePath, 800, 480);
                        base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(photo);
                        recognizePhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        } else if(resultCode==Activity.RESULT_CANCELED){
            finish();
        }else{
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops to the card frame using fixed fractions of the image size. For 800x480 this gives left
     * 107, top 65, width 559 and height 366. The right edge ends at 0.833 of the width and the
     * bottom at 0.9 of the height, so the crop always stays inside the bitmap.
     */
    private void displayPhoto(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int left = (int) (width * 0.134d);
        int top = (int) (height * 0.136d);

        int cropWidth = (int) (width * 0.699 );
        int cropHeight = (int) (height * 0.764 );

        bitmap = Bitmap.createBitmap(bitmap,left,top,cropWidth,cropHeight);
        postStoragePhoto(bitmap);
    }

    /**
     * The save runs on mHandler. On success, message 0 carries the path to onPhotoFinish. On
     * failure, message 1 shows a tip, the button is enabled again, and the preview restarts.
     */
    private void postStoragePhoto(final Bitmap bitmap) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = PictureUtils.saveBitmap(IdentityTakePhotoActivity2.this, bitmap,PATH,filename);
                if (!TextUtils.isEmpty(path)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                    takePhoto.setEnabled(true);
                    photoView.startPreView();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes before the key is also passed to the superclass.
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
        // The camera is closed only while the live preview is showing; in review mode idCard is
        // visible instead.
        if (idCard.getVisibility()!= View.VISIBLE){
            photoView.close();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        // The camera reopens 88 ms after resume, and only when not in review mode.
        if (idCard.getVisibility() != View.VISIBLE){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoView.open(OpenPhotoView.BEHIND_CAMERA);
                }
            },88);
        }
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

        // Releases the camera, the decoded bitmap and the zoom attacher, and clears the static
        // base64Str so a later instance does not send a stale image.
        photoView.close();//用完关闭

        dismissProgress();

        if(idCardBM!=null){
            idCardBM.recycle();
        }
        if(mAttacher!=null){
            mAttacher.cleanup();
        }

        rotationPhoto.cancelAlphaAnim();

        base64Str = null;
    }

    @Override
    public void finish() {
        // Closes the camera whenever the screen finishes and turns off the exit animation.
        super.finish();
        if (photoView != null){
            photoView.close();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Reads a server-side OCR reply and uses results[0] when error_no is "0". For the front side
     * with img_type "4", the data is sent at once. With "4,5", the user is told it succeeded,
     * img_type becomes "5" through substring(2), and the screen reloads for the back side. A
     * two-character list does neither. A nonzero error_no shows error_info and reloads the same
     * side.
     */
    private void onOCRResult(String s) {
        IdentityCard1 card = new Gson().fromJson(s, IdentityCard1.class);
        String error_no = card.getError_no();
        String error_info = card.getError_info();

        if (currentImageType.equals("4")) {
            if ("0".equals(error_no)) {
                IdentityCard card1 = card.getResults().get(0);
                try {
                    IDJsonObj.put("errorNo", "0");
                    IDJsonObj.put("idNo", card1.getIdno());
                    IDJsonObj.put("custName", card1.getCustname());
                    IDJsonObj.put("native", card1.getNativeAdress());
                    IDJsonObj.put("birthday", card1.getBirthday());
                    IDJsonObj.put("ethnicName", card1.getEthnicname());
                    IDJsonObj.put("frontBase64", base64Str);
                    IDJsonObj.put("frontFilePath",card1.getFilepath());
                    IDJsonObj.put("frontSecret",card1.getSecret());
                    IDJsonObj.put("userSex",card1.getSex());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (img_type.length() == 1) {
                    postSendH5Message();
                } else {
                    Common.tips(this, "识别成功");

                    if (img_type.length() > 2) {
                        img_type = img_type.substring(2);
                        onReload(img_type);
                    }
                }
            } else {
                Common.tips(this, error_info);
                onReload(img_type);
            }
        } else if (currentImageType.equals("5")) {
            if ("0".equals(error_no)) {
                IdentityCard card1 = card.getResults().get(0);
                try {
                    IDJsonObj.put("errorNo", "0");
                    IDJsonObj.put("policeOrg", card1.getPoliceorg());
                    IDJsonObj.put("idbeginDate", card1.getIdbegindate());
                    IDJsonObj.put("idendDate", card1.getIdenddate());
                    IDJsonObj.put("backBase64", base64Str);
                    IDJsonObj.put("backFilePath",card1.getFilepath());
                    IDJsonObj.put("backSecret",card1.getSecret());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postSendH5Message();
            } else {
                Common.tips(this, error_info);
                onReload(img_type);
            }
        }
    }

    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
        // Sends IDJsonObj to the module named by transformer as function 60050. The framework
        // handler then dismisses the dialog and finishes after 1888 ms.
        AppMessage msg = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050,IDJsonObj);
        MessageManager.getInstance(this).sendMessage(msg);

        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
                finish();
            }
        },1888);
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

    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {

        /**
         * Returns true, so fling gestures on the reviewed image are consumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Runs on the thread that creates the activity. Message 0 carries a saved file path, which is
     * stored in photoFilePath and opened for review; message 1 shows the image-failure tip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                photoFilePath = (String) msg.obj;
                onPhotoFinish(photoFilePath);
                break;
            case 1:
                Common.tips(IdentityTakePhotoActivity2.this, "获取图片失败,请重新从相册选择");
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        MyLogger.e(String.format("拍照原始图片大小为:%sKB", data.length / 1024));
        photo = PictureUtils.getSmallBitmap(data, 800, 480);
        if (photo != null) {
            idCard.setRotationBy(180);
            displayPhoto(photo);
        } else {
            takePhoto.setEnabled(true);
            photoView.startPreView();
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK, as the back button does.
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }
}
