// Stand-in for the game SDK's SdkHelper: a singleton that logs each lifecycle call it is handed.
package sdk.core.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public class SdkHelper {
    public static final String TAG = "SdkHelper";
    private static final SdkHelper instance = new SdkHelper();

    public static SdkHelper getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onCreateView(GLSurfaceView view, Activity activity) { Log.d(TAG, "onCreateView"); }
    public void onStart() { Log.d(TAG, "onStart"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
    public void onSaveInstanceState(Bundle outState) { Log.d(TAG, "onSaveInstanceState"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { Log.d(TAG, "onRestoreInstanceState"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
    public void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult"); }
    public void onBackPressed() { Log.d(TAG, "onBackPressed"); }
}
