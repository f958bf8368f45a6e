/*
 * Banner ad that does no real work: the constructor hands the activity to the base class, init and
 * load are empty, and show and hide only write a debug log line, so no banner view is ever added.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;
import android.view.ViewGroup;

import com.selrador.common.MainActivity;
import com.selrador.common.ad.BaseAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerAd extends BaseAd {

    private ViewGroup mContainer;

    public BannerAd(Cocos2dxActivity activity) {
        super(activity);
    }

    @Override
    public void init() {

    }

    public void load() {
    }

    @Override
    public void show() {
        Log.d(MainActivity.TAG, "banner show");
    }

    @Override
    public void hide() {
        Log.d(MainActivity.TAG, "banner hide");
    }

}
