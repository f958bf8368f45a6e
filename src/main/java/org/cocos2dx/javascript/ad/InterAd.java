/*
 * Shows an interstitial ad through the ad SDK on the UI thread. The public isShowing flag makes
 * show ignore calls while an ad is up, and the SDK listener clears it on error or close. Nothing
 * is reported back to the game script.
 */
package org.cocos2dx.javascript.ad;

import ad.sdk.open.api.core.AdManager;
import ad.sdk.open.api.core.listener.AdListener;

import com.selrador.common.ad.BaseAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InterAd extends BaseAd {
    public boolean isShowing = false;
    public InterAd(Cocos2dxActivity activity) {
        super(activity);
    }

    @Override
    public void init() {

    }

    public void load() {

    }
    @Override
    public void show() {
        if (isShowing)
            return;
        isShowing = true;
        activity.runOnUiThread(() -> {
            AdManager.getInstance().showInterstitialAd(Integer.parseInt("999000003"), new AdListener() {
                @Override
                public void onError(int code, String message) {
                    // Clearing here lets a failed show be retried; otherwise every later show call
                    // would return early.
                    isShowing = false;
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {
                    isShowing = false;
                }
            });
        });
    }

    @Override
    public void hide() {

    }
}
