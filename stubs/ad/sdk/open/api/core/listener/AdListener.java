// Stand-in for the ad service's listener types, with the callbacks the app's ads implement.
package ad.sdk.open.api.core.listener;

public interface AdListener {
    void onError(int code, String message);
    void onClick();
    void onShow();
    void onClose();

    interface RewardAdListener extends AdListener {
        void onSkip();
        void onRewardVerify(Boolean verified);
        void onComplete();
    }
}
