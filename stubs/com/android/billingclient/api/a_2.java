// Stand-in for the Play billing service: the billing client, over a store of owned purchases kept on
// this device for each app. Purchase flows answer unpaid unless a test sets flowsPay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class a_2 {
    /** Whether a purchase flow pays; only a test's own call sets it. Unset, the user cancels. */
    public static boolean flowsPay = false;

    private static final Map<Context, List<h>> STORES = new WeakHashMap<>();

    private final List<h> owned;
    private final i listener;
    private boolean connected;

    private a_2(List<h> owned, i listener) {
        this.owned = owned;
        this.listener = listener;
    }

    public static a a(Context context) {
        return new a(context);
    }

    public boolean a() {
        return connected;
    }

    public void a(c_2 stateListener) {
        connected = true;
        stateListener.a(new e(0));
    }

    public void b() {
        connected = false;
    }

    public void a(k params, l detailsListener) {
        List<j> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new j(sku));
        }
        detailsListener.a(new e(0), details);
    }

    /** Launches the flow; its answer reaches the purchases listener later, from the main looper. */
    public e a(Activity activity, d_2 params) {
        String sku = params.skuDetails.b();
        boolean alreadyOwned = false;
        for (h purchase : owned) {
            alreadyOwned |= purchase.b().equals(sku);
        }
        h purchase = alreadyOwned || !flowsPay ? null : new h(sku);
        if (purchase != null) {
            owned.add(purchase);
        }
        e result = new e(alreadyOwned ? 7 : purchase == null ? 1 : 0);
        List<h> purchases = purchase == null ? null : Collections.singletonList(purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result, purchases));
        return new e(0);
    }

    public void a(f params, g consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.c().equals(params.purchaseToken));
        consumeListener.a(new e(consumed ? 0 : 8), params.purchaseToken);
    }

    public h.a a(String skuType) {
        return new h.a(new ArrayList<>(owned));
    }

    public static class a {
        private final Context context;
        private i listener;

        a(Context context) {
            this.context = context;
        }

        public a a(i listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases: always enabled here. */
        public a a() {
            return this;
        }

        public a_2 b() {
            return new a_2(STORES.computeIfAbsent(context.getApplicationContext(), app -> new ArrayList<>()), listener);
        }
    }
}
