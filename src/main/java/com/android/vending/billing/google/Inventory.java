/*
 * Holds SKU details keyed by SKU string and an ordered purchase list; package-private adders fill
 * it and public getters read it.
 */
package com.android.vending.billing.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    ArrayList<Purchase> mPurchaseList = new ArrayList<Purchase>();

    Inventory() {}

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public List<Purchase> getAllPurchases() {
        // Returns the internal list itself, so a caller's changes alter this inventory.
        return mPurchaseList;
    }

    void addSkuDetails(SkuDetails d) {
        // A later entry with the same SKU replaces the earlier one.
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseList.add(p);
    }
}
