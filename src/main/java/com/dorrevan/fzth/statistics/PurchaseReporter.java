/*
 * Declares three purchase reports: a plain one, one that also carries the billing library's
 * Purchase record, and one whose name ends in Usd.
 */
package com.dorrevan.fzth.statistics;

import com.android.billingclient.api.Purchase;

public interface PurchaseReporter {
    void reportPurchase(CharacterInfo info, Product product, String location);
    void reportPurchase(CharacterInfo info, Product product, Purchase purchase, String location);
    void reportPurchaseUsd(CharacterInfo info, Product product, String location);
}
