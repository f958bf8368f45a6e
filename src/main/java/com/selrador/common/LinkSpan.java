/*
 * Clickable text span that opens its stored URL in a viewing app when the user taps it.
 */
package com.selrador.common;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private String url;

    LinkSpan(String httpUrl) {
        url = httpUrl;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is launched through the static MainActivity.activity, so
        // MainActivity.onCreate must have set it first.
        MainActivity.activity.startActivity(intent);
    }
}
