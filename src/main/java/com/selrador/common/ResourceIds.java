/*
 * Maps the privacy dialog's view ids to constants that MainActivity looks up.
 */
package com.selrador.common;

public final class ResourceIds {
    public final static int agreeButton = R.id.agreeButton;
    public final static int disagreeButton = R.id.disagreeButton;
    public final static int privacyText = R.id.privacyText;
}
