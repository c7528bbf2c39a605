// Stand-in for the cocos2d-x engine's Java activity: the engine's GL thread is not here, so runOnGLThread hands the work to the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLThreadHandler = new Handler();

    public void runOnGLThread(Runnable runnable) {
        mGLThreadHandler.post(runnable);
    }
}
