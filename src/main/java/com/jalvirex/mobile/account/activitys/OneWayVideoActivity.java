package com.jalvirex.mobile.account.activitys;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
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
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 单向视频（60006）：前置摄像头录制本人视频，时长不少于 shortestTime 秒，到 longestTime 秒自动结束；
 * 视频连同 requestParam 和 requestParamVideo 中的参数上传到 transformer.url，结果（results 第一条）以 60050 发回 H5。
 */
public class OneWayVideoActivity extends OpenAcBaseActivity implements SurfaceHolder.Callback {
    private SurfaceView mSurfaceView;
    private TextView mNotice;
    private TextView mTime;
    private Button mRecord;
    private Button mBack;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mVideoPath;
    private int mShortest;
    private int mLongest;
    private int mSeconds;
    private boolean mRecording;
    private final Handler mHandler = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            mTime.setText(mSeconds + "s");
            if (mSeconds >= mLongest) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_one_way_video;
    }

    @Override
    protected void findViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.fxc_kh_one_way_surface);
        mNotice = (TextView) findViewById(R.id.fxc_kh_one_way_notice);
        mTime = (TextView) findViewById(R.id.fxc_kh_one_way_time);
        mRecord = (Button) findViewById(R.id.fxc_kh_one_way_record);
        mBack = (Button) findViewById(R.id.fxc_kh_one_way_back);
    }

    @Override
    protected void initData() {
        super.initData();
        mShortest = Integer.parseInt(transformer.getShortestTime());
        mLongest = Integer.parseInt(transformer.getLongestTime());
        File dir = new File(DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH"));
        dir.mkdirs();
        mVideoPath = new File(dir, transformer.getUserId() + "_video.mp4").getAbsolutePath();
        FileUploadHelper.getInstance(this).syncCookies(WebViewCompat.getWebViewCookie(transformer.getUrl(), this), transformer.getUrl());
    }

    @Override
    protected void initViews() {
        mNotice.setText(String.format("请%s本人正对屏幕，录制%s至%s秒的视频", transformer.getUserName(), mShortest, mLongest));
        mTime.setText("0s");
        mRecord.setText("开始录制");
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void setListeners() {
        mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRecording) {
                    startRecord();
                } else if (mSeconds < mShortest) {
                    Common.tips(OneWayVideoActivity.this, "录制时间不能少于" + mShortest + "秒");
                } else {
                    stopRecord();
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            mCamera = Camera.open(id);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            MyLogger.e("打开摄像头失败：" + e.getMessage());
            Common.tips(this, "打开摄像头失败");
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            Common.tips(this, "摄像头未打开");
            return;
        }
        try {
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOrientationHint(270);
            mRecorder.setOutputFile(mVideoPath);
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            MyLogger.e("录制失败：" + e.getMessage());
            Common.tips(this, "录制失败,请重试");
            releaseRecorder();
            return;
        }
        mRecording = true;
        mSeconds = 0;
        mRecord.setText("结束录制");
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopRecord() {
        mHandler.removeCallbacks(mTick);
        mRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            MyLogger.e("结束录制失败：" + e.getMessage());
            releaseRecorder();
            mRecord.setText("开始录制");
            Common.tips(this, "录制失败,请重试");
            return;
        }
        releaseRecorder();
        mRecord.setText("开始录制");
        upload();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    private void upload() {
        HashMap<String, String> params = transformer.createParameterMap();
        params.putAll(IntentTransformer.parseParams(transformer.getRequestParamVideo()));
        params.put("fileUploadUrl", transformer.getUrl());
        params.put("filePath", mVideoPath);
        params.put("fileName", mVideoPath);
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("视频上传中，请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                Common.tips(OneWayVideoActivity.this, "网络异常了，请重新录制！");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"0".equals(json.optString("error_no", "-1"))) {
                        Common.tips(OneWayVideoActivity.this, json.optString("error_info", "视频上传失败"));
                        return;
                    }
                    JSONObject item = json.getJSONArray("results").getJSONObject(0);
                    JSONObject result = new JSONObject();
                    for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                        String key = it.next();
                        result.put(key, item.get(key));
                    }
                    MessageManager.getInstance(OneWayVideoActivity.this).sendMessage(
                            new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, result));
                    JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 666);
                } catch (Exception e) {
                    Common.tips(OneWayVideoActivity.this, "视频上传失败");
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRecording) {
            mHandler.removeCallbacks(mTick);
            mRecording = false;
            releaseRecorder();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
