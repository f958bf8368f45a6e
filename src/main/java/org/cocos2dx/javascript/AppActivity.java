/*
 * Builds the banner, interstitial, reward and full-screen video ad controllers in initAd,
 * constructing all four before calling init on any. It names READ_PHONE_STATE as the only
 * permission to request.
 */
package org.cocos2dx.javascript;

import android.Manifest;

import com.selrador.common.MainActivity;
import com.selrador.common.ad.AdController;

import org.cocos2dx.javascript.ad.BannerAd;
import org.cocos2dx.javascript.ad.FullVideoAd;
import org.cocos2dx.javascript.ad.InterAd;
import org.cocos2dx.javascript.ad.RewardAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's launcher activity: creates the ads once permissions are settled.
 */
public class AppActivity extends MainActivity {

    /**
     * Declared here, unlike the other three controllers that initAd assigns, which come from
     * MainActivity.
     */
    public AdController fullVideoAd;

    @Override
    public void initAd() {
        bannerAd = new BannerAd(this);
        interAd = new InterAd(this);
        rewardAd = new RewardAd(this);
        fullVideoAd = new FullVideoAd(this);
        bannerAd.init();
        interAd.init();
        rewardAd.init();
        fullVideoAd.init();
    }

    @Override
    protected List<String> getRequestPermissions() {
        List<String> list = new ArrayList<String>();
        list.add(Manifest.permission.READ_PHONE_STATE);
        return list;
    }
}
