/*
 * Tests that SignatureChecker.checkSignature, run under Robolectric, schedules a delayed
 * main-looper task when the installed package carries an unexpected signature, and schedules
 * nothing when the package lookup fails.
 */
package com.app.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Milliseconds from now until the next task queued on the main looper; a negative value means
     * no task is scheduled, as the second test expects.
     */
    long nextTaskIn() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void foreignSignaturePostsExit() {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        // Gives the app's own package an arbitrary signature so the check sees a mismatch.
        info.signatures = new Signature[] {new Signature("abcd")};
        shadowOf(app.getPackageManager()).installPackage(info);
        SignatureChecker.checkSignature(app);
        // The task must be posted between 2000 and 6000 ms ahead, not run at once.
        assertTrue(nextTaskIn() >= 2000 && nextTaskIn() <= 6000);
    }

    @Test
    public void failedLookupDoesNothing() {
        // With the package removed, the checker's package lookup fails.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        SignatureChecker.checkSignature(app);
        assertTrue(nextTaskIn() < 0);
    }
}
