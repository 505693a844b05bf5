package dalravex.exocrengine;

import android.graphics.Bitmap;

/**
 * Stand-in for the OCR engine's native ID-card recogniser (a closed native library). It
 * recognises nothing: every recognition call returns 0 (no result) and no card image, so callers
 * take their "not recognised" path (the raw photo is sent for server-side recognition).
 */
public class DALRAVEXEngine {
    public long timestart;
    public long timeend;
    /** Result buffer the native calls fill; EXIDCardResult.decode reads it. */
    public byte[] bResultBuf = new byte[4096];

    private static int extractImageMode;
    private static int extractMargin;

    /** Sets the standard-card image mode and margin for later extraction. */
    public static int nativeSetExtractImageMode2(int mode, int margin) {
        extractImageMode = mode;
        extractMargin = margin;
        return 0;
    }

    /** Recognises a camera preview frame; returns the result length, here always 0. */
    public static int nativeRecoIDCardRawdat(byte[] data, int width, int height, int pitch, int colorType,
                                             byte[] result, int maxSize) {
        return 0;
    }

    /** Recognises a still image; returns the result length, here always 0. */
    public static int nativeRecoIDCardBitmap(Bitmap bitmap, byte[] result, int maxSize) {
        return 0;
    }

    /** Extracts the standard card image from a recognised frame; here never available. */
    public static Bitmap nativeGetIDCardStdImg2(byte[] data, int width, int height, int mode, byte[] result,
                                                int size, int[] rects, int[] complete) {
        return null;
    }
}
