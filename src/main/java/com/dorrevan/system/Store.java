/*
 * Wraps a Google Play BillingClient for in-app products and reports results to native code through
 * four native methods. Each public request except getSku is wrapped in an Operation and passed to
 * perform. perform runs it at once when the client is ready, or queues it and starts one
 * connection; onBillingSetupFinished then runs the queue with the setup result. Client listener
 * callbacks are converted and posted to the GL thread. Details from the last successful load are
 * kept in _details, and purchase needs them, so a load must succeed before a billing flow can
 * start.
 */
package com.dorrevan.system;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

/**
 * Bridges Google Play Billing to native code. Every result goes to the native callbacks with
 * _cppObject, posted to the GL thread, except a purchase of a sku that no load has given details
 * for: it fails at once on the calling thread.
 */
public class Store implements PurchasesUpdatedListener, SkuDetailsResponseListener, ConsumeResponseListener, PurchaseHistoryResponseListener, BillingClientStateListener {
    /**
     * Built in the constructor with this object as the purchases listener; pending purchases are
     * enabled, so onPurchasesUpdated can see purchases that are not yet PURCHASED.
     */
    BillingClient _client;
    /**
     * Handle from native code, given once at construction and passed back unchanged as the first
     * argument of every native callback.
     */
    ByteBuffer _cppObject;

    /**
     * True once startConnection has been called, so a later perform while not ready only queues
     * its operation instead of opening another connection.
     */
    private boolean _isConnecting;
    /**
     * Operations waiting for the connection; they run in insertion order and are cleared by
     * onBillingSetupFinished.
     */
    private ArrayList<Operation> _operations;
    /**
     * Details from the last OK sku query, or null before one; purchase fails for any sku missing
     * here.
     */
    private List<SkuDetails> _details;

    public Store(ByteBuffer cppObject) {
        super();

        _cppObject = cppObject;
        _client = BillingClient.newBuilder(Cocos2dxHelper.getActivity()).setListener(this).enablePendingPurchases().build();
        _operations = new ArrayList<Operation>();
        _isConnecting = false;

        // The connection starts right away with nothing queued, so later requests may find the
        // client already ready.
        connect();
    }

    private void connect() {
        perform(null);
    }

    /**
     * When the client is ready, the operation runs synchronously on the calling thread; otherwise
     * it is queued, and a connection is started if none is pending. A null operation only triggers
     * the connection.
     */
    private void perform(Operation operation) {
        if (_client.isReady()) {
            if (operation != null) {
                operation.perform(true);
            }
        } else {
            if (operation != null) {
                _operations.add(operation);
            }

            if (!_isConnecting) {
                _isConnecting = true;
                _client.startConnection(this);
            }
        }
    }

    /**
     * One deferred billing request: execute issues the client call and onFailure reports a failed
     * connection. perform(false) posts onFailure to the GL thread, while perform(true) runs
     * execute on whatever thread calls it.
     */
    abstract class Operation {
        public void perform(boolean connected) {
            if (connected) {
                execute();
            } else {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure();
                    }
                });
            }
        }

        protected abstract void execute();
        protected abstract void onFailure();
    }

    /**
     * Linear search by sku id; returns null when no load has succeeded or the id was not in the
     * loaded result.
     */
    private SkuDetails findDetails(String sku) {
        if (_details != null) {
            for (SkuDetails details : _details) {
                if (details.getSku().equals(sku)) {
                    return details;
                }
            }
        }

        return null;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // нет тут ничего
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Every queued operation gets the same outcome: all of them execute on OK, and all report
        // failure otherwise. The list is cleared only after the loop, so each one runs once.
        boolean success = billingResult.getResponseCode() == BillingResponseCode.OK;

        for (Operation operation : _operations) {
            operation.perform(success);
        }

        _operations.clear();
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {

    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, List<PurchaseHistoryRecord> records) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A null list still reports, with an empty array and success taken from the
                // response code.
                if (records == null) {
                    onRestored(_cppObject, billingResult.getResponseCode() == BillingResponseCode.OK, new Purchase[0]);
                } else {
                    ArrayList<Purchase> converted = new ArrayList<Purchase>();

                    for (PurchaseHistoryRecord record : records) {
                        // Each history record is rebuilt as a Purchase from its JSON and
                        // signature; records whose JSON fails to parse make Convert return null
                        // and are dropped.
                        Purchase purchase = Convert(record);

                        if (purchase != null) {
                            converted.add(purchase);
                        }
                    }

                    onRestored(_cppObject, billingResult.getResponseCode() == BillingResponseCode.OK, converted.toArray(new Purchase[0]));
                }
            }

            public Purchase Convert(PurchaseHistoryRecord record) {
                try {
                    return new Purchase(record.getOriginalJson(), record.getSignature());
                } catch (JSONException e) {

                }

                return null;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // On OK, each purchase gets its own onPurchased call: success with the purchase
                // when PURCHASED, else false with null, so a pending purchase is reported as a
                // failure. An OK result with a null list reports nothing.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                onPurchased(_cppObject, true, purchase);
                            } else {
                                onPurchased(_cppObject, false, null);
                            }
                        }
                    }
                } else {
                    // Any other code gives one call with a null purchase, failed except for
                    // ITEM_ALREADY_OWNED, which reports success.
                    onPurchased(_cppObject, billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED, null);
                }
            }

        });
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        boolean loaded = billingResult.getResponseCode() == BillingResponseCode.OK;

        // _details is replaced only on OK, so a failed load keeps the details from the previous
        // successful one.
        if (loaded) {
            _details = skuDetailsList;
        }

        // The array is built before posting; a null list passes through as a null array.
        SkuDetails[] skuDetails = skuDetailsList != null ? skuDetailsList.toArray(new SkuDetails[0]) : null ;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLoaded(_cppObject, loaded, skuDetails);
            }
        });
    }

    /**
     * Implemented in native code; each method takes _cppObject back so the native side can
     * identify the receiver.
     */
    final native void onFetched(ByteBuffer cppObject, Purchase purchase);
    final native void onLoaded(ByteBuffer cppObject, boolean success, SkuDetails[] details);
    final native void onPurchased(ByteBuffer cppObject, boolean success, Purchase purchase);
    final native void onRestored(ByteBuffer cppObject, boolean success, Purchase[] purchases);

    public void acknowledge(Purchase purchase) {
        perform(new Operation() {
            @Override
            protected void onFailure() {}
            @Override
            protected void execute() {
                // Purchases that are already acknowledged are skipped; the acknowledge result is
                // ignored, and a connection failure reports nothing.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    _client.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {});
                }
            }
        });
    }

    public void consume(Purchase purchase) {
        perform(new Operation() {
            @Override
            protected void onFailure() {}
            @Override
            protected void execute() {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // Results go to onConsumeResponse, which does nothing, so native code gets no
                // report of the consume outcome.
                _client.consumeAsync(params, Store.this);
            }
        });
    }

    public void fetchUnseenPurchases() {
        perform(new Operation() {
            @Override
            protected void onFailure() {
            }

            @Override
            protected void execute() {
                // queryPurchases returns synchronously; a non-OK code, like a connection failure,
                // produces no callback at all.
                final Purchase.PurchasesResult result = _client.queryPurchases(SkuType.INAPP);

                if (result.getResponseCode() == BillingResponseCode.OK) {

                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getPurchasesList() != null) {
                                for (Purchase purchase : result.getPurchasesList()) {
                                    // Only PURCHASED entries reach onFetched, one call each;
                                    // pending ones are skipped.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        onFetched(_cppObject, purchase);
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Returns only the first sku of the purchase; get(0) throws if the list is empty.
     */
    public String getSku(Purchase purchase) {
        return purchase.getSkus().get(0);
    }

    public void load(String[] skus) {
        perform(new Operation() {
            @Override
            protected void onFailure() {
                onLoaded(_cppObject, false, null);
            }

            @Override
            protected void execute() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Only the in-app type is queried; the reply goes to onSkuDetailsResponse, which
                // stores it for purchase.
                params.setSkusList(Arrays.asList(skus)).setType(BillingClient.SkuType.INAPP);
                _client.querySkuDetailsAsync(params.build(), Store.this);
            }
        });
    }

    /**
     * Example: purchase("coins") before any successful load finds no details and calls
     * onPurchased(false) synchronously on this thread; after a load that included "coins", it
     * launches the billing flow.
     */
    public void purchase(String sku) {
        SkuDetails details = findDetails(sku);

        if (details != null) {
            perform(new Operation() {
                @Override
                protected void onFailure() {
                    onPurchased(_cppObject, false, null);
                }

                @Override
                protected void execute() {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                    _client.launchBillingFlow(Cocos2dxHelper.getActivity(), flowParams);
                }
            });
        } else {
            onPurchased(_cppObject, false, null);
        }
    }

    public void resetAllPurchases() {
        perform(new Operation() {
            @Override
            protected void onFailure() {}

            @Override
            protected void execute() {
                // Every owned in-app purchase is consumed; each consume goes through perform
                // again, and since the client is ready at this point it runs at once.
                Purchase.PurchasesResult result = _client.queryPurchases(SkuType.INAPP);

                if (result.getResponseCode() == BillingResponseCode.OK && result.getPurchasesList() != null) {
                    for (Purchase purchase : result.getPurchasesList()) {
                        consume(purchase);
                    }
                }
            }
        });
    }

    public void restore() {
        perform(new Operation() {
            @Override
            protected void onFailure() {
                onRestored(_cppObject, false, null);
            }

            @Override
            protected void execute() {
                // The reply goes to onPurchaseHistoryResponse; a connection failure instead
                // reports false with a null array, not the empty array used there.
                _client.queryPurchaseHistoryAsync(SkuType.INAPP, Store.this);
            }
        });
    }
}
