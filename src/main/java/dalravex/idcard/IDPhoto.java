package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXIDCardResult;

/**
 * 照片（非预览帧）识别：交给识别引擎，未识别出身份证时返回 null。
 */
class IDPhoto {

    EXIDCardResult photoRec(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DALRAVEXEngine engine = new DALRAVEXEngine();
        engine.timestart = System.currentTimeMillis();
        int length = DALRAVEXEngine.nativeRecoIDCardBitmap(bitmap, engine.bResultBuf, engine.bResultBuf.length);
        engine.timeend = System.currentTimeMillis();
        DebugLog.d("photo recognize " + (engine.timeend - engine.timestart) + "ms, result " + length);
        if (length <= 0) {
            return null;
        }
        EXIDCardResult result = EXIDCardResult.decode(engine.bResultBuf, length);
        if (result != null) {
            result.SetViewType("Photo");
            result.setBitmap(bitmap, bitmap);
        }
        return result;
    }
}
