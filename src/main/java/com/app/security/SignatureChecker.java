/*
 * Reads the app's first signing certificate, hashes its character form with String.hashCode, and
 * on a mismatch with a fixed value schedules a process exit on the main thread.
 */
package com.app.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {


    // Exits the process after a random 2-6 second delay if the signing certificate's hash doesn't match the expected one
    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        try {

            // Any lookup failure is swallowed, leaving signatures null so the check below is
            // skipped.
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
        }
        // Only the first certificate is compared; any further signers are ignored.
        if (signatures != null && signatures[0] != null) {
            // 验证签名

            String currentSignature = signatures[0].toCharsString();
            if (currentSignature != null) {

                // The literal is parsed and unboxed, so this is a plain int comparison.
                if (currentSignature.hashCode() != Integer.valueOf("1064545897")) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    final Random rd = new Random();
                    // Seconds, multiplied by 1000 below because postDelayed takes milliseconds.
                    final int delay = rd.nextInt(5) + 2;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, delay * 1000);


                }

            }
        }
    }
}
