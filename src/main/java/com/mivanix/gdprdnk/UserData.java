/*
 * Saves and loads string values in a private SharedPreferences file; Manager uses it for the
 * consent answer.
 */
package com.mivanix.gdprdnk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

    public class UserData {
        private SharedPreferences prefs;
        static SharedPreferences sharedPrefs;
        static SharedPreferences.Editor prefsEditor;

        private static String gdprSaveFile = "dat_gdpr_f_wcom";

        public static String Load(Context context, String key) {
            initPrefs(context);
            return sharedPrefs.getString(key, "");
        }

        public static void Save(Context context, String key, String value) {
            initPrefs(context);
            prefsEditor.putString(key, value);
            // apply updates memory at once and writes to disk in the background, so the read-back
            // below already sees the new value.
            prefsEditor.apply();

            Log.d("GDPR", "Load Saved: " + Load(context, key));
        }

        /**
         * Preferences and editor are cached statically from the first context passed in, and later
         * contexts are ignored; one editor serves every Save. Mode 0 is MODE_PRIVATE.
         */
        static void initPrefs(Context context) {
            if (sharedPrefs == null)
                sharedPrefs = context.getSharedPreferences(gdprSaveFile, 0);
            if (prefsEditor == null)
                prefsEditor = sharedPrefs.edit();
        }

        private static String getDefaultSharedPreferencesName(Context context) {
            return context.getApplicationContext().getPackageName() + "_preferences";
        }
    }
