// Stand-in for the ad service: logs the placement it is asked for and plays the ad through
// (show, then for a video complete and reward verified, then close). No ad is fetched or drawn.
package ad.sdk.open.api.core;

import android.util.Log;

import ad.sdk.open.api.core.listener.AdListener;

public class AdManager {
    public static final String TAG = "AdManager";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showInterstitialAd(int placementId, AdListener listener) {
        Log.d(TAG, "interstitial " + placementId);
        listener.onShow();
        listener.onClose();
    }

    public void showRewardVideoAd(int placementId, AdListener.RewardAdListener listener) {
        Log.d(TAG, "reward video " + placementId);
        listener.onShow();
        listener.onComplete();
        listener.onRewardVerify(true);
        listener.onClose();
    }
}
