/*
 * Drives Store through the stub billing client and reads what it reports to the native side
 * through onLoaded, onPurchased, onFetched and onRestored. Store's work finishes on queued main
 * and GL thread tasks, so each step is followed by idle() before the calls are read. The last test
 * checks the fixed product list and PriceFormatter.
 */
package com.dorrevan.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.cocos2dx.cpp.AppTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.json.JSONObject;
import org.junit.Test;

public class StoreTest extends AppTest {
    private static final String Coins = "com.tatwipe.hobo.coins_small";

    /**
     * Loads two SKUs and idles, so that onLoaded has been called before the test goes on.
     */
    private Store loadedStore() {
        Store store = new Store(cpp);
        store.load(new String[] { Coins, "com.tatwipe.hobo.no_ads" });
        idle();
        return store;
    }

    /**
     * Makes the stub billing answer as paid, then returns the Purchase from the latest onPurchased
     * call.
     */
    private Purchase buy(Store store) {
        BillingClient.setAnswersPaid(activity, true);
        store.purchase(Coins);
        idle();
        return (Purchase) NativeCalls.of("onPurchased").get(NativeCalls.of("onPurchased").size() - 1).arg(2);
    }

    @Test
    public void storeLoadsPurchasesFetchesRestoresAndConsumes() {
        Store store = loadedStore();
        NativeCalls.Call loaded = NativeCalls.of("onLoaded").get(0);
        assertSame(cpp, loaded.arg(0));
        assertEquals(true, loaded.arg(1));
        assertEquals(Coins, ((SkuDetails[]) loaded.arg(2))[0].getSku());

        store.purchase(Coins);
        idle();
        // Before setAnswersPaid, the stub billing answers the purchase as unpaid, so the first
        // onPurchased reports false.
        assertEquals("unpaid by default", false, NativeCalls.of("onPurchased").get(0).arg(1));

        Purchase purchase = buy(store);
        assertEquals(true, NativeCalls.of("onPurchased").get(1).arg(1));
        assertEquals(Coins, store.getSku(purchase));

        store.fetchUnseenPurchases();
        store.restore();
        idle();
        assertEquals(purchase.getPurchaseToken(), ((Purchase) NativeCalls.of("onFetched").get(0).arg(1)).getPurchaseToken());
        NativeCalls.Call restored = NativeCalls.of("onRestored").get(0);
        assertEquals(true, restored.arg(1));
        assertEquals(purchase.getPurchaseToken(), ((Purchase[]) restored.arg(2))[0].getPurchaseToken());

        store.consume(purchase);
        idle();
        store.fetchUnseenPurchases();
        idle();
        // onFetched takes one Purchase per call: the first fetch gave one call, and the fetch
        // after consume gave none.
        assertEquals("consumed purchases are no longer owned", 1, NativeCalls.of("onFetched").size());
    }

    @Test
    public void purchaseOfASkuNeverLoadedFailsAtOnce() {
        Store store = new Store(cpp);
        store.purchase(Coins);
        // With no details loaded for the SKU, onPurchased arrives at once, before any idle(), with
        // false and no Purchase.
        assertEquals(1, NativeCalls.of("onPurchased").size());
        assertEquals(false, NativeCalls.of("onPurchased").get(0).arg(1));
        assertNull(NativeCalls.of("onPurchased").get(0).arg(2));
    }

    @Test
    public void acknowledgeSkipsAnAcknowledgedPurchase() throws Exception {
        Store store = loadedStore();
        Purchase purchase = buy(store);
        // A copy marked as acknowledged is skipped, so the owned purchase stays unacknowledged
        // until the real one is passed.
        store.acknowledge(new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), ""));
        idle();
        store.fetchUnseenPurchases();
        idle();
        assertFalse(((Purchase) NativeCalls.of("onFetched").get(0).arg(1)).isAcknowledged());

        store.acknowledge(purchase);
        idle();
        store.fetchUnseenPurchases();
        idle();
        assertTrue(((Purchase) NativeCalls.of("onFetched").get(1).arg(1)).isAcknowledged());
    }

    @Test
    public void resetAllPurchasesConsumesEveryOwnedPurchase() {
        Store store = loadedStore();
        buy(store);
        store.resetAllPurchases();
        idle();
        store.fetchUnseenPurchases();
        idle();
        // After the reset no fetch finds an owned purchase, so onFetched is never called.
        assertTrue(NativeCalls.of("onFetched").isEmpty());
    }

    @Test
    public void productListAndPriceText() {
        com.dorrevan.fzth.store.Config.Item[] products = com.dorrevan.fzth.store.Config.getProducts();
        assertEquals(3, products.length);
        assertEquals("coins_small", products[0].name);
        assertEquals(Coins, products[0].id);
        assertEquals(0.99, products[0].price, 0);
        assertFalse(products[0].isNonConsumable);
        assertTrue(products[2].isNonConsumable);

        // The result has a currency symbol, grouping and two decimals: 1234.5 in EUR gives
        // €1,234.50.
        assertEquals("$4.99", PriceFormatter.format(4.99, "USD"));
        assertEquals("€1,234.50", PriceFormatter.format(1234.5, "EUR"));
    }
}
