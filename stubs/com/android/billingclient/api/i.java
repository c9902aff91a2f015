// Stand-in for the Play billing service: the purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface i {
    void a(e result, List<h> purchases);
}
