/*
 * Shows a rewarded-video ad through the ad SDK and sends the outcome to the game script by
 * evaluating onVideoAdComplete on the GL thread. The isShowing flag ignores a show call while an
 * ad is up, and the SDK listener clears it on skip, error or close. The reported flag keeps
 * onClose from sending a second result: onSkip sends 0 and onComplete sends 1, each setting the
 * flag, and onClose sends 0 only when neither has. This class reports 1 on completion whatever
 * onRewardVerify says.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import ad.sdk.open.api.core.AdManager;
import ad.sdk.open.api.core.listener.AdListener;

import com.selrador.common.MainActivity;
import com.selrador.common.ad.BaseAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FullVideoAd extends BaseAd {

    private boolean isShowing = false;
    // set once the game has been told how the open ad ended, so onClose sends nothing more
    private boolean reported = false;

    public FullVideoAd(Cocos2dxActivity activity) {
        super(activity);
    }

    @Override
    public void init() {

    }

    public void load() {

    }

    @Override
    public void show() {
        // The flag is set on the calling thread before the UI-thread post, so a second call from
        // that thread is turned away even before the SDK is asked.
        if (isShowing) return;
        isShowing = true;
        activity.runOnUiThread(() -> {
            // The ad id is parsed from a fixed decimal string. In this class only the listener
            // below clears isShowing, so show stays blocked until the SDK calls onSkip, onError or
            // onClose.
            AdManager.getInstance().showRewardVideoAd(Integer.parseInt("999000001"), new AdListener.RewardAdListener() {
                @Override
                public void onSkip() {
                    Log.d(MainActivity.TAG, "reward Skip");

                    // Script evaluation is posted to the GL thread rather than run on the SDK
                    // callback's thread.
                    MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(0)");
                        }
                    });
                    // With this set, the onClose that follows a skip posts nothing, so the game
                    // sees one 0, not two.
                    reported = true;

                    isShowing = false;
                }

                @Override
                public void onError(int code, String message) {
                    Log.e(MainActivity.TAG, "reward fail code:" + code + " " + message);
                    MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(0)");
                        }
                    });
                    // An error reports 0 and lets show run again; reported is left unchanged.
                    isShowing = false;
                }

                @Override
                public void onRewardVerify(Boolean verified) {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onShow() {
                    Log.d(MainActivity.TAG, "reward ad Show");
                    // Reset for each new showing so a skip or completion from an earlier ad cannot
                    // silence this ad's onClose.
                    reported = false;
                }

                @Override
                public void onClose() {
                    Log.d(MainActivity.TAG, "reward close");
                    // Trace: onShow sets reported false; the user closes with no skip or complete,
                    // so onVideoAdComplete(0) is posted. After onComplete, reported is true and
                    // nothing is posted here.
                    if (!reported) MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(0)");

                        }
                    });
                    isShowing = false;
                }

                @Override
                public void onComplete() {
                    Log.d(MainActivity.TAG, "reward Complete");
                    MainActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends 1; isShowing stays set until onClose, which then sends nothing.
                            Cocos2dxJavascriptJavaBridge.evalString("onVideoAdComplete(1)");
                        }
                    });
                    // Set right after posting, so the onClose that follows sends nothing.
                    reported = true;
                }
            });
        });
    }

    @Override
    public void hide() {

    }

}
