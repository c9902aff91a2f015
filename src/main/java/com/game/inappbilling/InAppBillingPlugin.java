/*
 * Sells in-app items through the Android BillingClient and reports results as JSON strings to
 * InAppBillingBridge. init builds the client with a purchase listener and starts connecting, and a
 * setup that finishes with code 0 triggers queryPurchases, which reports held purchases. purchase
 * looks up one SKU, launches the billing flow and records the caller's orderId in currOrderId
 * while setting paying; the listener then clears paying and reports each purchased item with that
 * orderId. The paying and isConnected flags are shared by the public methods and the asynchronous
 * listeners, and consume reports its result separately through callConsumeFinish.
 */
package com.game.inappbilling;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingPlugin extends SDKClass {
    private static final String TAG = InAppBillingPlugin.class.getSimpleName();

    protected Cocos2dxActivity activity;

    /**
     * True from a flow launch that returned code 0 until the purchase listener or a connection
     * event clears it; purchase starts nothing while it is true.
     */
    private Boolean paying = false;
    /**
     * Set true when setup finishes with any code and false on disconnect; purchase and
     * queryPurchases only start connecting while it is false.
     */
    private Boolean isConnected = false;
    private BillingClient billingClient;

    /**
     * The game's orderId of the last launched flow; it starts empty and is not reset after it is
     * reported.
     */
    private String currOrderId = "";

    private void initBillingClient() {
        this.billingClient = BillingClient.newBuilder(this.activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // paying is cleared first, for every result code.
                paying = false;

                int responseCode = result.getResponseCode();
                // A nonzero code or a null list produces a single report that has the code and
                // empty strings. Code 7 also runs queryPurchases first, which reports purchased
                // items in calls of their own.
                if (responseCode != 0 || purchases == null) {
                    if (responseCode == 7) {
                        queryPurchases();
                    }
                    onGpPurchaseFinish(responseCode);
                    return;
                }

                // Each purchased item gets its own callPurchaseFinish call, so two items give two
                // calls with the same currOrderId.
                for (Purchase purchase : purchases) {
                    // Only purchases whose state is 1 (purchased) are reported. Each one carries currOrderId
                    // from the last launched flow.
                    if (purchase.getPurchaseState() == 1) {
                        String gpOrderId = purchase.getOrderId();
                        String purchaseToken = purchase.getPurchaseToken();
                        String signature = purchase.getSignature();
                        String originalJson = purchase.getOriginalJson();
                        String productId = purchase.getSku();
                        onGpPurchaseFinish(responseCode, gpOrderId, productId, purchaseToken, signature, originalJson, currOrderId);
                    }
                }
            }
        }).enablePendingPurchases().build();
    }

    private void onGpPurchaseFinish(int responseCode) {
        // Empty strings keep the payload's seven keys present even when there is no purchase.
        onGpPurchaseFinish(responseCode, "", "", "", "", "", "");
    }

    /**
     * The "sku" key carries the product id, and "orderId" is the game's id, which is separate from
     * gpOrderId.
     */
    private void onGpPurchaseFinish(int responseCode, String gpOrderId, String productId, String purchaseToken, String signature, String originalJson, String orderId) {
        try {
            JSONObject params = new JSONObject();
            params.put("responseCode", responseCode);
            params.put("gpOrderId", gpOrderId);
            params.put("sku", productId);
            params.put("purchaseToken", purchaseToken);
            params.put("signature", signature);
            params.put("originalJson", originalJson);
            params.put("orderId", orderId);
            InAppBillingBridge.callPurchaseFinish(params.toString());
            Log.d(TAG, "[onPurchaseFinish] params: " + params.toString());
        } catch (JSONException e) {
            Log.d(TAG, "JSONException catch");
        }
    }

    private void startConnection() {
        // Connects only when a client exists and is not ready.
        if (this.billingClient != null && !this.billingClient.isReady()) {
            // Connecting is asynchronous; its outcome and any later disconnect arrive through this
            // listener.
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    // isConnected becomes true for any result code; purchase and queryPurchases
                    // still check isReady before they use the client.
                    isConnected = true;
                    paying = false;
                    if (result.getResponseCode() == 0) {
                        queryPurchases();
                    } else {
                        Log.d(TAG, "connect failed, code:" + result.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Clearing both flags makes the next purchase or queryPurchases call start a
                    // new connection.
                    isConnected = false;
                    paying = false;
                }
            });
        }
    }

    public void consume(String purchaseToken) {
        // If the client is not ready, nothing is consumed and no result reaches the bridge.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    Log.d(TAG, "[onConsumeFinish] responseCode: " + result.getResponseCode());

                    try {
                        JSONObject params = new JSONObject();
                        params.put("responseCode", result.getResponseCode());
                        params.put("purchaseToken", purchaseToken);
                        Log.d(TAG, "[onConsumeFinish] params: " + params.toString());
                        InAppBillingBridge.callConsumeFinish(params.toString());
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException catch");
                    }
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        this.activity = (Cocos2dxActivity) context;
        super.init(context);
        // The client must be built before startConnection, which does nothing when the client is
        // null.
        initBillingClient();
        startConnection();
    }

    public boolean isPaying() {
        return this.paying;
    }

    @Override
    public void onDestroy() {
        // The connection is ended only while the client is ready.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
        }
    }

    /**
     * Three cases. When not connected, it only starts connecting, without buying or reporting, so
     * the caller must call again. When connected but paying or not ready, nothing happens.
     * Otherwise the SKU's details are queried.
     */
    public void purchase(final String sku, final String orderId) {
        if (!this.isConnected) {
            startConnection();
        } else if (this.billingClient != null && !isPaying() && this.billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Queries exactly one SKU of type "inapp".
            params.setSkusList(skuList).setType("inapp");
            this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailList) {
                    if (result.getResponseCode() == 0 && skuDetailList != null) {
                        for (SkuDetails skuDetail : skuDetailList) {
                            // Only the detail whose SKU matches the request launches a flow; a
                            // nonzero response or a null list reports nothing.
                            if (sku.equals(skuDetail.getSku())) {
                                // currOrderId and paying are set only when the launch returns 0;
                                // the flow's result later reaches onPurchasesUpdated.
                                if (billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build()).getResponseCode() == 0) {
                                    currOrderId = orderId;
                                    paying = true;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void queryPurchases() {
        if (!this.isConnected) {
            startConnection();
        } else if (this.billingClient != null && this.billingClient.isReady()) {
            Log.d(TAG, "queryPurchases ...");
            // Lists the held "inapp" purchases in a single synchronous call on the client.
            List<Purchase> purchases = this.billingClient.queryPurchases("inapp").getPurchasesList();
            if (purchases != null) {
                JSONArray jsonArray = new JSONArray();
                int len = purchases.size();
                for (int i = 0; i < len; i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.getPurchaseState() == 1) {
                        String gpOrderId = purchase.getOrderId();
                        String productId = purchase.getSku();
                        String purchaseToken = purchase.getPurchaseToken();
                        String signature = purchase.getSignature();
                        String originalJson = purchase.getOriginalJson();

                        // Each purchased item is reported on its own with an empty orderId and
                        // also collected into the array. For example, two purchased items give two
                        // callPurchaseFinish calls followed by one array of two.
                        onGpPurchaseFinish(0, gpOrderId, productId, purchaseToken, signature, originalJson, "");

                        try {
                            JSONObject params = new JSONObject();
                            params.put("responseCode", 0);
                            params.put("gpOrderId", gpOrderId);
                            params.put("sku", productId);
                            params.put("purchaseToken", purchaseToken);
                            params.put("signature", signature);
                            params.put("originalJson", originalJson);
                            params.put("orderId", "");

                            jsonArray.put(params);
                        } catch (JSONException e) {
                            Log.d(TAG, "JSONException catch");
                        }
                    }
                }
                // The array is sent even when it is empty; only a null purchase list sends
                // nothing.
                InAppBillingBridge.callQueryPurchasesFinish(jsonArray.toString());
                Log.d(TAG, "[onOueryPurchases] params: " + jsonArray.toString());
            }
        }
    }
}
