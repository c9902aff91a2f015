// Stand-in for the Play billing service: the consume listener.
package com.android.billingclient.api;

public interface g {
    void a(e result, String purchaseToken);
}
