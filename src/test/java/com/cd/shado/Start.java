package com.cd.shado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.PicassoProvider;
import com.vpnuc.freevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric, the host here, as Android would: PicassoProvider first, then the
 * manifest's launcher activity. It prints what a person sees and what is handed on, and asserts nothing.
 * The Firebase stand-ins read the files in stubs/ unless -Dfirebase.database=FILE etc. are given.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class Start {
    public static Activity launch() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.vpnuc.freevpn.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest names no launcher activity; the next line would then throw
        // NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible before returning the
        // activity.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), launcher).setup().get();
    }

    /** Runs the main looper until the activity finishes or the time is up. */
    public static void runUntilFinished(Activity activity, long millis) throws Exception {
        // With 5000 ms and 10 ms sleeps, at most about 500 passes run; a non-positive time runs
        // none.
        long end = System.currentTimeMillis() + millis;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        // Keeps a value given with -D; otherwise falls back to the stubs files, relative to the
        // working directory.
        System.setProperty("firebase.database", System.getProperty("firebase.database", "stubs/database.json"));
        System.setProperty("firebase.remoteconfig", System.getProperty("firebase.remoteconfig", "stubs/remoteconfig.json"));
        Activity splash = launch();
        System.out.println("Screen: " + ((TextView) splash.findViewById(R.id.Version)).getText());
        runUntilFinished(splash, 5000);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // ShadowToast holds the text in a private field, hence the reflective read.
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TAG")) {
            System.out.println("Log: " + log.msg + (log.throwable == null ? "" : " " + log.throwable));
        }
        // Removes the first queued start from the shadow, so a second call returns the next one or
        // null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Started next: " + (next == null ? "nothing" : next.getComponent().getClassName() + " " + next.getExtras()));
    }
}
