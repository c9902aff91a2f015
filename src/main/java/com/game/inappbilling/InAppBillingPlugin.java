/*
 * Handles in-app purchases for the script side. purchase looks up one product's details and
 * launches it, and the listener set in initBillingClient reports each outcome as JSON through
 * InAppBillingBridge.callPurchaseFinish. init builds the client and then connects. When
 * isConnected is false, purchase and queryPurchases only start a connection on that call. Three
 * fields carry state between calls and callbacks: paying blocks a second purchase while one is
 * launched, isConnected gates requests, and currOrderId ties the caller's order id to later
 * purchase reports.
 */
package com.game.inappbilling;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;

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
     * Set true only after a launch returns 0 in purchase. Cleared by the purchase listener and by
     * both connection callbacks, so a dropped connection also unblocks purchase.
     */
    private Boolean paying = false;
    /**
     * Set true whenever the setup callback runs, whatever its result code, and false on
     * disconnect. purchase and queryPurchases check it before using the client.
     */
    private Boolean isConnected = false;
    private a_2 billingClient;

    /**
     * Holds the orderId of the last purchase whose launch returned 0. It is not reset here, so
     * each later listener report repeats it, while queryPurchases sends "" instead.
     */
    private String currOrderId = "";

    private void initBillingClient() {
        // Any non-zero code or a null list sends only the code through the one-argument overload.
        // Code 7 runs queryPurchases first, so its reports reach the bridge before the code-only
        // one. Otherwise each purchase whose d() is 1 is reported with currOrderId, and the others
        // are skipped.
        this.billingClient = a_2.a(this.activity).a(new i() {
            @Override
            public void a(e result, List<h> purchases) {
                // Cleared first, on every result, so a cancel or error also lets purchase run
                // again.
                InAppBillingPlugin.this.paying = false;

                int responseCode = result.a();
                if (responseCode != 0 || purchases == null) {
                    if (responseCode == 7) {
                        InAppBillingPlugin.this.queryPurchases();
                    }
                    InAppBillingPlugin.this.onGpPurchaseFinish(responseCode);
                    return;
                }

                for (h purchase : purchases) {
                    if (purchase.d() == 1) {
                        String gpOrderId = purchase.a();
                        String purchaseToken = purchase.c();
                        String signature = purchase.f();
                        String originalJson = purchase.e();
                        String productId = purchase.b();
                        InAppBillingPlugin.this.onGpPurchaseFinish(responseCode, gpOrderId, productId, purchaseToken, signature, originalJson, InAppBillingPlugin.this.currOrderId);
                    }
                }
            }
        }).a().b();
    }

    /**
     * Fills every string field with "", so failure payloads carry the same seven keys as success
     * ones, e.g. {"responseCode":1,"gpOrderId":"",...,"orderId":""}.
     */
    private void onGpPurchaseFinish(int responseCode) {
        onGpPurchaseFinish(responseCode, "", "", "", "", "", "");
    }

    private void onGpPurchaseFinish(int responseCode, String gpOrderId, String productId, String purchaseToken, String signature, String originalJson, String orderId) {
        // A JSONException is only logged, so the bridge call is skipped for that result.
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
        // Connects only when a client exists and a() is false, so repeated calls from purchase or
        // queryPurchases start nothing while a() is true.
        if (this.billingClient != null && !this.billingClient.a()) {
            this.billingClient.a(new c_2() {
                @Override
                public void a(e result) {
                    InAppBillingPlugin.this.isConnected = true;
                    InAppBillingPlugin.this.paying = false;
                    // On a zero code the purchases are queried at once, so items whose d() is 1
                    // are reported again after each successful connect.
                    if (result.a() == 0) {
                        InAppBillingPlugin.this.queryPurchases();
                    } else {
                        Log.d(InAppBillingPlugin.TAG, "connect failed, code:" + result.a());
                    }
                }

                @Override
                public void a() {
                    InAppBillingPlugin.this.isConnected = false;
                    InAppBillingPlugin.this.paying = false;
                }
            });
        }
    }

    public void consume(String purchaseToken) {
        // Runs only while a() is true. Otherwise nothing is sent to callConsumeFinish, and the
        // script side gets no reply for that token.
        if (this.billingClient != null && this.billingClient.a()) {
            this.billingClient.a(f.b().a(purchaseToken).a(), new g() {
                @Override
                public void a(e result, String purchaseToken) {
                    Log.d(InAppBillingPlugin.TAG, "[onConsumeFinish] responseCode: " + result.a());

                    try {
                        JSONObject params = new JSONObject();
                        params.put("responseCode", result.a());
                        params.put("purchaseToken", purchaseToken);
                        Log.d(InAppBillingPlugin.TAG, "[onConsumeFinish] params: " + params.toString());
                        InAppBillingBridge.callConsumeFinish(params.toString());
                    } catch (JSONException e) {
                        Log.d(InAppBillingPlugin.TAG, "JSONException catch");
                    }
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        // activity is set before initBillingClient builds the client from it. The client must
        // exist before startConnection, which does nothing when it is null.
        this.activity = (Cocos2dxActivity) context;
        super.init(context);
        initBillingClient();
        startConnection();
    }

    public boolean isPaying() {
        return this.paying;
    }

    @Override
    public void onDestroy() {
        // b() is called only while a() is true, the same guard used by consume.
        if (this.billingClient != null && this.billingClient.a()) {
            this.billingClient.b();
        }
    }

    public void purchase(final String sku, final String orderId) {
        // When not connected, this call only starts a connection and the purchase is not queued,
        // so the caller has to call purchase again.
        if (!this.isConnected) {
            startConnection();
        } else if (this.billingClient != null && !isPaying() && this.billingClient.a()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            k.a_2 params = k.c();
            params.a(skuList).a("inapp");
            // Example: purchase("coins", "A7") asks for details of "coins" and launches the entry
            // whose b() equals "coins". If that launch returns 0, currOrderId becomes "A7" and
            // paying becomes true, so the later listener report carries orderId "A7". A non-zero
            // lookup or launch code sends nothing.
            this.billingClient.a(params.a(), new l() {
                @Override
                public void a(e result, List<j> skuDetailList) {
                    if (result.a() == 0 && skuDetailList != null) {
                        for (j skuDetail : skuDetailList) {
                            if (sku.equals(skuDetail.b())) {
                                if (InAppBillingPlugin.this.billingClient.a(InAppBillingPlugin.this.activity, d_2.e().a(skuDetail).a()).a() == 0) {
                                    InAppBillingPlugin.this.currOrderId = orderId;
                                    InAppBillingPlugin.this.paying = true;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void queryPurchases() {
        // As in purchase, when not connected this call only starts a connection.
        if (!this.isConnected) {
            startConnection();
        } else if (this.billingClient != null && this.billingClient.a()) {
            Log.d(TAG, "queryPurchases ...");
            // The list is read directly from a("inapp").a(). A null list sends nothing to the
            // bridge.
            List<h> purchases = this.billingClient.a("inapp").a();
            if (purchases != null) {
                JSONArray jsonArray = new JSONArray();
                int len = purchases.size();
                for (int i = 0; i < len; i++) {
                    h purchase = purchases.get(i);
                    if (purchase.d() == 1) {
                        String gpOrderId = purchase.a();
                        String productId = purchase.b();
                        String purchaseToken = purchase.c();
                        String signature = purchase.f();
                        String originalJson = purchase.e();

                        // Each matching purchase is sent twice: once alone through
                        // callPurchaseFinish with an empty orderId, and once as an element of the
                        // array below.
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
                // Sent even when no purchase matched, as "[]".
                InAppBillingBridge.callQueryPurchasesFinish(jsonArray.toString());
                Log.d(TAG, "[onOueryPurchases] params: " + jsonArray.toString());
            }
        }
    }
}
