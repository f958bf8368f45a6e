package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selrador.common.MainActivity;
import com.selrador.common.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone's launcher does, from the manifest's launcher intent. Run alone
 * (mvn -q test -Dtest=Launch) it prints what the first launch shows and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The launcher activity, built but not yet created. */
    static ActivityController<? extends MainActivity> build() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends MainActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        // Built with the launch intent, so getIntent() sees what a real launch would deliver.
        return Robolectric.buildActivity(launcher, intent);
    }

    /** The launcher activity started for a player who agreed on an earlier run. */
    static MainActivity returningPlayer() throws ClassNotFoundException {
        // commit writes synchronously, so the flag is stored before setup reads it and no dialog
        // is shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("byzdz", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
        return build().setup().get();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void firstLaunch() throws Exception {
        // Echoes every log line to standard output while the app starts.
        ShadowLog.stream = System.out;
        build().setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog showing: " + (dialog != null && dialog.isShowing()));
        // Prints the policy text and both button labels in the order shown.
        for (int id : new int[] {R.id.privacyText, R.id.disagreeButton, R.id.agreeButton}) {
            System.out.println("  [" + ((TextView) dialog.findViewById(id)).getText() + "]");
        }
    }
}
