// Stand-in for the Play billing service: the parameters of a purchase flow.
package com.android.billingclient.api;

public class d_2 {
    final j skuDetails;

    d_2(j skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a_2 e() {
        return new a_2();
    }

    public static class a_2 {
        private j skuDetails;

        public a_2 a(j skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public d_2 a() {
            return new d_2(skuDetails);
        }
    }
}
