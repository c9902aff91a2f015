// Stand-in for the Play billing service: the connection state listener.
package com.android.billingclient.api;

public interface c_2 {
    void a(e result);

    void a();
}
