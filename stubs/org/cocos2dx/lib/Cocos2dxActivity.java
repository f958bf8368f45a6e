// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: shows onCreateView()'s view and runs
// GL-thread work on the main thread, as there is no engine or GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    /**
     * Here the runnable goes to the UI thread, unlike Cocos2d-x, which queues it on the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
