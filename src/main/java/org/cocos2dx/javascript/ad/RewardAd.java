/*
 * Shows a rewarded-video ad and tells the game script whether the reward was earned by evaluating
 * onVideoAdComplete on the GL thread. onShow resets reward and reported, onComplete sets reward to
 * 1, and onClose sends the stored reward unless a skip has already sent 0. An error shows a toast
 * with the SDK message and sends 0. Unlike the other two ad classes, no flag gates repeated show
 * calls.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;
import android.widget.Toast;

import ad.sdk.open.api.core.AdManager;
import ad.sdk.open.api.core.listener.AdListener;

import com.selrador.common.MainActivity;
import com.selrador.common.ad.BaseAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardAd extends BaseAd {

    // set to 1 once the video completes; reported to the game when the ad closes
    int reward = 0;
    // set when a skip has already told the game, so onClose sends nothing more
    boolean reported = false;

    public RewardAd(Cocos2dxActivity activity) {
        super(activity);
    }

    @Override
    public void init() {

    }

    public void load() {

    }

    @Override
    public void show() {
        activity.runOnUiThread(() -> {
            // The ad id is parsed from a fixed decimal string.
            AdManager.getInstance().showRewardVideoAd(Integer.parseInt("999000000"), new AdListener.RewardAdListener() {
                @Override
                public void onSkip() {
                    Log.d(MainActivity.TAG, "reward Skip");

                    MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // A skip reports 0 straight away; the onClose that follows sends nothing.
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(0)");
                        }
                    });
                    reported = true;
                }

                @Override
                public void onError(int code, String message) {
                    // The SDK's error text is shown to the user as a short toast, then the game
                    // gets 0 just as on a skip.
                    Toast.makeText(MainActivity.activity, message,Toast.LENGTH_SHORT).show();
                    Log.e(MainActivity.TAG, "reward fail code:" + code + " " + message);
                    MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(0)");
                        }
                    });

                }

                @Override
                public void onRewardVerify(Boolean verified) {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onShow() {
                    // Clears leftovers from an earlier ad, so a past completion cannot turn this
                    // ad's close into a 1.
                    reward = 0;
                    reported = false;
                    Log.d(MainActivity.TAG, "reward ad Show");
                }

                @Override
                public void onClose() {
                    Log.d(MainActivity.TAG, "reward close");
                    // Trace: onShow sets reward 0, onComplete sets it to 1, and onClose posts
                    // onVideoAdComplete(1). With no onComplete, the close posts 0. After onSkip,
                    // nothing is posted.
                    if (!reported) MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // reward is read when the runnable runs on the GL thread, not when
                            // onClose posts it. It is then cleared, so a later close that is not
                            // marked reported sends 0.
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(" + reward + ")");
                            reward = 0;
                        }
                    });
                }

                @Override
                public void onComplete() {
                    Log.d(MainActivity.TAG, "reward Complete");
                    // Only records the result; the game is told when the ad closes.
                    reward = 1;

                }
            });
        });
    }

    @Override
    public void hide() {

    }

}
