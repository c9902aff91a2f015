// Stand-in for the Play billing service: the parameters of a consume.
package com.android.billingclient.api;

public class f {
    final String purchaseToken;

    f(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        public a_2 a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public f a() {
            return new f(purchaseToken);
        }
    }
}
