/*
 * Drives the app by hand and reports through printed logs rather than asserts. It follows the
 * splash to whatever it opens, agrees to the guide if it appears, and grants whatever the platform
 * asks for. It then feeds each message line to the game activity, and every Log call made by the
 * app, the SDK classes and UnityPlayer is echoed next to the message that caused it.
 */
package com.telriren.szqx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bgwlkjxiaomi.GameSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app as its hosts do: Android launches SplashActivity (the user agrees to the guide and
 * grants the permissions), then Unity sends each line of the file given by -Dmessages.
 * Run: mvn -q test -Dtest=Launch -Dmessages=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // Set first, so that logs from the splash onward are printed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The guide's agree button is clicked only when the splash opened the guide. Otherwise the
        // splash's own intent leads straight to PlatformActivity.
        if (next.getComponent().getClassName().equals(PersonInfoGuideActivity.class.getName())) {
            activity = Robolectric.buildActivity(PersonInfoGuideActivity.class, next).setup().get();
            activity.findViewById(R.id.agree).performClick();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The intent started by the splash or the guide is passed on, so PlatformActivity gets the
        // same extras as it would on a device.
        PlatformActivity platform = Robolectric.buildActivity(PlatformActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(platform).getLastRequestedPermission();
        // A null request means every permission was already held, and nothing needs answering.
        if (request != null) {
            // Granting before answering keeps later checkSelfPermission calls in agreement with
            // the all-granted answer.
            shadowOf(platform.getApplication()).grantPermissions(request.requestedPermissions);
            // PERMISSION_GRANTED is 0 for each permission
            platform.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            // Runs the work the answer posted, such as SDK init, before any Unity message is sent.
            shadowOf(getMainLooper()).idle();
        }
        // Requires -Dmessages; without it Paths.get receives null and throws before any message is
        // sent.
        for (String message : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            // Lines that are empty or only whitespace are skipped, and each other line is sent
            // whole as one message.
            if (!message.trim().isEmpty()) {
                System.out.println("Unity -> " + message);
                unity(message);
            }
        }
    }

    /**
     * Hands a message to the game's activity from a thread of its own, as Unity does, then lets the
     * main looper run what it posted.
     */
    static void unity(final String message) throws InterruptedException {
        // A separate thread reproduces Unity calling from off the main thread, so any posting to
        // the main thread that the handler does gets exercised.
        Thread unityThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) PlatformActivity.mactivity).MainHandleUnityCall(message);
            }
        });
        unityThread.start();
        // join waits for the call to return, and only then is the main looper idled, so work the
        // call posted runs before the next message is sent.
        unityThread.join();
        shadowOf(getMainLooper()).idle();
    }
}
