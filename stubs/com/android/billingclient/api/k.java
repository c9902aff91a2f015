// Stand-in for the Play billing service: the parameters of a sku details query. Only in-app
// products are sold here, so the type is not kept.
package com.android.billingclient.api;

import java.util.List;

public class k {
    final List<String> skus;

    k(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus;

        public a_2 a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public a_2 a(String skuType) {
            return this;
        }

        public k a() {
            return new k(skus);
        }
    }
}
