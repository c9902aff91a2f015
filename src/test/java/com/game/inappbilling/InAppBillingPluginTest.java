/*
 * Drives the in-app billing plugin through a Robolectric-built AppActivity and checks what it
 * reports to script, with the billing stub answering for the store. Each report is read back from
 * log entries under the JavaScript bridge's tag, as a call such as onPurchaseFinish(argument).
 * Flows answer unpaid unless a test sets the static BillingClient.flowsPay, which unpaid resets
 * after each test. Purchase answers arrive only when the main looper runs, so purchase idles it
 * before reading the answer.
 */
package com.game.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingPluginTest {
    private ActivityController<AppActivity> app;
    private InAppBillingPlugin billing;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        billing = AppActivity.inAppBilling;
    }

    @After
    public void unpaid() {
        // Without this reset, a test that pays would leave flows paying for the tests after it.
        BillingClient.flowsPay = false;
    }

    /** The arguments of the script calls of this function, in order. */
    private static List<String> calls(String function) {
        // Example: for onConsumeFinish, a logged onConsumeFinish({"responseCode":0}) gives
        // {"responseCode":0}, cutting off the name, its parenthesis and the last character.
        // Requiring the parenthesis keeps a longer name with the same start from matching.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg)
                .filter(script -> script.startsWith(function + "("))
                .map(script -> script.substring(function.length() + 1, script.length() - 1))
                .collect(Collectors.toList());
    }

    private static String last(String function) {
        // Throws an IndexOutOfBoundsException when the function was never called.
        List<String> calls = calls(function);
        return calls.get(calls.size() - 1);
    }

    private JSONObject purchase(String sku, String orderId) throws Exception {
        billing.purchase(sku, orderId);
        // Still paying until idle() runs the answer the stub posted to the main looper.
        assertTrue(billing.isPaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.isPaying());
        return new JSONObject(last("onPurchaseFinish"));
    }

    @Test
    public void startReportsOwnedPurchases() throws Exception {
        // The start reported an empty owned list before anything was bought.
        assertEquals("[]", last("onQueryPurchasesFinish"));
        BillingClient.flowsPay = true;
        String token = purchase("gem", "order-1").getString("purchaseToken");
        ShadowLog.clear();

        Robolectric.buildActivity(AppActivity.class).setup();

        JSONObject owned = new JSONObject(last("onPurchaseFinish"));
        assertEquals(token, owned.getString("purchaseToken"));
        // A purchase found at start reports an empty orderId, unlike one just bought.
        assertEquals("", owned.getString("orderId"));
        JSONArray query = new JSONArray(last("onQueryPurchasesFinish"));
        assertEquals(1, query.length());
        assertEquals("gem", query.getJSONObject(0).getString("sku"));
    }

    @Test
    public void purchaseAnswersUnpaidPaidAndAlreadyOwned() throws Exception {
        // Unpaid, the stub answers code 1 with no purchase, so sku and token come back empty.
        JSONObject unpaid = purchase("gem", "order-1");
        assertEquals(1, unpaid.getInt("responseCode"));
        assertEquals("", unpaid.getString("sku"));
        assertEquals("", unpaid.getString("purchaseToken"));

        BillingClient.flowsPay = true;
        JSONObject paid = purchase("gem", "order-2");
        assertEquals(0, paid.getInt("responseCode"));
        assertEquals("gem", paid.getString("sku"));
        assertEquals("order-2", paid.getString("orderId"));
        assertFalse(paid.getString("purchaseToken").isEmpty());
        // gpOrderId is the store's order id, apart from the game's orderId echoed above.
        assertFalse(paid.getString("gpOrderId").isEmpty());
        assertEquals(paid.getString("purchaseToken"), new JSONObject(paid.getString("originalJson")).getString("purchaseToken"));

        // Buying an owned sku answers 7 and triggers one more purchases query, whose list still
        // holds the one gem.
        int queries = calls("onQueryPurchasesFinish").size();
        assertEquals(7, purchase("gem", "order-3").getInt("responseCode"));
        assertEquals(queries + 1, calls("onQueryPurchasesFinish").size());
        assertEquals(1, new JSONArray(last("onQueryPurchasesFinish")).length());
    }

    @Test
    public void consumeRemovesThePurchase() throws Exception {
        BillingClient.flowsPay = true;
        String token = purchase("gem", "order-1").getString("purchaseToken");

        billing.consume(token);
        JSONObject consumed = new JSONObject(last("onConsumeFinish"));
        assertEquals(0, consumed.getInt("responseCode"));
        assertEquals(token, consumed.getString("purchaseToken"));
        billing.queryPurchases();
        assertEquals("[]", last("onQueryPurchasesFinish"));

        // Nothing is left to remove, so the stub answers 8.
        billing.consume(token);
        assertEquals(8, new JSONObject(last("onConsumeFinish")).getInt("responseCode"));
    }

    @Test
    public void destroyEndsTheConnection() {
        app.destroy();
        ShadowLog.clear();

        billing.queryPurchases();
        billing.purchase("gem", "order-1");

        assertTrue(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        assertFalse(billing.isPaying());
    }
}
