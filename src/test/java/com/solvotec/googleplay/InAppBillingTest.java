/*
 * Tests InAppBilling against PlayStoreBillingService, a billing service that the test binds and
 * whose products, payments and purchase answers it controls. Open must bind and send Init before
 * any other call. Purchases go through the purchase screen for a result. Every outcome reaches
 * Unity as GooglePlay.OnMsg, and the msg helper builds the expected params.
 */
package com.solvotec.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.solvotec.UnityMessages;
import com.solvotec.redglobal.RedActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest
{
	private static final String INIT_OK = "GooglePlay.OnMsg {\"id\":\"Init\",\"param1\":\"true\",\"param2\":\"0\"}";

	private RedActivity activity;
	private PlayStoreBillingService store;

	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
		activity = Robolectric.buildActivity(RedActivity.class).setup().get();
		store = new PlayStoreBillingService(activity);
		store.addProduct("gem_10", "$0.99", "USD", "10 Gems");
		// Each product is given as sku, price text, currency and title; only gem_10 and gem_50
		// exist, so gem_999 is unknown.
		store.addProduct("gem_50", "$4.99", "USD", "50 Gems");
	}

	private static String msg(String id, Object... params)
	{
		StringBuilder json = new StringBuilder("GooglePlay.OnMsg {\"id\":\"" + id + "\"");
		for (int i = 0; i < params.length; i++)
			json.append(",\"param").append(i + 1).append("\":").append(JSONObject.quote(String.valueOf(params[i])));
		return json.append("}").toString();
	}

	/** The host's part: the Play Store is installed and its billing service is the stand-in. */
	private void installPlayStore()
	{
		Application app = activity.getApplication();
		ComponentName component = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		// The service must be registered, answer the billing BIND action and bind to the store;
		// without this Open fails, as openWithoutPlayStoreFails shows.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForService(component,
				new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, store);
	}

	private void open() throws InterruptedException
	{
		installPlayStore();
		InAppBilling.Open(activity);
		// Init arrives only after the service connects, so the test waits for it.
		UnityMessages.await(INIT_OK);
	}

	/** Buys the sku and hands the purchase screen's answer to the activity; returns the answer. */
	private Instrumentation.ActivityResult purchase(String sku) throws Exception
	{
		InAppBilling.Purchase(sku);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		// The store chooses the screen's answer from whether the sku was paid, and the answer is
		// delivered like a system result.
		Instrumentation.ActivityResult answer = store.answerPurchaseScreen(screen.intent);
		shadowOf(activity).receiveResult(screen.intent, answer.getResultCode(), answer.getResultData());
		return answer;
	}

	private static String receipt(String sku, Instrumentation.ActivityResult answer, String price)
	{
		Intent data = answer.getResultData();
		// AddReceipt params run sku, signature, purchase data, price and currency.
		return msg("AddReceipt", sku, data.getStringExtra("INAPP_DATA_SIGNATURE"), data.getStringExtra("INAPP_PURCHASE_DATA"), price, "USD");
	}

	@Test
	public void openBindsThePlayStoreAndCloseUnbindsIt() throws Exception
	{
		open();
		InAppBilling.Open(activity);
		InAppBilling.Close();

		// A second Open sends Init again, and Close unbinds exactly one connection.
		assertEquals(Arrays.asList(INIT_OK, INIT_OK), UnityMessages.all());
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void openWithoutPlayStoreFails()
	{
		InAppBilling.Open(activity);

		// Without the Play Store, Init fails with code 3.
		assertEquals(Arrays.asList(msg("Init", false, 3)), UnityMessages.all());
	}

	@Test
	public void prepareProductsSendsThePricesOfTheKnownSkus() throws Exception
	{
		open();
		InAppBilling.PrepareProducts("gem_10|gem_50|gem_999");

		// ProductInfo packs sku|price|currency triples for the known skus only; the unknown
		// gem_999 is dropped without failing the call.
		assertEquals(Arrays.asList(INIT_OK, msg("ProductInfo", "gem_10|$0.99|USD|gem_50|$4.99|USD"), msg("PrepareProduct", true, 0)),
				UnityMessages.all());
	}

	@Test
	public void prepareProductsOfUnknownSkusFails() throws Exception
	{
		open();
		InAppBilling.PrepareProducts("gem_999");

		// With no known sku there is no ProductInfo, and PrepareProduct fails with 0.
		assertEquals(Arrays.asList(INIT_OK, msg("PrepareProduct", false, 0)), UnityMessages.all());
	}

	@Test
	public void paidPurchaseAddsTheReceipt() throws Exception
	{
		open();
		store.pay("gem_10");
		Instrumentation.ActivityResult answer = purchase("gem_10");

		assertEquals(Arrays.asList(INIT_OK, receipt("gem_10", answer, "$0.99"), msg("Payment", true, 0)), UnityMessages.all());
	}

	@Test
	public void unpaidUnknownAndOwnedPurchasesFail() throws Exception
	{
		open();
		purchase("gem_10");
		InAppBilling.Purchase("gem_999");
		store.pay("gem_50");
		purchase("gem_50");
		InAppBilling.Purchase("gem_50");

		List<String> sent = UnityMessages.all();
		// Index 0 is Init; the unpaid purchase fails with -1005 and the unknown sku with 4, and
		// buying gem_50 again after owning it ends with 7.
		assertEquals(Arrays.asList(msg("Payment", false, -1005), msg("Payment", false, 4)), sent.subList(1, 3));
		assertEquals(msg("Payment", false, 7), sent.get(sent.size() - 1));
	}

	@Test
	public void consumeRemovesTheReceiptAndEndsOwnership() throws Exception
	{
		open();
		store.pay("gem_10");
		Instrumentation.ActivityResult answer = purchase("gem_10");
		InAppBilling.Consume("gem_10");
		// Idling lets Consume's results be delivered before GetInventory starts.
		shadowOf(Looper.getMainLooper()).idle();
		InAppBilling.GetInventory();
		UnityMessages.await(msg("GetInventory", true, 0));

		String signature = answer.getResultData().getStringExtra("INAPP_DATA_SIGNATURE");
		// Messages 0 to 2 are Init, receipt and payment; the consume then removes the receipt by
		// signature, and with six messages in all the inventory adds no receipt for the consumed
		// item.
		assertEquals(Arrays.asList(msg("RemoveReceipt", "gem_10", signature), msg("Consume", true, 0), msg("GetInventory", true, 0)),
				UnityMessages.all().subList(3, 6));
		assertEquals(6, UnityMessages.all().size());
	}

	@Test
	public void inventoryAddsAReceiptPerOwnedItem() throws Exception
	{
		open();
		store.pay("gem_10");
		Instrumentation.ActivityResult gem10 = purchase("gem_10");
		store.pay("gem_50");
		Instrumentation.ActivityResult gem50 = purchase("gem_50");
		InAppBilling.GetInventory();
		UnityMessages.await(msg("GetInventory", true, 0));

		List<String> sent = UnityMessages.all();
		// Five messages precede the inventory, which adds one receipt per owned item before its
		// own result; contains checks the receipts in either order.
		List<String> inventory = sent.subList(5, 8);
		assertTrue(inventory.toString(), inventory.contains(receipt("gem_10", gem10, "$0.99")));
		assertTrue(inventory.toString(), inventory.contains(receipt("gem_50", gem50, "$4.99")));
		assertEquals(8, sent.size());
	}
}
