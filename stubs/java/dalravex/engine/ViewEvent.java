package dalravex.engine;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * Stand-in for the OCR engine SDK's custom-scan-page callback interface (the engine itself is a
 * device library that is not part of this project). Called by dalravex.idcard.IDCardManager.
 */
public interface ViewEvent {
    void invalideView(int what);

    void refreshScanViewByRecoContnueWithSide(boolean isFront);

    /** The recognised card (an EXIDCardResult), or null when only the raw photo is available. */
    void onCardDetected(Parcelable croppedImage);

    void onCameraDenied();

    void onTimeOut();

    void onRecoErrorWithWrongSide();

    void onBack();

    void onPauseRecognize();

    Rect getRectByOrientation(int orientation);

    void onLightChanged(float value);
}
