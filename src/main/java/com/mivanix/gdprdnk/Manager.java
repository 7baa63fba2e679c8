/*
 * Decides whether a GDPR consent notice is needed and loads its texts. CheckNeedShow checks the
 * stored answer and the network, then queries the whereami endpoint through StartShowNative. That
 * query sets the static gdprOff flag and may store the agree answer. If a notice is needed,
 * LoadText fetches localized strings into gdprTexts, which GdprTexts returns. Result codes are 0
 * for a stored agree, 1 when checked, 2 when the service is off and 3 when there is no network.
 */
package com.mivanix.gdprdnk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONObject;

public class Manager {
    static String whereAmIUrl = "https://config.service.example/api/whereami?bundle_id=";
    static String idfaUrl = "https://config.service.example/api/idfa?bundle_id=";
    static String answerKey = "dat_gdpr_answer_f_wcom";
    static String agreeValue = "agree";
    static String gdprTexts ="";
    /**
     * Set by StartShowNative; a request that fails before setting it keeps the earlier value.
     */
    static boolean gdprOff = false;

    public static int CheckNeedShow(Context context, String locale) {
        Log.d("GDPR", "LOAD ANSWER: " + UserData.Load(context, answerKey).toLowerCase().equals(agreeValue));
        // A missing key loads as an empty string, so a fresh install goes on to the network
        // checks.
        if(UserData.Load(context, answerKey).toLowerCase().equals(agreeValue))
            return 0;
        if (!isNetworkAvailable(context)) {
            return 3;
        }

        // Examples: gdrp_on "0" sets gdprOff, stores agree and returns 2; "1" with gdpr_country
        // "false" stores agree and returns 1 with no texts; "1" with "true" loads texts. A failed
        // request returns true, so texts are tried.
        Boolean needShow = CheckNative(context, whereAmIUrl + context.getPackageName());
        if(gdprOff) {
            return 2; //gdpr off
        }
        if(needShow) {
            LoadText(idfaUrl + context.getPackageName(), locale);
        }

        return 1;
    }

    public static String GdprTexts() {
        return gdprTexts;
    }

    private static void LoadText(String purl, String locale) {
        // One JsonGetter caches the locale object, so the five lookups share one response; keys
        // are read with the gdrp_ spelling. Any failure leaves gdprTexts unchanged.
        JsonGetter jg = new JsonGetter(purl);
        try {
            JSONObject textsOb = new JSONObject();

            textsOb.put("gdpr_title",
                    jg.ParseJsonResponse("gdrp_title", "0", locale,false));

            textsOb.put("gdpr_text",
                    jg.ParseJsonResponse("gdrp_text", "0", locale,false));

            textsOb.put("gdpr_terms",
                    jg.ParseJsonResponse("gdrp_terms", "0", locale,false));

            textsOb.put("gdpr_policy",
                    jg.ParseJsonResponse("gdrp_policy", "0", locale,false));

            textsOb.put("gdpr_ok",
                    jg.ParseJsonResponse("gdrp_ok", "0", locale,false));

            gdprTexts = textsOb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GDPR", "LoadText ERROR: " + e.getMessage());
        }
    }

    public static void SaveUserAnswer(Context context) {
        UserData.Save(context, answerKey, agreeValue);
    }

    public static boolean CheckNative(Context context, String url) {
        return StartShowNative(context, url);
    }

    /**
     * Stores the agree answer only when both fields parse and ask for no notice, so the next
     * CheckNeedShow returns 0; a notice waits for the user's SaveUserAnswer. Returns true on any
     * exception.
     */
    public static boolean StartShowNative(Context context, String url) {
        JsonGetter jg = new JsonGetter(url);
        boolean needShow = true;
        String gdpron;
        String country;
        try {
            // With the status check on, a response that has no status field throws, and the method
            // returns true.
            gdpron = jg.ParseJsonResponse("gdrp_on", "0", "data", true);
            gdprOff = gdpron.equals("0");

            country = jg.ParseJsonResponse("gdpr_country", "0", "data", true);
            if (!(country.equals("true") && gdpron.equals("1")))
                UserData.Save(context, answerKey, agreeValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GDPR", "StartShowNative ERROR: " + e.getMessage());
            return needShow;
        }

        return country.equals("true") && gdpron.equals("1");
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
