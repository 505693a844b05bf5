/*
 * Collects a meeting sign-up for the meeting whose id arrives as the "mid" extra. On create it
 * sends MID and the session id to the presenter with submitFlag false, and refreshSignUp fills the
 * form from the map it gets back. Tapping the card image opens a camera-or-gallery popup; the
 * picked photo is cropped to 480x480, shown and uploaded, and sumbitImage stores the returned URL.
 * Submit checks every field and that URL, then calls insertSurveySignup again with submitFlag
 * true; sumbitSignUp then shows the success dialog.
 */
package com.example.gujb_mobile.survey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.IImageView;
import com.example.iview.survey.ISignUpView;
import com.example.presenter.survey.SignUpPresenter;
import com.example.util.PhotoUtils;
import com.example.util.PopupWindowsImage;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 调研模块——会议报名界面
 */
public class SurveySignUpActivity extends BaseActivity implements View.OnClickListener,IImageView,ISignUpView {
    /**
     * Request codes that onActivityResult uses to tell apart camera, gallery and crop results.
     */
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_RESULT_REQUEST = 162;
    private SignUpPresenter mSignUpPresenter;
    private Map<String,String> mParams;
    private EditText mEt_survey_sign_num,mEt_survey_sign_name,mEt_survey_sign_job,mEt_survey_sign_company;//输入控件
    private ImageView mIv_survey_sign_id;//名片展示
    private TextView mTv_survey_sign_submit;//提交按钮
    /**
     * Fixed files on external storage, so each new photo or crop overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    private PopupWindowsImage mPopupWindows;
    /**
     * Target activity that the success dialog opens from its button.
     */
    private String className = "com.example.gujb_mobile.survey.MineActivity";
    private String mid;
    /**
     * Places still open, read from the "num" extra; with the default 0 every count is rejected at
     * submit.
     */
    private int num = 0;
    /**
     * False for plain loads; set true at submit and never reset, so a later reload in onResume
     * also passes true.
     */
    private boolean submitFlag=false;

    /**
     * Stays empty until an upload or a loaded record supplies a card URL; submit refuses while it
     * is empty.
     */
    private String imgUrl = "";
    /**
     * 解绑presenter
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSignUpPresenter!=null){
            mSignUpPresenter.onDestroy();
        }
    }

    /**
     * sessionid变化后重新加载报名信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the stored session id differs from the one last used. The new map
        // holds only the three base keys, so fields added at an earlier submit are dropped until
        // the next submit adds them again.
        if (!jsessionid.equals(sp.getString("jsessionid",""))) {
            jsessionid =sp.getString("jsessionid","");
            mParams = new HashMap<>();
            mParams.put("mobileType","ad");
            mParams.put("jsessionid",jsessionid);
            mParams.put("MID",mid);
            mSignUpPresenter.insertSurveySignup(mParams,submitFlag);
        }
    }

    /**
     * 加载视图及各个相关对象
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_sign);
        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        num = intent.getIntExtra("num",0);
        mSignUpPresenter = new SignUpPresenter(this,this,this);
        initTitle();
        initView();
    }

    /**
     * 加载控件
     */
    private void initView() {
        mEt_survey_sign_num = (EditText) findViewById(R.id.et_survey_sign_num);
        mEt_survey_sign_name = (EditText) findViewById(R.id.et_survey_sign_name);
        mEt_survey_sign_job = (EditText) findViewById(R.id.et_survey_sign_job);
        mEt_survey_sign_company = (EditText) findViewById(R.id.et_survey_sign_company);
        mIv_survey_sign_id = (ImageView) findViewById(R.id.iv_survey_sign_id);
        mTv_survey_sign_submit = (TextView) findViewById(R.id.tv_survey_sign_submit);
        mTv_survey_sign_submit.setOnClickListener(this);
        mIv_survey_sign_id.setOnClickListener(this);
        // Base keys shared by the initial load and the submit, which later adds the form fields to
        // this same map.
        mParams = new HashMap<>();
        mParams.put("mobileType","ad");
        mParams.put("jsessionid",jsessionid);
        mParams.put("MID",mid);
        mSignUpPresenter.insertSurveySignup(mParams,submitFlag);
    }

    /**
     * 加载标题栏
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        action.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("填写报名资料");
    }

    /**
     * 控件单击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_survey_sign_submit:
                // This local count shadows the field; the field is read as this.num below.
                String num = mEt_survey_sign_num.getText().toString();
                String name = mEt_survey_sign_name.getText().toString();
                String job = mEt_survey_sign_job.getText().toString();
                String company = mEt_survey_sign_company.getText().toString();

                if (TextUtils.isEmpty(num)) {
                    ToastUtil.show(this,"请输入报名人数");
                    break;
                }
                if (Integer.parseInt(num)<1) {
                    ToastUtil.show(this,"您报名的人数应大于等于1");
                    break;
                }
                // Example: with 5 places left, an entry of "6" is rejected and the message says 5
                // can still sign up.
                if (Integer.parseInt(num)>this.num) {
                    ToastUtil.show(this,"您报名的人数超出剩余报名人数,还可报名"+this.num+"人");
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(this,"请输入您的姓名");
                    break;
                }
                if (TextUtils.isEmpty(job)) {
                    ToastUtil.show(this,"请输入您的职位");
                    break;
                }
                if (TextUtils.isEmpty(company)) {
                    ToastUtil.show(this,"您所在的公司名称");
                    break;
                }
                // The card must have been uploaded, or loaded by refreshSignUp, before the form is
                // sent.
                if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtil.show(this,"请上传您的名片");
                    break;
                }

                mParams.put("SIGNUPNUMBER",num);
                mParams.put("USERNAME",name);
                mParams.put("USERJOB",job);
                mParams.put("USERCOMPANY",company);
                // Together with submitFlag true, this marks the call as a new sign-up rather than
                // a load.
                mParams.put("insert","true");
                mParams.put("imgUrl",imgUrl);
                submitFlag=true;
                mSignUpPresenter.insertSurveySignup(mParams,submitFlag);
                break;
            case R.id.iv_survey_sign_id:
                // The popup gets this activity as its image callback, which openCamera, openPic
                // and showToastFail implement.
                mPopupWindows = new PopupWindowsImage(this,this,mIv_survey_sign_id,this);
                mPopupWindows.showPopupWindows();
                break;
        }
    }

    /**
     * 打开相机拍照
     */
    @Override
    public void openCamera() {
        imageUri = Uri.fromFile(fileUri);
        //通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        }
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
    }

    /**
     * 打开相册
     */
    @Override
    public void openPic() {
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }

    /**
     * 权限获取失败
     */
    @Override
    public void showToastFail() {
        ToastUtil.show(this,R.string.permission_denied);
    }

    /**
     * Fills name, job and company from a returned record, but not the count. It keeps USERIMG as
     * imgUrl, so a resubmit needs no new upload, and loads the picture from the fixed host plus
     * that relative path.
     */
    @Override
    public void refreshSignUp(Map<String, String> data) {
       mEt_survey_sign_name.setText(data.get("USERNAME").toString());
        mEt_survey_sign_job.setText(data.get("USERJOB").toString());
        mEt_survey_sign_company.setText(data.get("USERCOMPANY").toString());
        imgUrl = data.get("USERIMG").toString();
        Utils.getImg(this,"https://www.survey-host.example/"+ data.get("USERIMG").toString(),mIv_survey_sign_id,"all");
    }

    @Override
    public void sumbitSignUp() {
        // Success dialog whose "去查看" button leads to className.
        Utils.creatAlertDialogIntent(this,className,"报名成功！","您已成功报名调研，具体情况可以在“我的”页面中查看","去查看");
    }

    @Override
    public void sumbitImage(String imgUrl) {
        // Called with the URL of the uploaded card; the submit check depends on it.
        this.imgUrl = imgUrl;
    }

    /**
     * 处理系统相机功能的回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调成功
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册获取回调
                case CODE_GALLERY_REQUEST:
                    // The cropped image is always written to fileCropUri, whichever source was
                    // used.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    String path = PhotoUtils.getPath(this, data.getData());
                    // When no file path can be resolved, the gallery's own Uri goes to the crop
                    // step unchanged.
                    Uri newUri = path == null ? data.getData() : Uri.parse(path);
                    // A raw file Uri is passed only below API 24 or when there is no path;
                    // otherwise the path is wrapped in a FileProvider content Uri, for the same
                    // reason as in openCamera.
                    if (Build.VERSION.SDK_INT < 24 || path == null) {
                        // Arguments ask for a 1:1 crop scaled to 480x480.
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    } else {
                        newUri = FileProvider.getUriForFile(this, PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    }
                    break;
                //相机获取回调
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Crops the photo the camera wrote to imageUri, set in openCamera.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                //裁剪后回调
                case CODE_RESULT_REQUEST:
                    // Reads the crop back from cropImageUri, shows it and uploads fileCropUri.
                    // imgUrl is only set when the upload answers through sumbitImage, so a submit
                    // before then is refused.
                    Bitmap bit = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    mIv_survey_sign_id.setImageBitmap(bit);
                    mSignUpPresenter.uploadImg(fileCropUri);

                    break;

            }
        }
    }
    /**
     * 处理权限回调结果
     *
     * @param requestCode  权限码
     * @param permissions  请求的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is forwarded, and only after a popup exists, since the popup handles
        // its own permission results.
        if (requestCode == 1 && mPopupWindows != null) {
            mPopupWindows.onRequestPermissions(grantResults, permissions);
        }

    }

}
