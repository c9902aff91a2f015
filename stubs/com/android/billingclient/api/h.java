// Stand-in for the Play billing service: a purchase, and the result of a purchases query (h.a).
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class h {
    private static int orders;

    private final String orderId = "GPA." + (++orders);
    private final String sku;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();

    h(String sku) {
        this.sku = sku;
    }

    public String a() {
        return orderId;
    }

    public String b() {
        return sku;
    }

    public String c() {
        return purchaseToken;
    }

    /** Every purchase here is purchased (1): no flow leaves one pending. */
    public int d() {
        return 1;
    }

    public String e() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", orderId);
        json.put("productId", sku);
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseToken", purchaseToken);
        return new JSONObject(json).toString();
    }

    /** No signing key here: the signature is empty. */
    public String f() {
        return "";
    }

    public static class a {
        private final List<h> purchases;

        a(List<h> purchases) {
            this.purchases = purchases;
        }

        public List<h> a() {
            return purchases;
        }
    }
}
