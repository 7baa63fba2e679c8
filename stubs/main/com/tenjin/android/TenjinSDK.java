// Stand-in for the Tenjin SDK (an attribution service that is not rebuilt here): one per API key,
// keeping each transaction it is given, for a test to read.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    private static final Map<String, TenjinSDK> sInstances = new HashMap<>();

    /** Each transaction: "productId", "currencyCode", "quantity", "unitPrice", "purchaseData", "dataSignature". */
    public final List<Map<String, Object>> transactions = Collections.synchronizedList(new ArrayList<>());

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        return sInstances.computeIfAbsent(apiKey, key -> new TenjinSDK());
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("productId", productId);
        transaction.put("currencyCode", currencyCode);
        transaction.put("quantity", quantity);
        transaction.put("unitPrice", unitPrice);
        transaction.put("purchaseData", purchaseData);
        transaction.put("dataSignature", dataSignature);
        transactions.add(transaction);
    }
}
