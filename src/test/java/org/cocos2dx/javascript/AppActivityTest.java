/*
 * Starts the launcher activity under Robolectric and checks the first-launch privacy dialog. It
 * also checks what agreeing or refusing stores in the "byzdz" preferences, when READ_PHONE_STATE
 * is requested and when ads are created. Finally it checks that lifecycle calls and the game view
 * reach SdkHelper. Each test starts from a fresh app, so the "first" flag is absent unless
 * Launch.returningPlayer set it to false.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrador.common.LinkSpan;
import com.selrador.common.MainActivity;
import com.selrador.common.R;

import java.security.Permission;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sdk.core.lifecycle.SdkHelper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("byzdz", Context.MODE_PRIVATE);
    }

    private static LinkSpan privacyLink(Spanned text) {
        // Takes the first LinkSpan; the tests expect the privacy text to hold one.
        return text.getSpans(0, text.length(), LinkSpan.class)[0];
    }

    @Test
    public void launcherStartsAppActivityAndSdk() throws Exception {
        MainActivity activity = Launch.build().setup().get();
        assertEquals(AppActivity.class, activity.getClass());
        assertTrue(Launch.logs(SdkHelper.TAG).contains("onCreate"));
    }

    @Test
    public void firstLaunchShowsPrivacyDialogEndingInLinkWord() throws Exception {
        Launch.build().setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A touch-up far outside the window and a back press are both tried, and the dialog stays
        // showing, so neither dismisses it.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -1000, -1000, 0));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.privacyText)).getText();
        LinkSpan link = privacyLink(text);
        assertEquals("Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // The span ends one character before the text ends, so exactly one character follows the
        // word Policy.
        assertEquals(text.length() - 1, text.getSpanEnd(link));
    }

    @Test
    public void privacyLinkOpensPolicyPage() throws Exception {
        MainActivity activity = Launch.build().setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.privacyText);
        privacyLink((Spanned) text.getText()).onClick(text);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens a view intent on the URI that the activity's ppUrl returns.
        assertEquals(Uri.parse(activity.ppUrl()), opened.getData());
    }

    @Test
    public void agreeStoresChoiceRequestsPermissionThenCreatesAds() throws Exception {
        MainActivity activity = Launch.build().setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreeButton).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing writes first=false. Reading with a default of true means an absent key still
        // counts as a first launch.
        assertFalse(prefs().getBoolean("first", true));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result handed in at the end of the test must carry this same request code, 100.
        assertEquals(100, request.requestCode);
        assertArrayEquals(PHONE_STATE, request.requestedPermissions);
        // No ads exist until the permission result arrives.
        assertNull(activity.bannerAd);

        shadowOf(app).grantPermissions(PHONE_STATE);
        // The shadow app is granted the permission first, so the permission state agrees with the
        // result handed in.
        activity.onRequestPermissionsResult(100, PHONE_STATE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.bannerAd);
    }

    @Test
    public void disagreeExitsWithoutStoringAnything() throws Exception {
        Launch.build().setup();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so that installing and restoring a manager is allowed.
        // checkExit throws, which turns System.exit into an exception carrying the status and
        // keeps the test JVM running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> ShadowDialog.getLatestDialog().findViewById(R.id.disagreeButton).performClick());
            assertEquals("exit -1", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Nothing is stored on refusal, so the next launch shows the dialog again.
        assertFalse(prefs().contains("first"));
    }

    @Test
    public void returningPlayerWithPermissionGetsAdsWithoutDialogOrRequest() throws Exception {
        shadowOf(app).grantPermissions(PHONE_STATE);
        MainActivity activity = Launch.returningPlayer();
        // With first=false and the permission already held, there is no dialog and no request, and
        // ads exist right after setup.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(activity.bannerAd);
    }

    @Test
    public void refusedPermissionStillCreatesAds() throws Exception {
        MainActivity activity = Launch.returningPlayer();
        assertArrayEquals(PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A denied result creates the ads just as a granted one does.
        activity.onRequestPermissionsResult(100, PHONE_STATE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNotNull(activity.bannerAd);
    }

    @Test
    public void lifecycleIsHandedToSdk() throws Exception {
        ActivityController<? extends MainActivity> controller = Launch.build().setup();
        MainActivity activity = controller.get();
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().restart().restoreInstanceState(state)
                .newIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        activity.onBackPressed();
        controller.destroy();
        // onCreateView is expected ahead of onCreate. onStart appears twice because restart() runs
        // onRestart and then onStart.
        assertEquals(Arrays.asList("onCreateView", "onCreate", "onStart", "onResume", "onSaveInstanceState",
                "onPause", "onStop", "onRestart", "onStart", "onRestoreInstanceState", "onNewIntent",
                "onConfigurationChanged", "onActivityResult", "onBackPressed", "onDestroy"), Launch.logs(SdkHelper.TAG));
    }

    @Test
    public void gameViewHasStencilConfigAndIsHandedToSdk() throws Exception {
        MainActivity activity = Launch.build().setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
        // setEGLConfigChooser(red, green, blue, alpha, depth, stencil) keeps these sizes in
        // private fields of its chooser, which are read here by reflection in that order.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
        }
        // That is a 5-6-5 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, sizes);
        assertTrue(Launch.logs(SdkHelper.TAG).contains("onCreateView"));
    }

    @Test
    public void backKeyGoesToExitHandlerAndIsNotConsumed() throws Exception {
        MainActivity activity = Launch.build().setup().get();
        // onKeyDown returns false for back, leaving the key unconsumed, while the exit handler
        // logs onBackPressed under the tag asserted next. The activity does not finish.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("onBackPressed"), Launch.logs("dddddddddddddddd"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void instanceThatIsNotTaskRootSetsUpNothing() throws Exception {
        ActivityController<? extends MainActivity> controller = Launch.build();
        // An instance marked as not the task root before setup starts no SDK, shows no dialog and
        // requests no permission. Its destroy reaches no SDK either.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup().destroy();
        assertFalse(Launch.logs(SdkHelper.TAG).contains("onCreate"));
        assertFalse(Launch.logs(SdkHelper.TAG).contains("onDestroy"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }
}
