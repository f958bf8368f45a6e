/*
 * Holds the privacy dialog's layout resource id as a reusable constant.
 */
package com.selrador.common;

public final class LayoutIds {
    public final static int privacyDialogLayout
            = R.layout.privacy_dialog_layout;
}
