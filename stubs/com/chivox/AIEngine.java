// Compile-only stand-in for the Chivox speech evaluation SDK's engine (com.chivox, a closed SDK no
// registry serves). This app links the SingSound SDK instead, and SoundEvaluation picks the engine
// by which SDK class loads (utils/Platform), so the pom removes these classes after compiling, as
// a compileOnly library would be absent at run time. aiengine_new answers 0: no engine.
package com.chivox;

import android.content.Context;

public class AIEngine {
    public interface aiengine_callback {
    }

    public static long aiengine_new(String cfg, Context context) {
        return 0;
    }

    public static int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Context context) {
        return -1;
    }

    public static int aiengine_cancel(long engine) {
        return -1;
    }

    public static int aiengine_delete(long engine) {
        return -1;
    }
}
