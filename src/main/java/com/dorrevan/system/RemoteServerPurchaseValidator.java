/*
 * POSTs a Play Billing purchase's original JSON, wrapped with the bundle id and device type, to a
 * receipt validation endpoint. It then reports to native code whether the purchase is valid and
 * whether it is consumable. The instance serves as its own OkHttp callback. Both network failure
 * and a response are posted to the GL thread before the native onValidated is called with the
 * buffer from construction.
 */
package com.dorrevan.system;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteServerPurchaseValidator implements Callback {

    public RemoteServerPurchaseValidator(ByteBuffer cppObject){
        _cppObject = cppObject;
    }

    public void validate(final Purchase purchase) {

        final Request r = new Request.Builder()
                .url("https://receipt.validator.example/api/receipt")
                .post(RequestBody.create(makeBody(purchase), MediaType.parse("application/json")))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(r).enqueue(this);
    }

    // Callback

    @Override
    public void onFailure(final Call call, final IOException e) {

        // A transport failure reports the purchase as neither valid nor consumable.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {onValidated(_cppObject, false, false);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {

        boolean isSuccess = false;
        boolean isConsumable = false;

        try {

            final JSONObject body = new JSONObject(response.body().string());
            // A status of 0 means valid. A missing or non-integer "status" throws, and the catch
            // below leaves both flags false.
            isSuccess = body.getInt("status") == 0;

            if (isSuccess) {

                final JSONObject in = body.getJSONObject("response");
                // Without "purchaseType" the purchase counts as non-consumable. For example,
                // {"status":0,"response":{"purchaseType":0}} yields true and true, while
                // {"status":1} yields false and false.
                if (in.has("purchaseType"))
                    isConsumable = in.getInt("purchaseType") == 0;
            }

        } catch (final JSONException xe) {
        }

        // Catch order matters here: if status is 0 but "response" is missing, isSuccess is already
        // true when the exception hits, so the result is true and false.
        final boolean finalIsSuccess = isSuccess;
        final boolean finalIsConsumable = isConsumable;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onValidated(_cppObject, finalIsSuccess, finalIsConsumable);
            }
        });
    }

    private native void onValidated(ByteBuffer cppObject, boolean success, boolean consumable);

    private String makeBody(final Purchase purchase) {

        String body;

        try {
            final JSONObject bodyJson = new JSONObject();
            bodyJson.put("bundle_id", "com.tatwipe.hobo");
            bodyJson.put("device_type", "Android");
            // The receipt is embedded as a nested JSON object rather than a string. If the
            // original JSON cannot be parsed, the whole body becomes null.
            bodyJson.put("receipt", new JSONObject(purchase.getOriginalJson()));
            body = bodyJson.toString();
        } catch (final JSONException xe) {
            body = null;
        }

        return body;
    }

    private OkHttpClient _client = new OkHttpClient();
    private ByteBuffer   _cppObject;
}
