// Stand-in for the Play billing service: the details of a sku.
package com.android.billingclient.api;

public class j {
    private final String sku;

    j(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
