/*
 * Checks login, permission and device jobs of GamaCocosHelper through a fresh activity per test,
 * reading answers from the log and device effects from Robolectric's shadows. Login answers and ad
 * creation depend on whether sdkInit has run, which is why a_ must run before b_.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** Runs in name order: the first test comes before any user agreement in this JVM. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginDeviceJobsTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void a_loginBeforeAgreementAnswersZeroAndCreatesNoAd() {
        GamaCocosHelper.miLogin("2");
        // Before sdkInit the login answers 2|0, and the reward ad was never created, so showing it
        // throws.
        assertEquals(Collections.singletonList("2|0"), GameAnswers.payloads());
        assertThrows(NullPointerException.class, () -> GamaCocosHelper.showRewardVideo("3"));
    }

    @Test
    public void b_sdkInitAsksPermissionLogsInAndCreatesAds() {
        GamaCocosHelper.sdkInit("1");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // sdkInit asks for the overlay permission with request code 321, answers 1|1, and creates
        // the ads that the show call then uses.
        assertEquals(321, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.SYSTEM_ALERT_WINDOW), Arrays.asList(request.requestedPermissions));

        GamaCocosHelper.showInterstitialVideoAd("4");
        assertEquals(Arrays.asList("1|1", "4|1|Close"), GameAnswers.payloads());
    }

    @Test
    public void vibrate() {
        GamaCocosHelper.vibrate("300");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The string is parsed as milliseconds; text that is not a number throws instead of being
        // ignored.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertThrows(NumberFormatException.class, () -> GamaCocosHelper.vibrate("long"));
    }

    @Test
    public void copyToClipBoard() {
        GamaCocosHelper.copyToClipBoard("invite code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exitFinishesTheActivity() {
        GamaCocosHelper.exit();
        assertTrue(activity.isFinishing());
    }
}
