/*
 * Base game activity that puts startup behind a one-time privacy dialog, then requests runtime
 * permissions, and finally calls the initAd hook. The "first" flag in the "byzdz" preferences
 * picks the path. While it is true, onCreate shows the dialog, and agreeing clears the flag and
 * starts the permission check. Once it is false, onCreate goes straight to the check. Whether or
 * not permissions are granted, onPermissionGot ends in initAd, and lifecycle callbacks are also
 * forwarded to the SdkHelper singleton.
 */
package com.selrador.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selrador.common.ad.AdController;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import sdk.core.lifecycle.SdkHelper;

public abstract class MainActivity extends Cocos2dxActivity
{
    public static String TAG = "clientCommon";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Permissions found missing, appended by both checkAndRequestPermissions and
     * hasNecessaryPMSGranted; this class never clears it.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();

    /**
     * One AdController per ad format, public so code that reaches the activity through the static
     * field can init, show or hide them.
     */
    public AdController bannerAd;
    public AdController interAd;
    public AdController rewardAd;
    public AdController nativeAd;
    public AdController iconAd;

    /**
     * Current instance, set in onCreate only when this activity is the task root; it is null
     * before that, and LinkSpan reads it to start intents.
     */
    public static MainActivity activity;

    /**
     * Collects each permission from getRequestPermissions that is not yet granted. If none are
     * missing, including with the default empty list, onPermissionGot runs at once; otherwise the
     * system is asked and the flow resumes in onRequestPermissionsResult. Example: two permissions
     * with one already granted give a request for a one-element array.
     */
    private void checkAndRequestPermissions() {
        Log.i(TAG, "checkAndRequestPermissions");
        List<String> list = getRequestPermissions();
        for (String permission : list) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                mNeedRequestPMSList.add(permission);
        }
        if (mNeedRequestPMSList.size() == 0) {
            onPermissionGot();
        } else {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Last step of the startup chain, reached either directly from the check or from the
     * permission result, granted or not.
     */
    protected void onPermissionGot(){
        Log.i(TAG, "onPermissionGot");
        initAd();
    }

    /**
     * Empty here; it is the final call of the permission flow.
     */
    public void initAd() {}

    /*
    * 需要请求的权限列表，由子类覆盖
    */
    protected List<String> getRequestPermissions() {
        return new ArrayList<String>();
    }

    /**
     * Returns true only if every permission from getRequestPermissions is currently granted, and
     * true for an empty list. It also appends each still-missing permission to
     * mNeedRequestPMSList. The list is fetched again on each loop pass, so an override should
     * return the same entries every time.
     */
    private boolean hasNecessaryPMSGranted() {
        Log.d("mygamelog", "sdk version=" + Build.VERSION.SDK_INT);
        List<String> list = getRequestPermissions();
        for (String permission : list) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                mNeedRequestPMSList.add(permission);
        }
        for (int i = 0; i < getRequestPermissions().size(); ++i) {
            if (ContextCompat.checkSelfPermission(this, getRequestPermissions().get(i)) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Closes the dialog and stores first=false with a synchronous commit, so later launches skip
     * the dialog, then begins the permission check; the view argument is not read.
     */
    private void onAgreeClicked(AlertDialog shownDialog, SharedPreferences spf, View view){
        shownDialog.dismiss();
        // 记录同意了
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("first",false);
        editor.commit();
        checkAndRequestPermissions();
    }

    /**
     * Rereads the flag from the same preferences file onCreate uses and builds the dialog only
     * while it is still true.
     */
    private void showPPDialog() {
        SharedPreferences pref = getSharedPreferences("byzdz", Context.MODE_PRIVATE);
        boolean first = pref.getBoolean("first",true);
        if (first) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final View dialogLayout = View.inflate(this,LayoutIds.privacyDialogLayout, null);
            dialog.setView(dialogLayout,0,0,0,0);
            TextView tv = dialogLayout.findViewById(ResourceIds.privacyText);
            SpannableString span = new SpannableString(tv.getText());
            // Links all but the last character of the final seven to ppUrl. For a 20-character
            // text, start is 13 and the exclusive end is 19, covering indexes 13 to 18. The text
            // must be at least seven characters long.
            span.setSpan(new LinkSpan(ppUrl()),tv.getText().length() - 7, tv.getText().length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(span);
            // Without LinkMovementMethod the span would not react to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            Button disAgreeButton = dialogLayout.findViewById(ResourceIds.disagreeButton);
            // Declining ends the whole process with status -1 and writes no preference, so the
            // dialog appears again on the next launch.
            disAgreeButton.setOnClickListener(view -> System.exit(-1));
            Button agreeButton = dialogLayout.findViewById(ResourceIds.agreeButton);
            agreeButton.setOnClickListener(view -> onAgreeClicked(dialog, pref, view));
            // Only the two buttons can close the dialog; neither Back nor touching outside does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When other activities sit below this one in the task, setup is skipped, so neither
        // SdkHelper.onCreate nor the static activity assignment happens for this instance.
        if (!isTaskRoot()) {
            // 当前Activity不是任务的Root时不做初始化
            return;
        }

        SdkHelper.getInstance().onCreate(this);
        activity = this;
        // check is first run Game
        SharedPreferences pref = getSharedPreferences("byzdz", Context.MODE_PRIVATE);
        boolean first = pref.getBoolean("first", true);
        if (first) {
            showPPDialog();
        } else {
            checkAndRequestPermissions();
        }
    }

    public void onLogin(){
    }

    protected void existMyGame() {
    }

    public String ppUrl() {
        return "https://cdn.studio.example/gamenotice.html";
    }

    @Override
    protected void onStart() {
        // SdkHelper is notified before super here and in the config, restore, save and back
        // callbacks, and after super in the others.
        SdkHelper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SdkHelper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkHelper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SdkHelper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SdkHelper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHelper.getInstance().onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHelper.getInstance().onNewIntent(intent);

    }

    @Override
    public void onBackPressed() {
        SdkHelper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: only a task-root instance, the kind that ran SdkHelper.onCreate, calls
        // SdkHelper.onDestroy.
        if (!isTaskRoot()) {
            // 当前Activity不是任务的Root时不做清理
            return;
        }
        SdkHelper.getInstance().onDestroy();

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SdkHelper.getInstance().onCreateView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // The grant check only feeds the log line; onPermissionGot runs either way.
                boolean granted = hasNecessaryPMSGranted();
                onPermissionGot();
                if (!granted) {
                    Log.d("mygamelog", "not get permissit");
                }

                break;
            default:
                break;
        }
    }

    // 捕获返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key goes to existMyGame and skips super's handling, and returning false reports
        // it as unhandled; other keys reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("dddddddddddddddd", "onBackPressed");
            existMyGame();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
