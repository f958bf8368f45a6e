/*
 * Base for ad implementations, holding the Cocos2dx activity they work with.
 */
package com.selrador.common.ad;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseAd implements AdController {
    protected Cocos2dxActivity activity;

    public BaseAd(Cocos2dxActivity activity) {
        this.activity = activity;
    }
}
