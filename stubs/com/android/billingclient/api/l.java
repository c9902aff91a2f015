// Stand-in for the Play billing service: the sku details listener.
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void a(e result, List<j> skuDetails);
}
