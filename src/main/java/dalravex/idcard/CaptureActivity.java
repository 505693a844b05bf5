package dalravex.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirex.mobile.account.data.ImageState;

import dalravex.exocrengine.EXIDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 身份证扫描页：后置摄像头预览，每帧交给 IDCardManager 识别。
 * 自定义模式显示 IDCardManager.setView 给出的界面，结果通过 ViewEvent 回调；默认模式显示提示文字和
 * “返回”“拍照”按钮，结果通过 IDCallBack 回调。未识别时可拍照或从相册选图，原始照片存入 ImageState，
 * 以“无识别结果”回调。IDCardManager 通过本页 Handler 控制：1002 停止，1004 继续，1005 暂停，
 * 1006 打开相册，1007 闪光灯。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_PHOTO = 1006;

    private boolean isFront;
    private Camera mCamera;
    private boolean mFinished;
    private TextView mTipView;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    finish();
                    break;
                case 1004:
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                    break;
                case 1005:
                    if (mCamera != null && Boolean.TRUE.equals(msg.obj)) {
                        mCamera.stopPreview();
                    }
                    break;
                case 1006:
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PHOTO);
                    break;
                case 1007:
                    setTorch(Boolean.TRUE.equals(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            if (IDCardManager.getInstance().isCustom()) {
                IDCardManager.getInstance().onTimeOut();
            } else {
                finishWithStatus(-2);
            }
        }
    };

    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFront = getIntent().getBooleanExtra("isFont", true);
        IDCardManager manager = IDCardManager.getInstance();
        manager.setmContext(this);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (manager.isCustom() && manager.getView() != null) {
            View custom = manager.getView();
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            root.addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            root.addView(createDefaultPage());
        }
        setContentView(root);
        if (manager.isUseTimeOut()) {
            mHandler.postDelayed(mTimeOutTask, manager.getTimeOut());
        }
    }

    /** 默认扫描页：提示文字，底部“返回”“拍照” */
    private View createDefaultPage() {
        IDCardManager manager = IDCardManager.getInstance();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mTipView = new TextView(this);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.getTipTextSize());
        showTip(true);
        page.addView(mTipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0x99000000);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithStatus(1);
            }
        });
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(shutter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    private void showTip(boolean right) {
        IDCardManager manager = IDCardManager.getInstance();
        if (isFront) {
            mTipView.setText(right ? manager.getTipFrontRightText() : manager.getTipFrontErrorText());
        } else {
            mTipView.setText(right ? manager.getTipBackRightText() : manager.getTipBackErrorText());
        }
        mTipView.setTextColor(right ? manager.getTipRightColor() : manager.getTipErrorColor());
        mTipView.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            DebugLog.d("open camera failed: " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mFinished || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        EXIDCardResult result = IDCardManager.getInstance().decodePreviewData(data, size.width, size.height);
        if (result != null) {
            onRecognized(result);
        }
    }

    /** 识别出身份证：自定义模式交给 ViewEvent；默认模式核对正反面后结束 */
    private void onRecognized(EXIDCardResult result) {
        IDCardManager manager = IDCardManager.getInstance();
        manager.setResult(result);
        if (manager.isCustom()) {
            manager.onCardDectectedCustom(true);
            return;
        }
        if ((result.type == 1) != isFront) {
            showTip(false);
            manager.onRecoErrorWithWrongSide();
            return;
        }
        finishWithStatus(0);
    }

    /** 未识别时拍照：照片存入 ImageState，以无识别结果回调 */
    private void takePhoto() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                onRawPhoto(data);
            }
        });
    }

    private void onRawPhoto(byte[] data) {
        ImageState.getImageState().setImageBytes(data);
        IDCardManager manager = IDCardManager.getInstance();
        manager.setResult(null);
        if (manager.isCustom()) {
            manager.onCardDectectedCustom(false);
        } else {
            finishWithStatus(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            EXIDCardResult result = new IDPhoto().photoRec(bitmap);
            if (result != null) {
                onRecognized(result);
            } else {
                onRawPhoto(bytes);
            }
        } catch (Exception e) {
            DebugLog.d("read photo failed: " + e.getMessage());
        }
    }

    /** 默认模式的结果：0 成功，1 取消，-2 超时 */
    private void finishWithStatus(int status) {
        IDCardManager manager = IDCardManager.getInstance();
        manager.setStatus(status);
        manager.onCardDectected();
        finish();
    }

    private void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            DebugLog.d("flash failed: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (IDCardManager.getInstance().isCustom()) {
            IDCardManager.getInstance().onBack();
            finish();
        } else {
            finishWithStatus(1);
        }
    }

    @Override
    public void finish() {
        mFinished = true;
        mHandler.removeCallbacks(mTimeOutTask);
        super.finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
