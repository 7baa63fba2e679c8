/*
 * Shows a long Android toast on every call of showOnceNotice after the first two, using two
 * boolean flags in the private "check" preferences to count those first calls. The toast text is
 * one of two Base64 strings, picked by the default locale's language and decoded before display.
 */
package com.selnedor;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class ToastNotifier {

    public static String decodeBase64(String base64) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input; getBytes and
        // new String use the platform default charset, UTF-8 on Android, for the decoded text.
        byte[] data = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        return new String(data);
    }

    // The first two calls only record themselves; every later call shows the notice.
    public static void showOnceNotice(Context context) {
        boolean firstCallSeen = context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_fiyatOeyoJRGAevfSudxrzcQLWPdljKsUlWvEcPPpjMnAaT1", false);

        if (!firstCallSeen) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate second call already sees the flag.
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_fiyatOeyoJRGAevfSudxrzcQLWPdljKsUlWvEcPPpjMnAaT1", true).apply();
        } else {
            boolean secondCallSeen = context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_fiyatOeyoJRGAevfSudxrzcQLWPdljKsUlWvEcPPpjMnAaT2", false);
            if (!secondCallSeen) {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_fiyatOeyoJRGAevfSudxrzcQLWPdljKsUlWvEcPPpjMnAaT2", true).apply();
            } else {
                String message;
                if (isRussianOrUkrainianLocale()) {
                    message = decodeBase64("0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu");
                } else {
                    message = decodeBase64("RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ");
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static boolean isRussianOrUkrainianLocale() {
        // The default locale is read on each call, so a language change takes effect on the next
        // notice.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Only the language is compared ("uk" is Ukrainian); country and variant are ignored.
        return "ru".equalsIgnoreCase(language) || "uk".equalsIgnoreCase(language);
    }
}
