/*
 * Drives the four ad controllers of a started returning player and checks what reaches the ad
 * service and the game. With the AdManager on the test classpath, each show plays the ad through
 * at once and logs its placement id. With a mocked AdManager nothing plays, so a test fires the
 * captured listener's callbacks by hand. The game's side is read from the scripts that
 * Cocos2dxJavascriptJavaBridge.evalString logs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import ad.sdk.open.api.core.AdManager;
import ad.sdk.open.api.core.listener.AdListener;

import com.selrador.common.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ads as the started app creates them in initAd. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;
    private MockedStatic<AdManager> service;

    @Before
    public void startApp() throws Exception {
        // Granting first lets the started app create its ads without waiting for a permission
        // result. Clearing the log drops the launch's entries, so assertions see only the test's
        // own calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = (AppActivity) Launch.returningPlayer();
        ShadowLog.clear();
    }

    @After
    public void closeAdService() {
        // A static mock stays registered on this thread until it is closed, and a later mockStatic
        // of AdManager would fail while it is open.
        if (service != null) {
            service.close();
        }
    }

    /** Stands a mock in for the ad service, so that a test can call the listener it is handed. */
    private AdManager mockAdService() {
        service = mockStatic(AdManager.class);
        AdManager manager = mock(AdManager.class);
        // getInstance now returns a mock whose show methods do nothing, so no callback fires until
        // the test calls the captured listener.
        service.when(AdManager::getInstance).thenReturn(manager);
        return manager;
    }

    private static List<String> game() {
        return Launch.logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void bannerLogsShowAndHide() {
        activity.bannerAd.show();
        activity.bannerAd.hide();
        assertEquals(Arrays.asList("banner show", "banner hide"), Launch.logs(MainActivity.TAG));
    }

    @Test
    public void interstitialAsksForItsPlacementAgainAfterClose() {
        activity.interAd.show();
        activity.interAd.show();
        // showInterstitialAd calls onShow and then onClose before it returns. The second log entry
        // shows that the close freed placement 999000003 for another request.
        assertEquals(Arrays.asList("interstitial 999000003", "interstitial 999000003"), Launch.logs(AdManager.TAG));
    }

    @Test
    public void rewardVideoPaysOnCloseAfterCompletion() {
        activity.rewardAd.show();
        assertEquals(Arrays.asList("reward video 999000000"), Launch.logs(AdManager.TAG));
        // The reward video runs onShow, onComplete, onRewardVerify(true) and onClose, and the game
        // gets exactly one script, with 1.
        assertEquals(Arrays.asList("onVideoAdComplete(1)"), game());
    }

    @Test
    public void fullVideoReportsCompletionOnceAndAsksAgainAfterClose() {
        activity.fullVideoAd.show();
        assertEquals(Arrays.asList("onVideoAdComplete(1)"), game());
        activity.fullVideoAd.show();
        // Both shows reach the service because the first had run to its close before the second
        // was made.
        assertEquals(Arrays.asList("reward video 999000001", "reward video 999000001"), Launch.logs(AdManager.TAG));
    }

    @Test
    public void rewardSkipErrorAndCloseWithoutCompletionPayNothing() {
        AdManager manager = mockAdService();
        ArgumentCaptor<AdListener.RewardAdListener> listener = ArgumentCaptor.forClass(AdListener.RewardAdListener.class);
        activity.rewardAd.show();
        verify(manager).showRewardVideoAd(eq(999000000), listener.capture());

        listener.getValue().onSkip();
        listener.getValue().onError(5, "no fill");
        assertEquals("no fill", ShadowToast.getTextOfLatestToast());
        listener.getValue().onShow();
        listener.getValue().onClose();
        // Four callbacks give three scripts, each with 0: from onSkip, from onError, and from
        // onClose with no onComplete before it. onShow sends nothing.
        assertEquals(Arrays.asList("onVideoAdComplete(0)", "onVideoAdComplete(0)", "onVideoAdComplete(0)"), game());
    }

    @Test
    public void interstitialAsksOnceWhileOpenAndAgainAfterError() {
        AdManager manager = mockAdService();
        ArgumentCaptor<AdListener> listener = ArgumentCaptor.forClass(AdListener.class);
        activity.interAd.show();
        activity.interAd.show();
        // verify without times means exactly one call, so the second show, made while the first is
        // still open, never reached the service.
        verify(manager).showInterstitialAd(eq(999000003), listener.capture());

        listener.getValue().onError(5, "no fill");
        activity.interAd.show();
        // After onError the controller asks again, making two calls in all.
        verify(manager, times(2)).showInterstitialAd(eq(999000003), any());
    }

    @Test
    public void fullVideoAsksOnceWhileOpenAndSkipOrErrorPayNothingAndFreeIt() {
        AdManager manager = mockAdService();
        ArgumentCaptor<AdListener.RewardAdListener> listener = ArgumentCaptor.forClass(AdListener.RewardAdListener.class);
        activity.fullVideoAd.show();
        activity.fullVideoAd.show();
        verify(manager).showRewardVideoAd(eq(999000001), listener.capture());

        listener.getValue().onSkip();
        activity.fullVideoAd.show();
        listener.getValue().onError(5, "no fill");
        activity.fullVideoAd.show();
        // The count of three is one call for the two shows made while open, one after onSkip freed
        // the ad and one after onError freed it. The skip and the error each sent a 0.
        verify(manager, times(3)).showRewardVideoAd(eq(999000001), any());
        assertEquals(Arrays.asList("onVideoAdComplete(0)", "onVideoAdComplete(0)"), game());
    }
}
