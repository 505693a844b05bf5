/*
 * Holds one process-wide set of settings and session state for ID card recognition, shared by app
 * code and CaptureActivity. App code chooses the default scan screen with an IDCallBack, or a
 * custom one by calling setView and passing a ViewEvent, then calls recognizeWithSide, which
 * probes the camera and starts CaptureActivity. setmContext links the activity's handler, and the
 * package-private getters supply styling and mode. decodePreviewData runs the native engine on
 * each preview frame and, when double-check is on, accepts a result only once it matches a recent
 * frame. The outcome arrives through setStatus, setResult and onCardDectected, while custom-mode
 * controls go to the activity as handler messages.
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import dalravex.engine.EngineManager;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class IDCardManager {
    private static final String TAG = IDCardManager.class.getSimpleName();

    /**
     * Bit flags for the native image-extraction mode, combined with OR. The default combination
     * FINE | BOARDER | DETECT is 0x000E.
     */
    private final int EXTRACT_IDCARD_IMAGE_MODE_FAST = 0x0001;		// 低质量
    private final int EXTRACT_IDCARD_IMAGE_MODE_FINE = 0x0002;		// 高质量
    private final int EXTRACT_IDCARD_IMAGE_MODE_BOARDER = 0x0004;	// 带边框的图像
    private final int EXTRACT_IDCARD_IMAGE_MODE_DETECT = 0x0008;

    /**
     * When true, decodePreviewData skips the native recognition call, so every frame yields null.
     * It is set by pauseRecognizeWithStopStream and cleared by stopRecognize and
     * continueRecognizeWithSide.
     */
    private boolean Pause = false;

    /**
     * Result callback for the default scan screen. Its constants match the values stored in
     * status, which onCardDectected switches on.
     */
    public interface IDCallBack {
        int CARD_CODE_SUCCESS = 0;
        int CARD_CODE_CANCEL = 1;
        int CARD_CODE_FAIL = -1;
        int CARD_CODE_TIMEOUT = -2;

        /**
         * 识别成功
         */
        void onRecSuccess(int idResult, EXIDCardResult result);

        /**
         * 识别失败
         */
        void onRecFailed(int idResult, Bitmap bitmap);

        /**
         * 识别取消
         */
        void onRecCanceled(int idResult);

        /**
         * 摄像头权限取消
         */
        void onCameraDenied();
    }

    public interface PhotoCallBack {
        void onPhotoRecSuccess(EXIDCardResult result);

        void onPhotoRecFailed(Bitmap bitmap);
    }

    /**
     * Default-mode callback. It is set by recognizeWithSide and cleared after its first delivery,
     * so each recognition session reports at most once.
     */
    private IDCallBack callBack;
    private Timer mTimer = null;
    private TimerTask mTask = null;
    /**
     * Marks that the current decode session has already run initSDKDecode. releaseSDKDecode clears
     * it, so the next frame starts a new double-check window.
     */
    private boolean isSDKDecode;
    private boolean isFront = true;

    private TimerTask mTimeOutTask;
    private Timer mTimeOutTimer;
    /**
     * Timeout in milliseconds. It only takes effect after setTimeOut has turned useTimeOut on; the
     * 10 * 1000 default is otherwise unused here.
     */
    private long timeOut = 10 * 1000;
    private boolean useTimeOut = false;
    private boolean hasPhotoIcon;
    private Bitmap photoIcon;

    private boolean photoRecUseOriginalImg = false;

    private boolean useLog = true;

    /**
     * A weak reference, so that this long-lived singleton does not keep a finished CaptureActivity
     * from being collected.
     */
    private WeakReference<CaptureActivity> weakReference;

    private boolean hasScanLine;
    private Bitmap scanLine;

    private boolean hasFlashIcon;
    private Bitmap flashIcon;
    private Bitmap flashOnIcon;

    private boolean autoFlash = true;

    private Handler recoHandler;
    private ViewEvent viewEvent;

    private boolean hasBackIcon;
    private Bitmap backIcon;

    // 自定义相关
    private View mView = null;
    private boolean isCustom = false;

    private String packageName = null;

    /**
     * One of the ID_IMAGEMODE_* values. It is mapped to extraction flags in setScanMode and
     * decodePreviewData.
     */
    private int scanMode = ID_IMAGEMODE_HIGH;

    /**
     * Outcome code read by onCardDectected: 0 success, 1 cancel, -1 fail, -2 timeout. It is reset
     * to -1 after each report.
     */
    private int status = -1;

    /**
     * Colors are ARGB ints; the default 0xFF1A6CC7 is fully opaque.
     */
    private int scanFrameColor = 0xFF1A6CC7;
    private int tipRightColor = 0xFF1A6CC7;
    private int tipErrorColor = 0xFFFF0000;

    private int tipTextSize = 24;

    private String tipFrontRightText = "请将身份证放在屏幕中央，正面朝上";
    private String tipFrontErrorText = "检测到身份证背面，请将正面朝上";

    private String tipBackRightText = "请将身份证放在屏幕中央，背面朝上";
    private String tipBackErrorText = "检测到身份证正面，请将背面朝上";

    private boolean showLogo = true;
    private boolean showPhoto = true;

    public static final int ID_IMAGEMODE_LOW = 0;

    public static final int ID_IMAGEMODE_MEDIUM = 1;

    public static final int ID_IMAGEMODE_HIGH = 2;

    private int mMargin = 10;

    /**
     * Ring buffer of the last five accepted-for-comparison results, used by CheckIsEqual.
     * compareCount limits how many frames a session may spend waiting for a match.
     */
    private final int lastCardsLength = 5;
    private EXIDCardResult[] lastCards = new EXIDCardResult[lastCardsLength];
    private int lastCardsIndex = 0;
    private int compareCount = 0;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE when LazyHolder is first touched,
     * which is thread-safe without locking.
     */
    public static IDCardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static IDCardManager INSTANCE = new IDCardManager();
    }

    private IDCardManager() {

    }

    boolean isPause() {
        return Pause;
    }

    boolean isPhotoRecUseOriginalImg() {
        return photoRecUseOriginalImg;
    }

    boolean isUseLog() {
        return useLog;
    }

    /**
     * 设置使用日志
     */
    public void setUseLog(boolean useLog) {
        this.useLog = useLog;
    }

    boolean isHasScanLine() {
        return hasScanLine;
    }

    Bitmap getScanLine() {
        return scanLine;
    }

    boolean isHasFlashIcon() {
        return hasFlashIcon;
    }

    Bitmap getFlashIcon() {
        return flashIcon;
    }

    Bitmap getFlashOnIcon() {
        return flashOnIcon;
    }

    boolean isHasPhotoIcon() {
        return hasPhotoIcon;
    }

    Bitmap getPhotoIcon() {
        return photoIcon;
    }

    boolean isHasBackIcon() {
        return hasBackIcon;
    }

    Bitmap getBackIcon() {
        return backIcon;
    }

    boolean isAutoFlash() {
        return autoFlash;
    }

    /**
     * 设置自动开关手电筒
     */
    public void setAutoFlash(boolean autoFlash) {
        this.autoFlash = autoFlash;
    }

    /**
     * Forwarded only in custom mode with a registered ViewEvent; the default screen gets no
     * timeout notification through this path.
     */
    void onTimeOut() {
        if (isCustom && viewEvent != null) {
            viewEvent.onTimeOut();
        }
    }

    long getTimeOut() {
        return timeOut;
    }

    boolean isUseTimeOut() {
        return useTimeOut;
    }

    boolean isCustom() {
        return isCustom;
    }

    /**
     * Ends a custom session by notifying the ViewEvent and dropping both it and the custom view
     * reference. mView becomes null, but isCustom keeps its value until setView is called again.
     */
    void onBack() {
        if (viewEvent != null) {
            viewEvent.onBack();
            viewEvent = null;
            mView = null;
        }
    }

    /**
     * Forces the alpha byte to 0xFF so the frame is always opaque; for example, 0x1A6CC7 becomes
     * 0xFF1A6CC7.
     */
    int getScanFrameColor() {
        return scanFrameColor | 0xFF000000;
    }

    int getTipTextSize() {
        return tipTextSize;
    }

    String getTipFrontRightText() {
        return tipFrontRightText;
    }

    String getTipFrontErrorText() {
        return tipFrontErrorText;
    }

    int getTipRightColor() {
        return tipRightColor;
    }

    int getTipErrorColor() {
        return tipErrorColor;
    }

    String getTipBackRightText() {
        return tipBackRightText;
    }

    String getTipBackErrorText() {
        return tipBackErrorText;
    }

    void setStatus(int status) {
        this.status = status;
    }

    boolean isShowPhoto() {
        return showPhoto;
    }

    boolean isShowLogo() {
        return showLogo;
    }

    void setResult(EXIDCardResult result) {
        this.result = result;
    }

    boolean isFront() {
        return isFront;
    }

    int getScanMode() {
        return scanMode;
    }

    String getPackageName() {
        return packageName;
    }

    View getView() {
        return mView;
    }

    /**
     * Delivers the session outcome chosen by status to the default-mode callback, then clears the
     * callback so a second call reports nothing. For a failure or timeout, the extracted card
     * image is passed when the result has one, otherwise null. A status outside -2 to 1 produces
     * no call but still clears the callback. result and status are reset in every case, even when
     * no callback was set.
     */
    void onCardDectected() {
        if (callBack != null) {
            switch (status) {
                case -2:
                    if (result != null) {
                        if (result.stdCardIm != null) {
                            callBack.onRecFailed(IDCallBack.CARD_CODE_TIMEOUT, result.stdCardIm);
                        } else {
                            callBack.onRecFailed(IDCallBack.CARD_CODE_TIMEOUT, null);
                        }
                    } else {
                        callBack.onRecFailed(IDCallBack.CARD_CODE_TIMEOUT, null);
                    }
                    break;
                case -1:
                    if (result != null) {
                        if (result.stdCardIm != null) {
                            callBack.onRecFailed(IDCallBack.CARD_CODE_FAIL, result.stdCardIm);
                        } else {
                            callBack.onRecFailed(IDCallBack.CARD_CODE_FAIL, null);
                        }
                    } else {
                        callBack.onRecFailed(IDCallBack.CARD_CODE_FAIL, null);
                    }
                    break;
                case 0:
                    callBack.onRecSuccess(IDCallBack.CARD_CODE_SUCCESS, result);
                    break;
                case 1:
                    callBack.onRecCanceled(IDCallBack.CARD_CODE_CANCEL);
                    break;
            }

            callBack = null;
        }
        result = null;
        setStatus(-1);
    }

    /**
     * Sends the stored result when b is true and null otherwise. Unlike onCardDectected, it resets
     * nothing, which suits continuous custom recognition.
     */
    void onCardDectectedCustom(boolean b) {
        if (viewEvent != null) {
            if (b) {
                viewEvent.onCardDetected(result);
            } else {
                viewEvent.onCardDetected(null);
            }
        }
    }

    void onRecoErrorWithWrongSide() {
        if (isCustom && viewEvent != null) {
            viewEvent.onRecoErrorWithWrongSide();
        }
    }

    /**
     * Probes camera access by opening the default camera and writing its own parameters back. It
     * returns false if open yields null or any step throws, and releases the camera whenever it
     * was opened, so CaptureActivity can open it afterwards.
     */
    private boolean hardwareSupportCheck() {
        android.hardware.Camera camera = null;
        boolean flag = true;
        try {
            camera = android.hardware.Camera.open();
            Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);

        } catch (Exception e) {
            flag = false;
        }
        if (camera == null) {
            return false;
        }
        if (flag) {
            camera.release();
            return true;
        } else {
            camera.release();
            return false;
        }
    }

    private EXIDCardResult result = new EXIDCardResult();

    /**
     * Called with the live capture activity to hold it weakly and take its message handler;
     * passing null detaches the handler so later control calls are ignored.
     */
    void setmContext(CaptureActivity context) {
        this.weakReference = new WeakReference<>(context);
        if (context != null) {
            recoHandler = context.getmHandler();
        } else {
            recoHandler = null;
        }
    }

    void onLightChanged(float value) {
        if (isCustom && viewEvent != null) {
            viewEvent.onLightChanged(value);
        }
    }

    /**
     * A non-null view switches to custom mode and null switches back. Call this before choosing a
     * recognizeWithSide overload, because each overload refuses to run in the other mode, and the
     * icon setters below are ignored in custom mode.
     */
    public void setView(View view) {
        this.mView = view;
        if (view != null) {
            this.isCustom = true;
        } else {
            this.isCustom = false;
        }
    }

    /**
     * 设置超时时间  超时后调用自定义接口
     * 设置后将默认开启超时检测
     * 未进行设置则默认不启动超时检测
     */
    public void setTimeOut(long timeOut) {
        this.useTimeOut = true;
        this.timeOut = timeOut;
    }

    /**
     * 自定义识别页面模式识别身份证 连续识别  可通过控制pause
     */
    public void recognizeWithSide(ViewEvent event, Context context, boolean isFront) {
        if (isCustom) {
            this.viewEvent = event;
            this.isFront = isFront;
            this.result = null;
            this.status = -1;
            if (hardwareSupportCheck()) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isFont", isFront);
                context.startActivity(intent);
            } else {
                viewEvent.onCameraDenied();
            }
        } else {
            Log.d(TAG, "调用自定义视图识别前需调用setView(view)接口设置自定义视图");
        }
    }

    /**
     * 默认识别页面模式识别身份证
     */
    public void recognizeWithSide(IDCallBack callBack, Context context, boolean isFront) {
        if (!isCustom) {
            this.callBack = callBack;
            this.isFront = isFront;
            this.result = null;
            this.status = -1;
            if (hardwareSupportCheck()) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isFont", isFront);
                context.startActivity(intent);
            } else {
                callBack.onCameraDenied();
            }
        } else {
            Log.d(TAG, "调用setView(view)接口后，不能调用默认扫描页识别，可以传入空值以关闭自定义扫描页接口");
        }
    }


    /**
     * 图片识别接口
     */
    public void recPhoto(Bitmap bitmap, PhotoCallBack callBack) {
        EXIDCardResult result = new IDPhoto().photoRec(bitmap);
        if (result != null) {
            callBack.onPhotoRecSuccess(result);
        } else {
            callBack.onPhotoRecFailed(bitmap);
        }
    }

    /**
     * 图片识别接口，在新线程中识别
     */
    public void recPhotoAsync(final Bitmap bitmap, final PhotoCallBack photoCallBack) {
        final IDPhoto photo = new IDPhoto();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                EXIDCardResult result = photo.photoRec(bitmap);
                if (result != null) {
                    photoCallBack.onPhotoRecSuccess(result);
                } else {
                    photoCallBack.onPhotoRecFailed(bitmap);
                }

            }
        });
        thread.start();
    }

    public int getMargin() {
        return mMargin;
    }

    /**
     * 1,设置边距
     * 2,设置图像模式
     */
    public void setScanMode(int mode, int margin){
        mMargin = margin;
        scanMode = mode;
        int scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE
                | EXTRACT_IDCARD_IMAGE_MODE_BOARDER
                | EXTRACT_IDCARD_IMAGE_MODE_DETECT;
        switch (IDCardManager.getInstance().getScanMode()) {
            case ID_IMAGEMODE_LOW:
                scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FAST;
                break;
            case ID_IMAGEMODE_MEDIUM:
                scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE;
                break;
        }
        DALRAVEXEngine.nativeSetExtractImageMode2(scanModeTemp,mMargin);
    }

    /**
     * 设置图像模式
     */
    public void setScanMode(int mode) {
        scanMode = mode;
        int scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE
                | EXTRACT_IDCARD_IMAGE_MODE_BOARDER
                | EXTRACT_IDCARD_IMAGE_MODE_DETECT;
        switch (IDCardManager.getInstance().getScanMode()) {
            case ID_IMAGEMODE_LOW:
                scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FAST;
                break;
            case ID_IMAGEMODE_MEDIUM:
                scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE;
                break;
        }

        DALRAVEXEngine.nativeSetExtractImageMode2(scanModeTemp,10);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the capture activity only in custom mode and while the weak reference still points
     * to it; otherwise it returns null.
     */
    public Activity getActivity() {
        if (isCustom && weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        } else {
            return null;
        }
    }

    /**
     * 打开相册
     */
    public void openPhoto() {
        if (isCustom && recoHandler != null) {
            Message message = recoHandler.obtainMessage(1006);
            recoHandler.sendMessage(message);
        }
    }

    /**
     * 停止识别接口
     */
    public void stopRecognize() {
        if (isCustom) {
            Pause = false;
            if (recoHandler != null) {
                Message message = recoHandler.obtainMessage(1002);
                recoHandler.sendMessage(message);
            }
        }
    }

    /**
     * 连续识别若出现翻转识别时调用
     */
    public void continueRecognizeWithSide(boolean isFront) {
        // Updates the expected side and lets the custom view redraw before posting message 1004,
        // so the next frames are checked against the new side. Without both a handler and a
        // ViewEvent, only Pause is cleared.
        if (isCustom) {
            Pause = false;
            if (recoHandler != null && viewEvent != null) {
                this.isFront = isFront;
                // 改变UI
                viewEvent.refreshScanViewByRecoContnueWithSide(isFront);
                Message message = recoHandler.obtainMessage(1004);
                recoHandler.sendMessage(message);
            }
        }
    }


    /**
     * Sets Pause first, so decodePreviewData stops calling the engine at once. The preview flag is
     * then sent as the boxed object of message 1005.
     */
    public void pauseRecognizeWithStopStream(boolean preview) {
        if (isCustom && viewEvent != null) {
            Pause = true;
            viewEvent.onPauseRecognize();
            if (recoHandler != null) {
                Message message = recoHandler.obtainMessage(1005, preview);
                recoHandler.sendMessage(message);
            }
        }
    }

    /**
     * 控制手电筒
     */
    public void setFlash(boolean flag) {
        // Sends the requested flash state as the object of message 1007; it is ignored in default
        // mode.
        if (isCustom && recoHandler != null) {
            Message message = recoHandler.obtainMessage(1007, flag);
            recoHandler.sendMessage(message);
        }

    }

    /**
     * Used for the default screen only. hasScanLine becomes true only when decoding yields a
     * bitmap; a null decode leaves the flag as it was.
     */
    public void setScanLine(Resources resources, int resId) {
        if (!isCustom) {
            try {
                scanLine = BitmapFactory.decodeResource(resources, resId);
                if (scanLine != null) {
                    hasScanLine = true;
                }
            } catch (Exception e) {
                hasScanLine = false;
            }
        }
    }

    /**
     * Both bitmaps must decode for hasFlashIcon to turn on. The first resource is the icon for the
     * lit state and the second is the normal icon.
     */
    public void setFlashIcon(Resources resources, int flashLight, int flash) {
        if (!isCustom) {
            try {
                flashOnIcon = BitmapFactory.decodeResource(resources, flashLight);
                flashIcon = BitmapFactory.decodeResource(resources, flash);
                if (flashIcon != null && flashOnIcon != null) {
                    hasFlashIcon = true;
                }
            } catch (Exception e) {
                hasFlashIcon = false;
            }
        }
    }


    public void setPhotoIcon(Resources resources, int resId) {
        if (!isCustom) {
            try {
                photoIcon = BitmapFactory.decodeResource(resources, resId);
                if (photoIcon != null) {
                    hasPhotoIcon = true;
                }
            } catch (Exception e) {
                hasPhotoIcon = false;
            }
        }
    }

    public void setBackIcon(Resources resources, int resId) {
        if (!isCustom) {
            try {
                backIcon = BitmapFactory.decodeResource(resources, resId);
                if (backIcon != null) {
                    hasBackIcon = true;
                }
            } catch (Exception e) {
                hasBackIcon = false;
            }
        }
    }

    public void setPhotoRecUseOriginalImg(boolean photoRecUseOriginalImg) {
        this.photoRecUseOriginalImg = photoRecUseOriginalImg;
    }

    public void setScanFrameColor(int scanFrameColor) {
        this.scanFrameColor = scanFrameColor;
    }

    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
    }

    public void setTipRightColor(int tipRightColor) {
        this.tipRightColor = tipRightColor;
    }

    public void setTipErrorColor(int tipErrorColor) {
        this.tipErrorColor = tipErrorColor;
    }

    public void setTipFrontRightText(String tipFrontRightText) {
        this.tipFrontRightText = tipFrontRightText;
    }

    public void setTipFrontErrorText(String tipFrontErrorText) {
        this.tipFrontErrorText = tipFrontErrorText;
    }

    public void setTipBackRightText(String tipBackRightText) {
        this.tipBackRightText = tipBackRightText;
    }

    public void setTipBackErrorText(String tipBackErrorText) {
        this.tipBackErrorText = tipBackErrorText;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose whole name is "cpu" plus one digit, so at
     * most ten cores are counted. If listFiles returns null, reading length throws, and the catch
     * returns 1.
     */
    private int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            DebugLog.d("CPU Count: " + files.length);
            return files.length;
        } catch (Exception e) {
            DebugLog.d("CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Ends a decode session by clearing the comparison buffer and counter and cancelling the
     * pending double-check timer. The next decodePreviewData call then starts a fresh session.
     */
    private void releaseSDKDecode() {
        isSDKDecode = false;
        lastCards = new EXIDCardResult[lastCardsLength];
        lastCardsIndex = 0;
        compareCount = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Turns double-check on only on API 17 or newer with at least four cores. It replaces any
     * earlier timer and schedules a task that turns double-check off after 10000 ms on the Timer's
     * own thread. DOUBLE_CHECK is a static flag on EXIDCardResult, shared by all results.
     */
    private void initSDKDecode() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {  // 如果android版本小于4.2则不需要二次识别
            if (getNumCores() < 4) {                   // 低于四核cpu关闭二次识别
                return;
            }
        } else {
            return;
        }

        EXIDCardResult.DOUBLE_CHECK = true;
        DebugLog.d("open double-check");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                EXIDCardResult.DOUBLE_CHECK = false;
                DebugLog.d("close double-check");
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTask, 10000);
    }

    /**
     * Returns true when a result may be accepted: double-check is off, more than 50 frames have
     * been compared (the check is compareCount++ > 50, so the 52nd call passes), or the result
     * matches a buffered one. Front sides (type 1) match on name, sex, nation, number and address,
     * and back sides (type 2) on validity date and office. For example, the first front frame
     * finds an empty buffer and returns false after being stored; an identical second frame
     * returns true.
     */
    private boolean CheckIsEqual(EXIDCardResult result) {
        if (!EXIDCardResult.DOUBLE_CHECK) {
            DebugLog.d("disable double-check");
            return true;
        }

        DebugLog.d("enable double-check");
        if (compareCount++ > 50) {
            return true;
        }

        for (int i = 0; i < lastCardsLength; i++) {
            if (lastCards[i] != null) {
                EXIDCardResult lastCard = lastCards[i];
                if (lastCard.type == 1 && result.type == 1) {
                    if (lastCard.name.equals(result.name) &&
                            lastCard.sex.equals(result.sex) &&
                            lastCard.nation.equals(result.nation) &&
                            lastCard.cardnum.equals(result.cardnum) &&
                            lastCard.address.equals(result.address)) {
                        return true;
                    }
                } else if (lastCard.type == 2 && result.type == 2) {
                    if (lastCard.validdate.equals(result.validdate) &&
                            lastCard.office.equals(result.office)) {
                        return true;
                    }
                }
            }
        }

        // The index advances before each store and wraps when it would reach the length. Starting
        // at 0, stores therefore go to slots 1, 2, 3, 4, 0, and so on.
        lastCardsIndex++;
        if (lastCardsIndex + 1 > lastCardsLength) {
            lastCardsIndex = 0;
        }

        // Slots are reused, so only the fields for the result's side are overwritten; fields left
        // over from the other side's earlier entry are not read, because the type is checked
        // first.
        if (lastCards[lastCardsIndex] == null) {
            lastCards[lastCardsIndex] = new EXIDCardResult();
        }

        lastCards[lastCardsIndex].type = result.type;
        if (result.type == 1) {
            lastCards[lastCardsIndex].sex = result.sex;
            lastCards[lastCardsIndex].nation = result.nation;
            lastCards[lastCardsIndex].cardnum = result.cardnum;
            lastCards[lastCardsIndex].address = result.address;
            lastCards[lastCardsIndex].name = result.name;
        } else if (result.type == 2) {
            lastCards[lastCardsIndex].validdate = result.validdate;
            lastCards[lastCardsIndex].office = result.office;
        }

        return false;
    }

    /**
     * 识别预览帧数据，多核手机开启二次识别
     *
     * @param data   预览数据
     * @param width  数据宽
     * @param height 数据高
     */
    public EXIDCardResult decodePreviewData(byte[] data, int width, int height) {
        if (!isSDKDecode) {
            isSDKDecode = true;
            initSDKDecode();
        }

        // Output buffers for the native extraction call: pos receives up to 32 position values for
        // setRects, and complete receives one completeness value.
        int[] pos = new int[32];
        DALRAVEXEngine dalravexEngine = new DALRAVEXEngine();
        dalravexEngine.timestart = System.currentTimeMillis();
        int retval = 0;
        // While paused, retval stays 0, so the frame is skipped without touching the engine.
        if (!getInstance().isPause()) {
            retval = DALRAVEXEngine.nativeRecoIDCardRawdat(data, width, height, width, 1, dalravexEngine.bResultBuf, dalravexEngine.bResultBuf.length);
        }
        dalravexEngine.timeend = System.currentTimeMillis();

        Bitmap idheadBitmap = null;
        // A positive retval is passed to decode together with the filled result buffer.
        if (retval > 0) {
            long st_keep = System.currentTimeMillis();
            EXIDCardResult idresult = EXIDCardResult.decode(dalravexEngine.bResultBuf, retval);

            if (idresult != null && CheckIsEqual(idresult)) { // 只有识别完成才关闭二次识别，缓存最近5帧识别结果判断是否相同
                idresult.SetViewType("Preview");

                int[] complete = new int[1];
                // 按图像模式提取标准身份证图像
                int scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE
                        | EXTRACT_IDCARD_IMAGE_MODE_BOARDER
                        | EXTRACT_IDCARD_IMAGE_MODE_DETECT;
                switch (IDCardManager.getInstance().getScanMode()) {
                    case ID_IMAGEMODE_LOW:
                        scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FAST;
                        break;
                    case ID_IMAGEMODE_MEDIUM:
                        scanModeTemp = EXTRACT_IDCARD_IMAGE_MODE_FINE;
                        break;
                }

                // Extraction flags are chosen here with the same mapping as setScanMode. The same
                // data buffer is read again, so the frame must not be modified between the two
                // native calls.
                idheadBitmap = DALRAVEXEngine.nativeGetIDCardStdImg2(data, width, height, scanModeTemp, dalravexEngine.bResultBuf, dalravexEngine.bResultBuf.length, pos, complete);

                if (idheadBitmap != null) {
                    idresult.setBitmap(idheadBitmap, idheadBitmap);
                    idresult.setRects(pos);
                    idresult.setComplete(complete[0]);

                    releaseSDKDecode();

                    return idresult;
                }
            }
        }

        return null;
    }

    // SDK处理加载engine， finishEngine
    public void initEngine(Activity context) {
        EngineManager.getInstance().initEngine(context);
    }

    /**
     * Clears the decode session before shutting the engine down, so a later session starts with a
     * fresh double-check setup.
     */
    public void finishEngine() {
        releaseSDKDecode();
        EngineManager.getInstance().finishEngine();
    }

}
