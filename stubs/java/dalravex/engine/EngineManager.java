package dalravex.engine;

import android.content.Context;

/**
 * Stand-in for the OCR engine's loader (the native recognition library and its model files,
 * which are not part of this project). It only tracks whether the engine was started; see
 * dalravex.exocrengine.DALRAVEXEngine for recognition, which finds nothing.
 */
public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private boolean initialized;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initEngine(Context context) {
        initialized = true;
    }

    public synchronized void finishEngine() {
        initialized = false;
    }
}
