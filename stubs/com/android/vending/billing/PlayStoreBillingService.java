// Stand-in for the Play Store's billing service (a billing service, not rebuilt), bound in the
// Play Store's place by the host (a test). Products exist only when a test adds them; the
// purchase screen answers unpaid (RESULT_CANCELED) unless a test's own call paid for that sku.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayStoreBillingService extends IInAppBillingService.Stub
{
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private final Context m_context;
	private final KeyPair m_signingKey;
	private final Map<String, JSONObject> m_products = new LinkedHashMap<String, JSONObject>();
	private final Set<String> m_paid = new HashSet<String>();
	// sku -> purchase data, signature and token of the items the user owns
	private final Map<String, String[]> m_owned = new LinkedHashMap<String, String[]>();

	public PlayStoreBillingService(Context context) throws GeneralSecurityException
	{
		m_context = context;
		// A new RSA key per instance signs the purchases, so signatures only check against this
		// key's public half, unlike the real store, which signs with the app's own key pair.
		m_signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	/** A test's own call: puts a product on sale. */
	public void addProduct(String sku, String price, String currency, String title) throws JSONException
	{
		m_products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
				.put("price_currency_code", currency).put("title", title).put("description", title));
	}

	/** A test's own call: the user pays for the next purchase of this sku. */
	public void pay(String sku)
	{
		m_paid.add(sku);
	}

	/** The purchase screen's answer to its intent (the BUY_INTENT's). */
	public Instrumentation.ActivityResult answerPurchaseScreen(Intent screen) throws JSONException, GeneralSecurityException
	{
		String sku = screen.getStringExtra("sku");
		Intent data = new Intent();
		if (!m_paid.remove(sku))
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data.putExtra("RESPONSE_CODE", 1));

		String token = UUID.randomUUID().toString();
		// The purchase data leaves out developerPayload, which the real store returns in
		// INAPP_PURCHASE_DATA.
		String json = new JSONObject().put("orderId", UUID.randomUUID().toString())
				.put("packageName", screen.getStringExtra("packageName")).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(m_signingKey.getPrivate());
		signer.update(json.getBytes(StandardCharsets.UTF_8));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		m_owned.put(sku, new String[] { json, signature, token });

		data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			JSONObject product = m_products.get(sku);
			if (product != null && type.equals(product.optString("type")))
				details.add(product.toString());
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle result = new Bundle();
		if (!m_products.containsKey(sku))
		{
			result.putInt("RESPONSE_CODE", 4);
			return result;
		}
		if (m_owned.containsKey(sku))
		{
			result.putInt("RESPONSE_CODE", 7);
			return result;
		}
		Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra("sku", sku)
				.putExtra("packageName", packageName).putExtra("type", type).putExtra("developerPayload", developerPayload);
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		// continuationToken is ignored and every owned item comes back in one bundle, while the
		// real service may page them with INAPP_CONTINUATION_TOKEN.
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// every product on sale here is of type "inapp"
		if ("inapp".equals(type))
		{
			for (Map.Entry<String, String[]> item : m_owned.entrySet())
			{
				skus.add(item.getKey());
				data.add(item.getValue()[0]);
				signatures.add(item.getValue()[1]);
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		for (Map.Entry<String, String[]> item : m_owned.entrySet())
		{
			if (item.getValue()[2].equals(purchaseToken))
			{
				m_owned.remove(item.getKey());
				return 0;
			}
		}
		return 8;
	}
}
