// Stand-in for the Play billing service: a result, with its response code.
package com.android.billingclient.api;

public class e {
    private final int responseCode;

    e(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
