/*
 * Robolectric tests of the launch path: the splash routing to the guide or the platform, the
 * guide's two buttons, and the platform's permission request and SDK start-up. The helper
 * splashOpens runs the splash on the paused main looper until its delayed end, then reports which
 * activity it started. The helper logs reads what the SDK classes recorded through Log, which is
 * how these tests see calls leaving the app.
 */
package com.telriren.szqx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.bgwlkjxiaomi.GameSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main looper is paused, so posted and delayed work runs only when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches the splash, lets it end and returns the class name of the activity it opened. */
    private static String splashOpens() {
        // setup() takes the activity through create, start and resume, so the splash's delayed
        // task is queued but has not yet run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash shows a single child view filled with the color SplashActivity supplies, and
        // white is expected.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Advancing the looper by SPLASH_MILLIS (1500 ms) runs the delayed onSplashStop, which
        // must start the next activity and finish the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes and returns the oldest started intent, or null if none
        // was started. A null here fails the test with an exception.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Collects the messages logged under one tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void firstLaunchOpensTheGuide() {
        // A fresh run has no stored flag, so the splash routes to the guide.
        assertEquals(PersonInfoGuideActivity.class.getName(), splashOpens());
    }

    @Test
    public void agreeingOpensPlatformNowAndAtTheNextLaunch() {
        Activity guide = Robolectric.buildActivity(PersonInfoGuideActivity.class).setup().get();
        // Agreeing starts PlatformActivity at once and stores the flag, so the later splash in
        // this same test skips the guide.
        guide.findViewById(R.id.agree).performClick();
        assertEquals(PlatformActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(PlatformActivity.class.getName(), splashOpens());
    }

    @Test
    public void disagreeingOnlyClosesTheGuide() {
        Activity guide = Robolectric.buildActivity(PersonInfoGuideActivity.class).setup().get();
        guide.findViewById(R.id.disagree).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // After disagreeing nothing is stored, so the next splash still opens the guide.
        assertEquals(PersonInfoGuideActivity.class.getName(), splashOpens());
    }

    @Test
    public void platformAsksForMissingPermissionsAndInitsOnTheAnswer() {
        // Only READ_PHONE_STATE is pre-granted, so the platform's request should hold just
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<PlatformActivity> controller = Robolectric.buildActivity(PlatformActivity.class).setup();
        PlatformActivity platform = controller.get();
        // mactivity is the static field through which Launch.unity reaches the game activity.
        assertSame(platform, PlatformActivity.mactivity);
        ShadowActivity.PermissionsRequest request = shadowOf(platform).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // No SDK init is logged until the permission answer comes in.
        assertFalse(logs("Sdk").contains("init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY"));

        // Even a denied answer is expected to lead to init, and the init line appears only once
        // the main looper has run its queued work.
        platform.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertTrue(logs("Sdk").contains("init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY"));

        // Tearing down checks that each lifecycle step reaches Sdk in order. The expected list has
        // no pause entry, so pause is not forwarded.
        controller.pause().stop().destroy();
        assertEquals(List.of("onCreate PlatformActivity", "onStart PlatformActivity", "onResume PlatformActivity",
                "init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY", "onStop PlatformActivity", "onDestroy PlatformActivity"),
                logs("Sdk"));
    }
}
