// Stand-in for the Play billing service: a purchase, and the result of a purchases query.
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Purchase {
    private static int orders;

    private final String orderId = "GPA." + (++orders);
    private final String sku;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Every purchase here is purchased (1): no flow leaves one pending. */
    public int getPurchaseState() {
        return 1;
    }

    public String getOriginalJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("productId", sku);
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseToken", purchaseToken);
        return new JSONObject(json).toString();
    }

    /** No signing key here: the signature is empty. */
    public String getSignature() {
        return "";
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
