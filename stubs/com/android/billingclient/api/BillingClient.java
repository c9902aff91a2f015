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

public class BillingClient {
    /** Whether a purchase flow pays; only a test's own call sets it. Unset, the user cancels. */
    public static boolean flowsPay = false;

    private static final Map<Context, List<Purchase>> STORES = new WeakHashMap<>();

    private final List<Purchase> owned;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(List<Purchase> owned, PurchasesUpdatedListener listener) {
        this.owned = owned;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        // Setup answers at once on the caller's thread, where the library answers asynchronously.
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Every sku gets details, known or not; the library returns only products set up for
            // the app.
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    /** Launches the flow; its answer reaches the purchases listener later, from the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        boolean alreadyOwned = false;
        for (Purchase purchase : owned) {
            alreadyOwned |= purchase.getSku().equals(sku);
        }
        Purchase purchase = alreadyOwned || !flowsPay ? null : new Purchase(sku);
        if (purchase != null) {
            owned.add(purchase);
        }
        BillingResult result = new BillingResult(alreadyOwned ? 7 : purchase == null ? 1 : 0);
        List<Purchase> purchases = purchase == null ? null : Collections.singletonList(purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result, purchases));
        return new BillingResult(0);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(consumed ? 0 : 8), params.purchaseToken);
    }

    /**
     * skuType is ignored and every owned purchase is returned, unlike the library, which returns
     * only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases: always enabled here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(STORES.computeIfAbsent(context.getApplicationContext(), app -> new ArrayList<>()), listener);
        }
    }
}
