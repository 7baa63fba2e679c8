// Stand-in for Google Play Billing 4 (a billing service that is not rebuilt here). It keeps one Play
// account per application: a purchase flow ends unpaid unless a test's own call has set the store to
// answer paid; a paid purchase is owned until it is consumed. Listeners are called later on the main
// thread, as the real library calls them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private final Context _context;
        private PurchasesUpdatedListener _listener;

        private Builder(Context context) {
            _context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            _listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and no enablePendingPurchases call, where Play Billing's build
         * throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(_context, _listener);
        }
    }

    // The Play account of the current application.
    private static Context sAccount;
    private static boolean sAnswersPaid;
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();

    private final Handler _mainThread = new Handler(Looper.getMainLooper());
    private final Context _context;
    private final PurchasesUpdatedListener _listener;
    private boolean _ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        _context = context;
        _listener = listener;
        account(context);
    }

    private static synchronized void account(Context context) {
        Context application = context.getApplicationContext();
        if (sAccount != application) {
            sAccount = application;
            sAnswersPaid = false;
            sOwned.clear();
            sHistory.clear();
        }
    }

    /** A test's own call: from now on, purchase flows in this application end paid (or unpaid). */
    public static void setAnswersPaid(Context context, boolean paid) {
        account(context);
        sAnswersPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return _ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        _mainThread.post(() -> {
            _ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    /**
     * Answers OK with one detail for each requested SKU, whether or not such a product exists;
     * Play Billing returns details only for products it knows.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        _mainThread.post(() -> {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
                }
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            } catch (JSONException e) {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR), null);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen appears; the outcome reaches the builder's
     * listener on a later main-thread turn.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        _mainThread.post(() -> {
            if (!sAnswersPaid) {
                _listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            for (Purchase owned : sOwned.values()) {
                if (owned.getSkus().contains(sku)) {
                    _listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                    return;
                }
            }
            try {
                Purchase purchase = purchase(sku, false);
                sOwned.put(purchase.getPurchaseToken(), purchase);
                sHistory.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                _listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            } catch (JSONException e) {
                _listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    private Purchase purchase(String sku, boolean acknowledged) throws JSONException {
        JSONObject json = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", _context.getPackageName())
                .put("productIds", new JSONArray().put(sku))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("acknowledged", acknowledged);
        // The signature is left empty, where Play Billing signs each purchase.
        return new Purchase(json.toString(), "");
    }

    /**
     * skuType is ignored, so every owned purchase is returned; Play Billing returns only purchases
     * of the requested type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(sOwned.values()));
    }

    /**
     * skuType is ignored here too; Play Billing answers with the history of that type only.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>(sHistory);
        _mainThread.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        _mainThread.post(() -> {
            Purchase owned = sOwned.get(params.getPurchaseToken());
            if (owned == null) {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
                return;
            }
            try {
                Purchase acknowledged = new Purchase(new JSONObject(owned.getOriginalJson()).put("acknowledged", true).toString(), owned.getSignature());
                sOwned.put(params.getPurchaseToken(), acknowledged);
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            } catch (JSONException e) {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ERROR));
            }
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        _mainThread.post(() -> {
            boolean owned = sOwned.remove(params.getPurchaseToken()) != null;
            listener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
        });
    }
}
